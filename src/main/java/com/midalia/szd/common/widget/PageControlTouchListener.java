/*
 * Turns a tap on a PageControl into a page step. Lifting the finger in the first half of the
 * control (left or top, by orientation) asks its listener to go back, and lifting it in the second
 * half asks it to go forward. No step is requested on the first or last page, judged by the
 * control's currentPage and pageCount.
 */
package com.midalia.szd.common.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

class PageControlTouchListener implements View.OnTouchListener {
    final PageControl pageControl;

    PageControlTouchListener(PageControl pageControl) {
        this.pageControl = pageControl;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no listener, every event is consumed by returning true. With a listener, ACTION_UP
        // returns false and every other action returns true.
        if (pageControl.listener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (pageControl.getOrientation()==LinearLayout.HORIZONTAL) {
                        // The halves are split by integer division. A width of 301 gives 150, so x
                        // = 150 counts as forward.
                        if (event.getX() < pageControl.getWidth()/2) {
                            if (pageControl.currentPage > 0) {
                                pageControl.listener.goBackwards();
                            }
                        }else {
                            if (pageControl.currentPage < pageControl.pageCount-1) {
                                pageControl.listener.goForwards();
                            }
                        }
                    }else {
                        if (event.getY() < pageControl.getHeight()/2) {
                            if (pageControl.currentPage > 0) {
                                pageControl.listener.goBackwards();
                            }
                        }else {
                            if (pageControl.currentPage < pageControl.pageCount-1) {
                                pageControl.listener.goForwards();
                            }
                        }
                    }
                    return false;
            }
        }
        return true;
    }
}
