/*
 * A ViewPager that decides, for each touch gesture, whether its parent may take the touch. It
 * blocks parent interception on down and on most moves, and allows it only for a mostly horizontal
 * rightward drag on the first page, or when the gesture ends. Exceptions from the default
 * intercept logic are printed and treated as no interception.
 */
package com.midalia.szd.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览
 */
public class PhotoViewPager extends ViewPager {
	private float downX;
	private float downY;
	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PhotoViewPager(Context context) {
		super(context);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private float deltaX;
	private float deltaY;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			this.getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			deltaX = ev.getX() - downX;
			deltaY = ev.getY() - downY;
			// Example: on page 0, a move of deltaX 30 and deltaY 10 is rightward and mostly
			// horizontal, so the parent may take over; deltaX -30 keeps it blocked.
			if(deltaX > 0 && Math.abs(deltaX) > Math.abs(deltaY) && this.getCurrentItem() == 0) {
				this.getParent().requestDisallowInterceptTouchEvent(false);
			} else {
				this.getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			this.getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
