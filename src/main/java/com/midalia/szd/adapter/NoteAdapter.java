/*
 * RecyclerView adapter over a list of Note entries that the caller owns. Each row shows the note's
 * content above its date in the platform two-line layout. The list is kept by reference and the
 * adapter sends no change notifications itself, so the caller must notify after edits. No click
 * listener is attached here.
 */
package com.midalia.szd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midalia.szd.common.model.Note;

import java.util.List;

/**
 * RecyclerView list of notes, content over date; the host handles row clicks.
 */
public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.ViewHolder> {
    private Context context;
    private List<Note> notes;

    public NoteAdapter(Context context, List<Note> notes) {
        this.context = context;
        this.notes = notes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach set to false gives the row RecyclerView layout params without
        // adding it to the parent twice.
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The fields are read directly, and TextView shows a null content or date as empty text.
        Note note = notes.get(position);
        holder.contentView.setText(note.content);
        holder.dateView.setText(note.date);
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;
        private TextView dateView;

        public ViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(android.R.id.text1);
            dateView = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }
}
