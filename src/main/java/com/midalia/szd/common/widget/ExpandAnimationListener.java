package com.midalia.szd.common.widget;

import android.view.animation.Animation;

/**
 * Dims the text while the view expands or collapses, then lets touches through again and reports
 * the new state.
 */
class ExpandAnimationListener implements Animation.AnimationListener {
    final ExpandableTextView view;

    ExpandAnimationListener(ExpandableTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ExpandableTextView.setViewAlpha(view.contentView, view.minAlpha);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        view.interceptTouches = false;
        if (view.expandListener != null) {
            view.expandListener.onExpandStateChanged(view.contentView, !view.expanded);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
