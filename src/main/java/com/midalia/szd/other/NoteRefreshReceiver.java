/*
 * Reacts to local career and life note refresh broadcasts for NoteListFragment. With no "what"
 * extra it reloads the first page. With "praise" it copies the new status and count into the note
 * last opened from the list, but only if that note's bbs matches the "id" extra. With "comment" it
 * adds one to that note's comment count. Changed rows are redrawn through notifyDataSetChanged.
 */
package com.midalia.szd.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.midalia.szd.common.model.Note;

class NoteRefreshReceiver extends BroadcastReceiver {
    final NoteListFragment fragment;

    NoteRefreshReceiver(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.midalia.action.note.career.refresh") || action.equals("com.midalia.action.note.life.refresh")) {
            String what = intent.getStringExtra("what");
            if (what == null) {
                fragment.loadNotes();
            } else if (what.equals("praise")) {
                int id = intent.getIntExtra("id", -1);
                // clickedPosition counts headers, as getItemAtPosition does, so it points at the
                // same row that was tapped.
                Note clickedNote = (Note) fragment.listView.getItemAtPosition(fragment.clickedPosition);
                if (clickedNote != null && clickedNote.bbs == id) {
                    clickedNote.praiseStatus = intent.getIntExtra("status", 0);
                    clickedNote.praise = intent.getIntExtra("num", 0);
                    fragment.adapter.notifyDataSetChanged();
                }
            } else if (what.equals("comment")) {
                Note clickedNote = (Note) fragment.listView.getItemAtPosition(fragment.clickedPosition);
                if (clickedNote != null) {
                    clickedNote.comment++;
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
