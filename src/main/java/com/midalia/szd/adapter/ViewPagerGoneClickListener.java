/*
 * Handles a click by calling setViewPagerGone on the controller of the given JobPagerAdapter.
 */
package com.midalia.szd.adapter;

import android.view.View;

class ViewPagerGoneClickListener implements View.OnClickListener {

	final JobPagerAdapter adapter;

	ViewPagerGoneClickListener(JobPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.controller.setViewPagerGone();
	}
}
