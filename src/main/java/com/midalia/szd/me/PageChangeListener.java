/*
 * Keeps RecruitManagerActivity's tab bar in step when the user swipes its ViewPager.
 */
package com.midalia.szd.me;

import android.support.v4.view.ViewPager;

/**
 * 选择页变化事件监听
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final RecruitManagerActivity activity;

	PageChangeListener(RecruitManagerActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Pager page indices and tab indices are used as the same numbers.
		activity.tabGroup.setCurrentTab(position);
	}

}
