/*
 * Community tab with three swipeable pages: CaoFragment, then the job and life note lists, each
 * NoteListFragment getting its list URL as the "url" argument. TabSelectionListener and
 * TabPageChangeListener keep the tab strip and pager in step, and the latter keeps currentPage
 * one-based for PublishClickListener. Clicks on the host's tab_3 arrive in onTabClick and go to
 * the current page fragment, if it implements OnTabClickListener. A dynamic-notice banner in the
 * title bar is refreshed from the "szd_notice" preferences whenever its key changes.
 */
package com.midalia.szd.community;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseFragment;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.common.util.NoticeHelper;
import com.midalia.szd.common.widget.TabGroup;
import com.midalia.szd.constants.AppConstants;

public class CommunityFragment extends BaseFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener,
		TabGroup.OnTabClickListener {
	public static final String BBS_JOB_LIST = "/bbs/job/list.html";
	public static final String BBS_LIFE_LIST = "/bbs/life/list.html";
	private View rootView;
	/**
	 * Page fragment last made primary by the pager; null until then.
	 */
	private TabGroup.OnTabClickListener tabClickListener;
	TabGroup tabGroup;
	ViewPager viewPager;
	private TextView dynamicView;
	/**
	 * One-based page number: position 0 gives 1.
	 */
	int currentPage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Built once, so registration with MainActivity happens only on that first build.
		if (rootView == null) {
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).getListeners().put(R.id.tab_3,
						this);
			}
			rootView = inflater.inflate(R.layout.fragment_community, container,
					false);
			initViews();
		}
		// The cached view is detached from any earlier container before it is returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initViews() {
		Context context = getActivity();
		TextView tv = (TextView) rootView.findViewById(R.id.title);
		tv.setText(R.string.tab_3);
		dynamicView = (TextView) rootView.findViewById(R.id.dynamic);
		dynamicView.setOnClickListener(new MessageCenterClickListener(this, context));
		tv = (TextView) rootView.findViewById(R.id.done);
		tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.publish, 0);
		tv.setOnClickListener(new PublishClickListener(this, context));
		tabGroup = (TabGroup) rootView.findViewById(R.id.tab_group);
		tabGroup.setCurrentTab(0);
		tabGroup.setOnTabSelectionListener(new TabSelectionListener(this));
		viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
		viewPager.setAdapter(new TabsPagerAdapter(getChildFragmentManager()));
		viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
		// The listener stays registered until onDestroy removes it.
		SharedPreferences sp = context.getSharedPreferences(
				"szd_notice", Context.MODE_PRIVATE);
		sp.registerOnSharedPreferenceChangeListener(this);
		refreshDynamic();
	}

	private void refreshDynamic() {
		String dynamic = NoticeHelper.getDynamic();
		// Null or empty text hides the banner.
		if (!TextUtils.isEmpty(dynamic)) {
			dynamicView.setText(dynamic);
			dynamicView.setVisibility(View.VISIBLE);
		} else {
			dynamicView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		// Only the NoticeHelper key of NOTICE_TYPE_DYNAMIC affects this view; other notice changes are ignored.
		if (key.equals(NoticeHelper.getKey(AppConstants.NOTICE_TYPE_DYNAMIC))) {
			refreshDynamic();
		}
	}

	@Override
	public void onDestroy() {
		getActivity().getSharedPreferences("szd_notice", Context.MODE_PRIVATE)
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onTabClick(int tabIndex, int id) {
		// Tab clicks are dropped until the pager has chosen a primary page.
		if (tabClickListener != null) {
			tabClickListener.onTabClick(tabIndex, id);
		}
	}

	private class TabsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
		private final int pageCount = 3;

		public TabsPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
								   Object object) {
			super.setPrimaryItem(container, position, object);
			// Only page fragments that implement the interface replace the target; otherwise the
			// previous one stays.
			if (object instanceof TabGroup.OnTabClickListener) {
				tabClickListener = (TabGroup.OnTabClickListener) object;
			}
		}

		@Override
		public Fragment getItem(int position) {
			// Each call makes a new fragment; a position outside 0 to 2 returns null.
			Bundle bundle = new Bundle();
			Fragment fragment = null;
			switch (position) {
				case 0:
					fragment = new CaoFragment();
					fragment.setArguments(bundle);
					break;
				case 1:
					fragment = new NoteListFragment();
					bundle.putString("url", BBS_JOB_LIST);
					fragment.setArguments(bundle);
					break;
				case 2:
					fragment = new NoteListFragment();
					bundle.putString("url", BBS_LIFE_LIST);
					fragment.setArguments(bundle);
					break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return pageCount;
		}
	}
}
