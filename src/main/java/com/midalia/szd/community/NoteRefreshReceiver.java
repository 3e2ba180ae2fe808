/*
 * Applies changes broadcast from other screens to CaoFragment's list. A broadcast with no what
 * extra reloads the first page. Praise and comment updates go to the row at selectedPosition, and
 * "add note" fetches the newly published note.
 */
package com.midalia.szd.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.midalia.szd.common.model.Note;

class NoteRefreshReceiver extends BroadcastReceiver{

    final CaoFragment fragment;

    NoteRefreshReceiver(CaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.midalia.action.note.cao.refresh")) {
            String what = intent.getStringExtra("what");
            if (what == null) {
                fragment.loadLatestNotes();
            } else if (what.equals("praise")) {
                // 点赞
                int id = intent.getIntExtra("id", -1);
                Note note = (Note) fragment.listView.getItemAtPosition(fragment.selectedPosition);
                // The update applies only if the row at selectedPosition still holds the note with
                // the broadcast id. Missing status or num extras become 0.
                if (note != null && note.bbs == id) {
                    note.praiseStatus = intent.getIntExtra("status", 0);
                    note.praise = intent.getIntExtra("num", 0);
                    fragment.adapter.notifyDataSetChanged();
                }

            } else if (what.equals("comment")) {
                // No id is checked here, so the note at selectedPosition gets one more comment,
                // for example 5 becomes 6.
                Note note = (Note) fragment.listView.getItemAtPosition(fragment.selectedPosition);
                if (note != null) {
                    note.comment++;
                    fragment.adapter.notifyDataSetChanged();
                }
            } else if (what.equals("add note")) {
                // PublishNoteCallback sends the new note's bbs id. A missing extra becomes 0.
                int bbs = intent.getIntExtra("bbs", 0);
                fragment.loadNoteInfo(context, bbs);
            }
        }
    }
}
