package com.midalia.szd.adapter;

import android.view.View;

/**
 * Any click hides the view pager through the adapter's controller. The clicked view is ignored.
 */
class ViewPagerGoneListener implements View.OnClickListener {

	final JobPagerAdapter holder;

	ViewPagerGoneListener(JobPagerAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.controller.setViewPagerGone();
	}
}
