/*
 * Pages a fixed list of prebuilt views. Each page's key object is the view itself, so
 * isViewFromObject is an identity check.
 */
package com.midalia.szd.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends android.support.v4.view.PagerAdapter {

	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		if (views != null) {
			return views.size();
		}
		return 0;
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(View view, int position) {
		View v = views.get(position);
		// A view that already has a parent is not added again, since addView would throw
		// IllegalStateException for it.
		if (v.getParent() == null) {
			((ViewPager) view).addView(v, 0);
		}
		return v;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Swaps the list without notifying the pager.
	 */
	public void updateData(List<View> views) {
		this.views = views;
	}
}
