package com.lorentzos.flingswipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the exit animation by reporting the card's exit to cardListener.mFlingListener, choosing the side
 * from isLeft.
 */
class FlingCardExitListener extends AnimatorListenerAdapter {
    final FlingCardListener cardListener;
    // true when the card leaves on the left side
    final boolean isLeft;

    FlingCardExitListener(FlingCardListener card, boolean isLeft) {
        this.cardListener = card;
        this.isLeft = isLeft;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // Both branches call onCardExited before the side-specific exit, each passing cardListener.dataObject.
        if (isLeft) {
            cardListener.mFlingListener.onCardExited();
            cardListener.mFlingListener.leftExit(cardListener.dataObject);
        } else {
            cardListener.mFlingListener.onCardExited();
            cardListener.mFlingListener.rightExit(cardListener.dataObject);
        }
        // Reset only after both callbacks have returned.
        cardListener.isAnimationRunning = false;

    }

}
