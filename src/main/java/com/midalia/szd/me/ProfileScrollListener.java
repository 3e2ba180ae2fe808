/*
 * Switches Profile's title bar between two looks as the page scrolls. While the header image is in
 * view, it uses the profile_header_bg background, the white back icon and white text. Past a limit
 * derived from the header and title bar heights, it switches to the bg_header background, the
 * normal icon and content-coloured text.
 */
package com.midalia.szd.me;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.widget.ScrollView;

/**
 * 小资料页面的头部背景图滚动监听器
 * <p/>
 */
class ProfileScrollListener implements ScrollView.OnScrollListener {

	final Profile profile;
	final TextView backView;
	final Drawable backIcon;
	final TextView titleView;
	final TextView operateView;
	final Drawable whiteIcon;

	ProfileScrollListener(Profile profile, TextView backView, Drawable backIcon, TextView titleView, TextView operateView, Drawable whiteIcon) {
		this.profile = profile;
		this.backView = backView;
		this.backIcon = backIcon;
		this.titleView = titleView;
		this.operateView = operateView;
		this.whiteIcon = whiteIcon;
	}

	@Override
	public void onScrollChanged(android.widget.ScrollView scrollView, int x, int y, int oldx, int oldy) {
		// The limit is recomputed on every scroll event. For example, a 600 px header, a 150 px
		// title bar and px2dip returning 50 give a limit of 400, so any y of 400 or more selects
		// the bg_header style.
		float limit = profile.headerIcon.getHeight() - profile.titleBar.getHeight() - CommonUtils.px2dip(profile, 100.0F);
		if (y >= limit) {
			profile.titleBar.setBackgroundResource(R.drawable.bg_header);
			backView.setCompoundDrawables(backIcon, null, null, null);
			titleView.setTextColor(profile.getResources().getColor(R.color.content));
			operateView.setTextColor(profile.getResources().getColor(R.color.content));
		} else {
			profile.titleBar.setBackgroundResource(R.drawable.profile_header_bg);
			backView.setCompoundDrawables(whiteIcon, null, null, null);
			titleView.setTextColor(profile.getResources().getColor(R.color.white));
			operateView.setTextColor(profile.getResources().getColor(R.color.white));
		}
	}
}
