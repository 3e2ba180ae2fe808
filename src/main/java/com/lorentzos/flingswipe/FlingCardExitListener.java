package com.lorentzos.flingswipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the exit animation by reporting the card's exit to b.f, choosing the side from a.
 */
class c_2 extends AnimatorListenerAdapter {
    final b_2 b;
    // true when the card leaves on the left side
    final boolean a;

    c_2(b_2 card, boolean isLeft) {
        this.b = card;
        this.a = isLeft;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // Both branches call onCardExited before the side-specific exit, each passing b.g.
        if (a) {
            b.f.onCardExited();
            b.f.leftExit(b.g);
        } else {
            b.f.onCardExited();
            b.f.rightExit(b.g);
        }
        // Reset only after both callbacks have returned.
        b.t = false;

    }

}
