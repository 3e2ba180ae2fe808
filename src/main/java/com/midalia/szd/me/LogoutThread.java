/*
 * Logs the user out off the main thread: it ends the XMPP session, sends the logout request to the
 * server, then signals AppSetting's LogoutHandler. The handler gets its message right after the
 * request is issued, not from LogoutCallback, so the screen never waits for the server's reply.
 */
package com.midalia.szd.me;

import com.midalia.szd.common.model.CommentResponse;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.service.XmppService;

/**
 * 登出线程
 */
class LogoutThread extends Thread {

	private final LogoutClickListener listener;
	private final AppSetting.LogoutHandler handler;

	LogoutThread(LogoutClickListener listener, AppSetting.LogoutHandler handler) {

		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public void run() {
		// The chat session is closed before the server is told about the logout.
		XmppService.logout();

		ApiClient.get("/logout.html", null, CommentResponse.class, new LogoutCallback(this));
		// Message 0 is sent whatever the outcome of the request above.
		handler.sendEmptyMessage(0);
	}

}
