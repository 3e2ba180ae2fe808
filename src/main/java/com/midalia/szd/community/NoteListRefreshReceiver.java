/*
 * Reacts to local broadcasts for the three note refresh actions. The "what" extra decides between
 * a full reload, a praise or comment patch on the last opened note, and fetching a newly added
 * note.
 */
package com.midalia.szd.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.midalia.szd.common.model.Note;

class NoteListRefreshReceiver extends BroadcastReceiver {
    final NoteListFragment fragment;
    NoteListRefreshReceiver(NoteListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(null, "receive " + action);
        // All three actions are handled alike; which ones arrive depends on what the fragment
        // registered for.
        if (action.equals("com.midalia.action.note.cao.refresh") ||
                action.equals("com.midalia.action.note.career.refresh")||
                action.equals("com.midalia.action.note.life.refresh")) {
            final String what = intent.getStringExtra("what");
            // No "what" extra means reloading from the first page.
            if (what == null) {
                fragment.loadFirstPage();
            } else if (what.equals("praise")) {
                int id = intent.getIntExtra("id", -1);
                // Patches only if the row at selectedPosition still holds the broadcast id; for
                // example id 42 with status 1 and num 5 sets that note to praised with 5 praises,
                // while a different note leaves everything unchanged.
                Note n = (Note)fragment.listView.getItemAtPosition(fragment.selectedPosition);
                if (n != null && n.bbs == id) {
                    n.praiseStatus = intent.getIntExtra("status", 0);
                    n.praise = intent.getIntExtra("num", 0);
                    fragment.adapter.notifyDataSetChanged();
                }
            } else if (what.equals("comment")) {
                // Unlike praise, no id is checked; whatever row sits at selectedPosition gets one
                // more comment.
                Note n = (Note)fragment.listView.getItemAtPosition(fragment.selectedPosition);
                if (n != null) {
                    n.comment++;
                    fragment.adapter.notifyDataSetChanged();
                }
            } else if (what.equals("add note")) {
                // A missing bbs extra defaults to 0 and is still requested.
                int bbs = intent.getIntExtra("bbs", 0);
                fragment.loadNoteDetail(context, bbs);
            }
        }
    }
}
