/*
 * Shows the launch screen and decides where to go next. onCreate sets up Umeng analytics and stops
 * the XMPP service. Each onResume reloads the saved uid, password, status and last version code,
 * starts a background thread for basic data, and posts a navigation runnable after a delay.
 * SplashHandler acts only on the first message it receives, choosing home, RequiredInfo or
 * MainActivity from arg1 and the saved status. checkNetworkAndProceed falls back to MainActivity
 * when offline, and otherwise starts the auto-login thread.
 */
package com.midalia.szd.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.NumberUtils;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.service.ServiceController;
import com.midalia.szd.service.XmppService;
import com.umeng.analytics.MobclickAgent;

public class Splash extends BaseActivity {

	private static final String TAG = "Splash";
	private Thread autoLoginThread = null;
	private boolean firstMessage = true;
	private boolean versionUpgraded;
	private int userStatus;
	private String userPassword;
	private int userUid;
	SplashHandler splashHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This turns off Umeng's automatic per-activity duration tracking.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this.getApplication());
		ServiceController.stopXmppService();
		XmppService.resetMyUid();
		setContentView(R.layout.account_splash);
	}

	@Override
	protected boolean isSlidingEnabled() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		final String uid = PreferenceUtils.getPrefStringByKey(Splash.this,
				"user_login_info", "user_uid");
		if (!TextUtils.isEmpty(uid))
			userUid = Integer.parseInt(uid);
		userPassword = PreferenceUtils.getPrefStringByKey(Splash.this,
				"user_login_info", "user_password");
		final int lastVersionCode = PreferenceUtils.getInt(this,
				"user_last_version", 0);
		final int currentVersionCode = CommonUtils.getVersionCode();
		// A fresh install reads 0 as the last version, so any positive current version code counts
		// as an upgrade; this class only ever sets the flag, never clears it.
		if (currentVersionCode > lastVersionCode) {
			versionUpgraded = true;
		}
		userStatus = NumberUtils
				.parseInt(PreferenceUtils.getPrefStringByKey(Splash.this,
						"user_login_info", "user_status"));
		startBasicDataService();
		scheduleNextScreen();
	}

	@Override
	protected void onDestroy() {
		splashHandler = null;
		autoLoginThread = null;
		super.onDestroy();
	}

	private void startBasicDataService() {
		new Thread(new SplashBasicDataRunnable(this)).start();
	}

	private void scheduleNextScreen() {
		int destination = -1;
		int delay = 2000;

		// The branches run in order, so an upgrade beats a saved login and gives 0 after 3000 ms.
		// For example, uid 12 with a saved password, status OK and no upgrade gives destination 1
		// after 2000 ms; anything else stays -1.
		if (versionUpgraded) {// 版本刚刚更新
			destination = 0;
			delay = 3000;
		} else if (userUid > 0 && !TextUtils.isEmpty(userPassword) && userStatus == AppConstants.USER_STATUS_OK) {// 资料完善
			destination = 1;
		} else if (userUid > 0 && !TextUtils.isEmpty(userPassword) && userStatus == AppConstants.USER_STATUS_NOT_COMPLETE) {//未完善
			destination = 2;
		}
		splashHandler = new SplashHandler();
		splashHandler.postDelayed(new SplashNavigationRunnable(this, destination), delay);
	}

	class SplashHandler extends Handler {
		final Splash splash = Splash.this;
		private SplashHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			// Only the first message is acted on; later ones are dropped, super call included.
			if (Splash.this.firstMessage) {
				Splash.this.firstMessage = false;
				switch (msg.arg1) {
				case -1:
					// For arg1 -1, home is reached after a further 500 ms on a new Handler. For 1,
					// the saved status decides. Any other value takes the fallback after 500 ms.
					new Handler().postDelayed(
							new SplashGoHomeRunnable(this), 500);
					break;
				case 1:
					final String status = PreferenceUtils.getPrefStringByKey(
							SzdApplication.getAppContext(), "user_login_info",
							"user_status");
					// A status that matches neither value falls through, and no screen is opened
					// here.
					if (status.equals(String
							.valueOf(AppConstants.USER_STATUS_NOT_COMPLETE))) {// 未完善
						openRequiredInfo();
					} else if (status.equals(String.valueOf(AppConstants.USER_STATUS_OK))) {// 资料完善
						// User info is requested for the uid read in onResume before MainActivity
						// opens.
						UserInfoHelper.getUserAllInfo(userUid);
						openMainActivity();
					}
					break;
				default:
					new Handler().postDelayed(new SplashGoHomeFallbackRunnable(this), 500);
					break;
				}
				super.handleMessage(msg);
			}
		}
	}

	final void openWelcome() {
		Intent main = new Intent(Splash.this, Welcome.class);
		startActivity(main);
		finish();
	}

	final void openRequiredInfo() {
		Intent main = new Intent(Splash.this, RequiredInfo.class);
		// The "from" extra makes RequiredInfo relabel its complete button.
		main.putExtra("from", "splash");
		startActivity(main);
		finish();
	}

	final void openMain() {
		Intent main = new Intent(this, Main.class);
		startActivity(main);
		// Each open method finishes Splash, so Back does not return to it.
		finish();
	}

	private void openMainActivity() {
		Intent main = new Intent(this, MainActivity.class);
		startActivity(main);
		finish();

	}

	final void checkNetworkAndProceed() {
		// When offline, MainActivity still opens after the network error is shown, and auto-login
		// is skipped.
		if (!CommonUtils.isNetworkOk()) {
			CommonUtils.showMessage(Splash.this, R.string.sys_network_error);
			openMainActivity();
			return;
		}
		// The thread is given this activity and kept in a field that onDestroy clears.
		autoLoginThread = new SplashAutoLoginThread(this);
		autoLoginThread.start();
	}

}
