/*
 * Keeps ApplyManagerActivity's tab group in step with its pager: when a page is selected, the tab
 * with the same index is selected.
 */
package com.midalia.szd.me;

import android.support.v4.view.ViewPager;

class ApplyManagerPageListener extends ViewPager.SimpleOnPageChangeListener {
    final ApplyManagerActivity activity;

    ApplyManagerPageListener(ApplyManagerActivity applyManagerActivity) {
        this.activity = applyManagerActivity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.tabGroup.setCurrentTab(position);
    }
}
