/*
 * Click handler for one BestBbsAdapter row. It starts BestBbsDetailActivity through the adapter's
 * Context and passes the entry's bbs field as the extra.
 */
package com.midalia.szd.adapter;

import android.content.Intent;
import android.view.View;

import com.midalia.szd.bbs.BestBbsDetailActivity;
import com.midalia.szd.common.model.BestBbs;

/**
 * Opens the tapped best note by its id under "bbs".
 */
class BestBbsClickListener implements View.OnClickListener {
    final BestBbsAdapter adapter;
    final BestBbs bestBbs;

    BestBbsClickListener(BestBbsAdapter adapter, BestBbs bestBbs) {
        this.adapter = adapter;
        this.bestBbs = bestBbs;
    }

    @Override
    public void onClick(View view) {
        // The adapter's Context starts the activity, not the clicked view's.
        Intent intent = new Intent(adapter.context, BestBbsDetailActivity.class);
        intent.putExtra("bbs", bestBbs.bbs);
        adapter.context.startActivity(intent);
    }
}
