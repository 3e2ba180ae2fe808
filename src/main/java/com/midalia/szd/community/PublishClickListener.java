/*
 * Starts PublishNoteActivity from the community page and passes the one-based currentPage kept by
 * TabPageChangeListener, which tells it which tab was selected.
 */
package com.midalia.szd.community;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class PublishClickListener implements View.OnClickListener {
    final CommunityFragment communityFragment;
    final Context context;

    PublishClickListener(CommunityFragment communityFragment, Context context) {
        this.communityFragment = communityFragment;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context,
                PublishNoteActivity.class);
        intent.putExtra("currentPage", communityFragment.currentPage);
        // Launched through the fragment, not through the stored context.
        communityFragment.startActivity(intent);
    }
}
