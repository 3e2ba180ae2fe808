/*
 * A ListView that measures itself tall enough to show every row, so it can be placed inside a
 * scrolling parent.
 */
package com.midalia.szd.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollListView extends ListView {
	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ScrollListView(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with MAX_VALUE >> 2 gives an effectively unlimited height while staying inside
		// the size bits of a MeasureSpec.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
