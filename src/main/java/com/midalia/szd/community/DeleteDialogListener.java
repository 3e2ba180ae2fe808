package com.midalia.szd.community;

import android.content.DialogInterface;

/**
 * Any menu choice deletes. The value stored as position is the note's bbs id.
 */
class DeleteDialogListener implements DialogInterface.OnClickListener {
    final NoteListFragment fragment;
    final int position;
    DeleteDialogListener(NoteListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteNote(position);
    }
}
