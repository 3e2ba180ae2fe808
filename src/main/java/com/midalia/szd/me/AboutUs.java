/*
 * Shows the about screen: the app's version name, a version row whose leading badge appears only
 * when UpgradeManager reports a newer version, and three click targets handled in onClick.
 * onCreate inflates the layout before initViews, since every lookup there needs the inflated
 * views.
 */
package com.midalia.szd.me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.UpgradeManager;
import com.midalia.szd.common.widget.Browser;

public class AboutUs extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		initViews();
	}

	private void initViews() {
		View titleBar = findViewById(R.id.title_bar);
		CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, getString(R.string.about_us), 0);
		titleBar.findViewById(R.id.title_bar_back).setBackgroundResource(R.drawable.selector);

		TextView tvVersion = (TextView) findViewById(R.id.tv_version);
		// The version_name string is a format pattern that receives the version name from
		// CommonUtils.
		tvVersion.setText(String.format(getString(R.string.version_name), CommonUtils.getVersionName()));

		// setCompoundDrawables draws each drawable with the bounds it already has, so both get
		// bounds of their minimum size first; without this the icons would not show.
		Drawable d = getResources().getDrawable(R.drawable.notice);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		Drawable flag = getResources().getDrawable(R.drawable.icon_more);
		flag.setBounds(0, 0, flag.getMinimumWidth(), flag.getMinimumHeight());
		TextView versionNoticeView = (TextView) findViewById(R.id.version_notice);
		// The left slot gets the badge only when a new version exists; the right slot gets the
		// arrow icon either way.
		versionNoticeView.setCompoundDrawables(UpgradeManager.hasNewVersion() ? d : null, null, flag, null);
	}

	/**
	 * Dispatches by view id; any other id falls through and does nothing.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_qq:
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// Copies the R.string.qq text as plain text with no label, then confirms with the
			// copy_qq_tip message.
			ClipData clip = ClipData.newPlainText(null, getString(R.string.qq));
			clipboard.setPrimaryClip(clip);
			CommonUtils.showMessage(getContext(), getString(R.string.copy_qq_tip));
			break;
		case R.id.tv_user_protocol:
			Intent intent = new Intent(AboutUs.this, Browser.class);
			// Browser receives a full URL built by CommonUtils from the relative protocol path.
			intent.putExtra("url", CommonUtils.getFullUrl("/app/protocol.html"));
			startActivity(intent);
			break;
		case R.id.check_version:
			new UpgradeManager(this, true).checkNewVersion();
			break;
		}
	}
}
