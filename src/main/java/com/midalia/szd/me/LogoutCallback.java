/*
 * Receives the reply to the logout request made by LogoutThread and takes no action on success or
 * on error.
 */
package com.midalia.szd.me;

import com.midalia.szd.common.model.CommentResponse;
import com.midalia.szd.net.ResponseCallback;

/**
 * 登出回调
 */
class LogoutCallback
		implements ResponseCallback<CommentResponse> {

	private final LogoutThread thread;

	LogoutCallback(LogoutThread thread) {

		this.thread = thread;
	}

	@Override
	public void onSuccess(CommentResponse s) {

	}

	@Override
	public void onError(com.android.volley.VolleyError error) {

	}

}
