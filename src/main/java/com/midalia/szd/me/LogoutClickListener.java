/*
 * Starts a logout in a background thread when the logout button is pressed.
 */
package com.midalia.szd.me;

import android.view.View;

/**
 * 登出按钮点击监听
 */
class LogoutClickListener implements View.OnClickListener {

	final AppSetting setting;

	LogoutClickListener(AppSetting setting) {

		this.setting = setting;
	}

	@Override
	public void onClick(View v) {
		// A new handler bound to the settings screen is made on each click and passed to the
		// thread.
		AppSetting.LogoutHandler handler = new AppSetting.LogoutHandler(setting);
		new LogoutThread(this, handler).start();
	}

}
