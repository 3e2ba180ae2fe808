/*
 * Hosts two fragment pages, ApplyJobFragment and ReceiveInvitationFragment, in a ViewPager paired
 * with a TabGroup. onCreate reads the starting page from the "position" extra. initViews then
 * wires the back, tab and page listeners and moves both the tabs and the pager to that page.
 */
package com.midalia.szd.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.app.BaseFragment;
import com.midalia.szd.common.util.NoticeHelper;
import com.midalia.szd.common.widget.TabGroup;
import com.midalia.szd.constants.AppConstants;

public class ApplyManagerActivity extends BaseActivity {

	ViewPager viewPager;
	TabGroup	tabGroup;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_manager);

		// Defaults to 0, the first page, when the extra is absent. It must be read before
		// initViews, which uses it for both the tab and the page.
		position = getIntent().getIntExtra("position", 0);

		initViews();
		// Opening this screen clears the invitation notice and resets the invitation count to 0.
		NoticeHelper.clearNotice(AppConstants.NOTICE_TYPE_INVITATION);
		NoticeHelper.setInvitation(0);
	}

	/**
	 * 配置 sliding pane
	 */
	private void initViews() {
		findViewById(R.id.back).setOnClickListener(new ApplyManagerBackListener(this));

		tabGroup = (TabGroup) findViewById(R.id.tab_group);
		tabGroup.setOnTabSelectionListener(new ApplyManagerTabListener(this));
		tabGroup.setCurrentTab(position);

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// The adapter is set before setCurrentItem because ViewPager ignores a current-item
		// request while it has no adapter.
		viewPager.setAdapter(new ApplyManagerPagerAdapter(getSupportFragmentManager()));
		viewPager.addOnPageChangeListener(new ApplyManagerPageListener(this));
		viewPager.setCurrentItem(position);
	}

	/**
	 * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for that
	 * page yet, so each page's fragment is built once and then kept.
	 */
	private class ApplyManagerPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		/**
		 * Matches the two cases in getItem.
		 */
		private final int pageCount = 2;

		public ApplyManagerPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment f = null;
			switch (position) {
			case 0:
				f = new ApplyJobFragment();
				break;
			case 1:
				f = new ReceiveInvitationFragment();
				break;
			default:
				break;
			}
			return f;
		}

		@Override
		public int getCount() {
			return pageCount;
		}
	}

}
