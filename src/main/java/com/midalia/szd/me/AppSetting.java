/*
 * Shows the settings screen: three switches for voice, vibrate and wifi that load their state from
 * PreferenceUtils, rows that open other screens, a disk cache clear, and logout. The switches
 * share toggleListener, while this activity handles the other rows in onClick. Logout asks for
 * confirmation in a CustomHintDialog whose listener gets this activity, and LogoutHandler, when it
 * gets a message, broadcasts the finish action and starts Main. The about row shows a badge only
 * when UpgradeManager reports a newer version.
 */
package com.midalia.szd.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.account.Main;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.common.util.UpgradeManager;
import com.midalia.szd.common.widget.Browser;
import com.midalia.szd.common.widget.CustomHintDialog;
import com.midalia.szd.config.AppConfig;
import com.midalia.szd.message.Chat;

public class AppSetting extends BaseActivity implements View.OnClickListener {

	public static final int USER_PROTOCOL = 1;
	public static final int USE_TIPS = 2;
	public static final int COMMON_QUESTIONS = 3;

	/**
	 * One SwitchClickListener instance serves all three switches, so it must tell them apart by
	 * the view it receives.
	 */
	private View.OnClickListener toggleListener = new SwitchClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_appseting);

		CheckedTextView vioceCheck = (CheckedTextView) findViewById(R.id.voice);
		CheckedTextView vibrateCheck = (CheckedTextView) findViewById(R.id.vibrate);
		CheckedTextView wifiCheck = (CheckedTextView) findViewById(R.id.wifi);

		// Each switch shows as checked when its key has never been stored, because the fallback is
		// true.
		vioceCheck.setChecked(PreferenceUtils.getBool(this, "state_voice", true));
		vioceCheck.setOnClickListener(this.toggleListener);

		vibrateCheck.setChecked(PreferenceUtils.getBool(this, "state_vibrate", true));
		vibrateCheck.setOnClickListener(this.toggleListener);

		wifiCheck.setChecked(PreferenceUtils.getBool(this, "state_wifi", true));
		wifiCheck.setOnClickListener(this.toggleListener);
		CommonUtils.setTitleBar(this, findViewById(R.id.title_bar), R.drawable.icon_back, "设置", 0);

		findViewById(R.id.clear_cache).setOnClickListener(this);
		findViewById(R.id.logout).setOnClickListener(this);
		findViewById(R.id.btn_use_tips).setOnClickListener(this);
		findViewById(R.id.online_feedback).setOnClickListener(this);
		findViewById(R.id.about_us).setOnClickListener(this);
		findViewById(R.id.rl_modify_pwd).setOnClickListener(this);

		// setCompoundDrawables draws each drawable with the bounds it already has, so both get
		// bounds of their minimum size first; the badge goes on the left only when a new version
		// exists.
		Drawable d = getResources().getDrawable(R.drawable.notice);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		Drawable flag = getResources().getDrawable(R.drawable.icon_more);
		flag.setBounds(0, 0, flag.getMinimumWidth(), flag.getMinimumHeight());
		TextView aboutUsNoticeView = (TextView) findViewById(R.id.about_us_notice);
		aboutUsNoticeView.setCompoundDrawables(UpgradeManager.hasNewVersion() ? d : null, null, flag, null);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		// 修改密码
		case R.id.rl_modify_pwd:
			intent = new Intent(getContext(), ModifyPwd.class);
			startActivity(intent);
			break;
		// 使用技巧
		case R.id.btn_use_tips:
			intent = new Intent(this, Browser.class);
			intent.putExtra("url", CommonUtils.getFullUrl("/app/useSkill.html"));
			startActivity(intent);
			break;
		case R.id.online_feedback:
			intent = new Intent(this, Chat.class);
			// Opens a chat whose friend is the fixed AppConfig.XIAO_ER_UID, titled with the
			// msg_xiaoer_nickname string.
			intent.putExtra("friendUid", AppConfig.XIAO_ER_UID);
			intent.putExtra("nickname", getString(R.string.msg_xiaoer_nickname));
			startActivity(intent);
			break;
		case R.id.clear_cache:
			// Clears only the Universal Image Loader disk cache; its memory cache is left as it
			// is.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiscCache();
			CommonUtils.showMessage(getApplicationContext(), "清除完成");
			break;
		case R.id.about_us:
			startActivity(new Intent(this, AboutUs.class));
			break;
		case R.id.logout:
			CustomHintDialog d = new CustomHintDialog();
			d.setTitle("确认退出登录么？");
			// The dialog's confirm button runs LogoutClickListener with this activity; cancelling
			// does nothing.
			d.setConfirm("确定", new LogoutClickListener(this));
			d.show(this);
			break;
		}
	}

	/**
	 * Holds the activity it was built with and uses it as the context for both the broadcast and
	 * the new activity.
	 */
	static class LogoutHandler extends Handler {
		Activity activity;

		public LogoutHandler(Activity activity) {
			this.activity = activity;
		}

		/**
		 * Any message triggers the same steps and its content is not read: the finish action goes
		 * out as a local broadcast first, then Main is started.
		 */
		@Override
		public void handleMessage(Message msg) {
			LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.midalia.action.finish"));
			activity.startActivity(new Intent(activity, Main.class));
		}

	}
}
