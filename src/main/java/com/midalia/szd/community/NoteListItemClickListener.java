/*
 * Opens the detail screen for a tapped note and records its position, which later praise and
 * comment broadcasts use to find the note to patch.
 */
package com.midalia.szd.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.common.model.Note;

class NoteListItemClickListener implements AdapterView.OnItemClickListener {
    final NoteListFragment fragment;
    NoteListItemClickListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Note note = (Note) parent.getItemAtPosition(position);
        if (note != null) {
            Intent intent = new Intent();
            Class target;
            // CAO notes open CaoDetailActivity; every other type opens NoteDetailActivity with a
            // comment-list url, the job one for CAREER and the life one for anything else.
            if (note.type == PublishNoteActivity.CAO) {
                target = CaoDetailActivity.class;
            } else {
                String url = note.type == PublishNoteActivity.CAREER ? "/bbs/job/commentList.html"
                        : "/bbs/life/commentList.html";
                intent.putExtra("url", url);
                target = NoteDetailActivity.class;
            }
            intent.setClass(view.getContext(), target);
            // The whole note travels as a Gson JSON string under "note".
            intent.putExtra("note", new com.google.gson.Gson().toJson(note));
            fragment.startActivity(intent);
            // NoteListRefreshReceiver reads this position when the detail screen broadcasts a
            // praise or comment change.
            fragment.selectedPosition = position;
        }
    }
}
