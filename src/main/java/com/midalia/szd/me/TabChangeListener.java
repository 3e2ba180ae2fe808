/*
 * Moves RecruitManagerActivity's ViewPager to the tab the user selects.
 */
package com.midalia.szd.me;

import com.midalia.szd.common.widget.TabGroup;

/**
 * tab选择监听
 */
class TabChangeListener
		implements TabGroup.OnTabSelectionListener {

	final RecruitManagerActivity activity;

	TabChangeListener(RecruitManagerActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onTabSelectionChanged(int tabIndex, int previousIndex) {
		// The tab index is used as the page index, and passing true makes the pager scroll there
		// smoothly rather than jump.
		activity.viewPager.setCurrentItem(tabIndex, true);
	}

}
