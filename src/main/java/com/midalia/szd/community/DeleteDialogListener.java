/*
 * Carries the bbs id captured when the long-press dialog is built and hands it to
 * NoteListFragment.deleteNote once the dialog is clicked.
 */
package com.midalia.szd.community;

import android.content.DialogInterface;

/**
 * Any menu choice deletes the note with bbsId.
 */
class DeleteDialogListener implements DialogInterface.OnClickListener {
    final NoteListFragment fragment;
    final int bbsId;
    DeleteDialogListener(NoteListFragment fragment, int bbsId) {
        this.fragment = fragment;
        this.bbsId = bbsId;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteNote(bbsId);
    }
}
