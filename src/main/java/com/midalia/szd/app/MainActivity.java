package com.midalia.szd.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.midalia.szd.R;
import com.midalia.szd.chance.ChanceFragment;
import com.midalia.szd.common.widget.TabGroup;
import com.midalia.szd.community.CommunityFragment;
import com.midalia.szd.me.MeFragment;
import com.midalia.szd.message.MessageFragment;
import com.midalia.szd.talent.TalentContainerFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Main screen with five tabs, one fragment each. All five are added once and then hidden or
 * shown. Tapping the current tab again calls the OnTabClickListener the fragments registered
 * under that tab's view id.
 */
public class MainActivity extends BaseActivity implements TabGroup.OnTabSelectionListener {
	private static final int TAB_COUNT = 5;
	private final Map<Integer, TabGroup.OnTabClickListener> listeners = new HashMap<Integer, TabGroup.OnTabClickListener>();
	private int currentTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		TabGroup tabGroup = (TabGroup) findViewById(R.id.tab_group);
		tabGroup.setCurrentTab(0);
		tabGroup.setOnTabSelectionListener(this);
		showTab(0);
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
}
