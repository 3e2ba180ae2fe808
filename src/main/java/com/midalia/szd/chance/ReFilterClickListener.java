/*
 * Handles a tap on the empty-list view's button by calling reFilter on the parent fragment, which
 * must be a ChanceFragment.
 */
package com.midalia.szd.chance;

import android.view.View;

class ReFilterClickListener implements View.OnClickListener {
    final ChanceListFragment owner;

    ReFilterClickListener(ChanceListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ((ChanceFragment) owner.getParentFragment()).reFilter();
    }
}
