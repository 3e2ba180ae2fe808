/*
 * Opens CaoDetailActivity for a tapped note and passes the note as JSON in the "note" extra.
 */
package com.midalia.szd.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.midalia.szd.common.model.Note;

class NoteItemClickListener implements AdapterView.OnItemClickListener{

    final CaoFragment fragment;

    NoteItemClickListener(CaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Note note = (Note) parent.getItemAtPosition(position); // 检查以防空指针
        if (note != null) {
            Intent intent = new Intent(view.getContext(), CaoDetailActivity.class);
            intent.putExtra("note", new Gson().toJson(note));
            fragment.startActivity(intent);
            // Recorded so that NoteRefreshReceiver can update this row when a praise or comment
            // broadcast arrives.
            fragment.selectedPosition = position;
        }
    }

}
