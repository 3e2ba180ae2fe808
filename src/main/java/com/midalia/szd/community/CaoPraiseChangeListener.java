/*
 * Receives praise results for the note on the cao detail screen and writes them into the
 * activity's note.
 */
package com.midalia.szd.community;

class CaoPraiseChangeListener implements PraiseClickListener.ChangeStatusListener {
    final CaoDetailActivity activity;

    CaoPraiseChangeListener(CaoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange(int position, boolean praised, int numOnServer) {
        // The server count replaces the local one.
        activity.note.praise = numOnServer;
        // true maps to praiseStatus 1 and false to 0.
        if (praised)
            activity.note.praiseStatus = 1;
        else
            activity.note.praiseStatus = 0;
    }
}
