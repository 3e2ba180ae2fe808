/*
 * Opens BbsDetailActivity for the tapped row, passing the note's bbs id as the "bbs" extra. The
 * position indexes notes directly, so it must match the adapter's positions one for one.
 */
package com.midalia.szd.bbs;

import android.content.Intent;
import android.view.View;

import com.midalia.szd.common.model.Note;
import com.recycler.widget.RecyclerAdapter;

/**
 * Opens the tapped post with its comments.
 */
class JoinItemClickListener implements RecyclerAdapter.OnItemClickListener {
    final MeDynamicListActivity activity;

    JoinItemClickListener(MeDynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        Note note = activity.notes.get(position);
        Intent intent = new Intent(activity, BbsDetailActivity.class);
        intent.putExtra("bbs", note.bbs);
        activity.startActivity(intent);
    }
}
