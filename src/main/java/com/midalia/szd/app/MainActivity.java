package com.midalia.szd.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.account.Main;
import com.midalia.szd.chance.ChanceFragment;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.NoticeHelper;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.common.util.ShareHelper;
import com.midalia.szd.common.util.UpgradeManager;
import com.midalia.szd.common.widget.TabGroup;
import com.midalia.szd.community.CommunityFragment;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.me.MeFragment;
import com.midalia.szd.message.MessageFragment;
import com.midalia.szd.service.ServiceController;
import com.midalia.szd.service.XmppService;
import com.midalia.szd.talent.TalentContainerFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Main screen with five tabs, one fragment each. All five are added once and then hidden or
 * shown. Tapping the current tab again calls the OnTabClickListener the fragments registered
 * under that tab's view id. It starts the XMPP service and restarts it when it dies, fetches the
 * notice counts, checks for a new version, keeps the unread count on the messages tab, and tells
 * the user of a login from another device.
 */
public class MainActivity extends BaseActivity implements TabGroup.OnTabSelectionListener {
	private static final int TAB_COUNT = 5;
	private final Map<Integer, TabGroup.OnTabClickListener> listeners = new HashMap<Integer, TabGroup.OnTabClickListener>();
	private int currentTab;
	private TextView unreadView;
	private BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		TabGroup tabGroup = (TabGroup) findViewById(R.id.tab_group);
		tabGroup.setCurrentTab(0);
		tabGroup.setOnTabSelectionListener(this);
		showTab(0);
		unreadView = (TextView) findViewById(R.id.badge);
		receiver = new MainReceiver(this);
		IntentFilter filter = new IntentFilter("com.midalia.action.message.unread.refresh");
		filter.addAction("com.midalia.action.xmpp.login_conflict");
		filter.addAction("com.midalia.action.service.check");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
		ServiceController.startXmppService();
		NoticeHelper.getNotice();
		new UpgradeManager(this, false).checkNewVersion();
		refreshUnread();
		checkLoginConflict();
	}

	@Override
	protected boolean isSlidingEnabled() {
		return false;
	}

	public Map<Integer, TabGroup.OnTabClickListener> getListeners() {
		return listeners;
	}

	@Override
	public void onTabSelectionChanged(int tabIndex, int id) {
		if (tabIndex != currentTab) {
			showTab(tabIndex);
		} else if (listeners.get(id) != null) {
			listeners.get(id).onTabClick(tabIndex, id);
		}
	}

	private void showTab(int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < TAB_COUNT; i++) {
			Fragment fragment = fm.findFragmentByTag(String.valueOf(i));
			if (fragment == null) {
				fragment = newFragment(i);
				ft.add(R.id.container, fragment, String.valueOf(i));
			}
			if (i == index) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
		}
		ft.commit();
		currentTab = index;
	}

	private Fragment newFragment(int index) {
		switch (index) {
		case 0:
			return new TalentContainerFragment();
		case 1:
			return new ChanceFragment();
		case 2:
			return new CommunityFragment();
		case 3:
			return new MessageFragment();
		default:
			return new MeFragment();
		}
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ShareHelper.onActivityResult(requestCode, resultCode, data);
	}

	void refreshUnread() {
		int count = AppDatabase.getInstance().getPrivateMsgUnreadCount();
		unreadView.setText(String.valueOf(count));
		unreadView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * XmppService has logged out and set the flag when another device logged in with this
	 * account; the flag stays until the next login. The signed-in screens close.
	 */
	void checkLoginConflict() {
		if (PreferenceUtils.getBool(this, "LoginConflict" + XmppService.getMyUid())) {
			CommonUtils.showMessage(this, "您的账号已在其他设备登录");
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.midalia.action.finish"));
			startActivity(new Intent(this, Main.class));
		}
	}

	static class MainReceiver extends BroadcastReceiver {
		final MainActivity activity;

		MainReceiver(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.midalia.action.message.unread.refresh")) {
				activity.refreshUnread();
			} else if (action.equals("com.midalia.action.xmpp.login_conflict")) {
				activity.checkLoginConflict();
			} else {
				// XmppService was destroyed while it was meant to run.
				ServiceController.startXmppService();
			}
		}
	}
}
