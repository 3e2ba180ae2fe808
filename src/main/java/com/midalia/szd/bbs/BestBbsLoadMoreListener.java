/*
 * Scrolling to the end of the list requests the next page of favorited posts with "up", which
 * appends it.
 */
package com.midalia.szd.bbs;

import com.jingchen.pulltorefresh.pullableview.PullableRecyclerView;

class BestBbsLoadMoreListener implements PullableRecyclerView.OnLoadMoreListener {
    final MyBestBbsActivity activity;

    BestBbsLoadMoreListener(MyBestBbsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadBestBbs("up");
    }
}
