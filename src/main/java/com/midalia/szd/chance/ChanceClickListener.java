/*
 * Forwards every click on the view it is attached to, together with that view, to the fragment's
 * switchMode.
 */
package com.midalia.szd.chance;

import android.view.View;

class ChanceClickListener implements View.OnClickListener {
    final ChanceFragment fragment;

    ChanceClickListener(ChanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.switchMode(v);
    }
}
