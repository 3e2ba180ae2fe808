/*
 * Opens the detail screen for a tapped note and records which list row it was, so later refresh
 * broadcasts can update that row.
 */
package com.midalia.szd.other;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.common.model.Note;
import com.midalia.szd.community.NoteDetailActivity;
import com.midalia.szd.community.PublishNoteActivity;

class NoteItemClickListener implements AdapterView.OnItemClickListener {
    final NoteListFragment fragment;

    NoteItemClickListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows added without data return null here, so taps on the spacer or the empty tip
        // do nothing. The position counts headers and is stored unchanged for a later
        // getItemAtPosition.
        Note note = (Note) parent.getItemAtPosition(position);
        if (note != null) {
            Intent intent = new Intent(view.getContext(), NoteDetailActivity.class);
            intent.putExtra("note", new com.google.gson.Gson().toJson(note));
            // Career notes use the job comment list endpoint; any other type uses the life one.
            String url = note.type == PublishNoteActivity.CAREER ? "/bbs/job/commentList.html" : "/bbs/life/commentList.html";
            intent.putExtra("url", url);
            fragment.startActivity(intent);
            fragment.clickedPosition = position;
        }
    }
}
