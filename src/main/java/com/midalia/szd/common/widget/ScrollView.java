/*
 * A ScrollView that passes each scroll-position change to one optional listener, along with itself
 * and the new and old horizontal and vertical offsets.
 */
package com.midalia.szd.common.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ScrollView extends android.widget.ScrollView {
	public interface OnScrollListener {
		public void onScrollChanged(android.widget.ScrollView sv, int l, int t, int oldl, int oldt);
	}
	
	private OnScrollListener onScrollListener;

	public ScrollView(Context context) {
		this(context, null);
	}
	
	public ScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Only one listener is kept; a later call replaces it, and null stops notifications.
	 */
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// super runs first, and the listener is called only when one is set.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
