/*
 * On a long press in the user's own note list, records the pressed note as selectedNote and opens
 * the delete dialog for its bbs id; DeleteCallback later removes that selected note.
 */
package com.midalia.szd.community;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.common.model.Note;

class NoteItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final NoteListFragment fragment;
    NoteItemLongClickListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean consume = false;
        Note note = (Note) parent.getItemAtPosition(position);
        if (note != null) {
            fragment.selectedNote = note;
            fragment.showDeleteDialog(parent, note.bbs);
            consume = true;
        }
        // When no note is at the position, returning false leaves the long click unconsumed.
        return consume;
    }
}
