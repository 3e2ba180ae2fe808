/*
 * Handles the button shown when the card stack is empty. If its label equals REFRESH, it reloads
 * the first page. Otherwise, when the label is the re-filter text set by TalentListCallback, it
 * clicks the host activity's done view.
 */
package com.midalia.szd.talent;

import android.view.View;

import com.midalia.szd.R;

class RefreshClickListener implements View.OnClickListener {
    final TalentCardFragment fragment;

    RefreshClickListener(TalentCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.refreshButton.getText().equals(TalentCardFragment.REFRESH)) {
            fragment.loadTalents(true);
        } else {
            fragment.getActivity().findViewById(R.id.done).performClick();
        }
    }
}
