/*
 * Finishes the praise button's pop animation: when the scale-up started by PraiseClickListener
 * ends, it scales the view back to normal and clears the listener, so this end callback does not
 * fire again.
 */
package com.midalia.szd.community;

import android.animation.Animator;
import android.view.View;

class PraiseAnimationListener implements Animator.AnimatorListener {

    final PraiseClickListener praiseClick;
    final View animatedView;

    PraiseAnimationListener(PraiseClickListener praise, View view) {
        praiseClick = praise;
        animatedView = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        animatedView.animate().scaleX(1f).scaleY(1f).setListener(null).start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
