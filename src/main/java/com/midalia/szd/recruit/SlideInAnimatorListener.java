package com.midalia.szd.recruit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Locks the publish button's slide while one is running, so no new slide starts before it ends.
 */
class SlideInAnimatorListener extends AnimatorListenerAdapter {
    final RecruitManagerActivity activity;

    SlideInAnimatorListener(RecruitManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.animationLocked = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.animationLocked = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        activity.animationLocked = false;
    }
}
