/*
 * Draws a centred row of page dots. setPageCount rebuilds one ImageView per page, and every setter
 * ends in updateDots, which gives the dot at currentPage the active drawable and the rest the
 * inactive one. currentPage is not range-checked, so a value outside 0 to pageCount-1 leaves every
 * dot inactive. Touches on the row go to PageControlTouchListener.
 */
package com.midalia.szd.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.midalia.szd.R;

/**
 * Row of dots, one per page, with the current page's dot drawn active. A tap on either half pages
 * through the listener, when one is set.
 */
public class PageControl extends LinearLayout {
    /**
     * Kept separately from pageCount; setPageCount leaves currentPage unchanged.
     */
    int currentPage;
    int pageCount;
    OnPageControlClickListener listener;
    private Drawable activeDrawable;
    private Drawable inactiveDrawable;

    public PageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        activeDrawable = getResources().getDrawable(R.drawable.guidance_point_h);
        inactiveDrawable = getResources().getDrawable(R.drawable.guidance_point);
        setOnTouchListener(new PageControlTouchListener(this));
    }

    /**
     * Applies at once to the dots that already exist.
     */
    public void setActiveDrawable(Drawable drawable) {
        activeDrawable = drawable;
        updateDots();
    }

    public void setInactiveDrawable(Drawable drawable) {
        inactiveDrawable = drawable;
        updateDots();
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        removeAllViews();
        // Four density-independent pixels, so density 2.0 gives 8 px on each side of each dot.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            addView(dot, params);
        }
        updateDots();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        updateDots();
    }

    private void updateDots() {
        // Walks the real children, so there is nothing to draw before setPageCount adds dots.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i == currentPage ? activeDrawable : inactiveDrawable);
        }
    }

    /**
     * Paging callbacks for whoever holds listener; PageControl itself calls neither.
     */
    public interface OnPageControlClickListener {
        void goForwards();

        void goBackwards();
    }
}
