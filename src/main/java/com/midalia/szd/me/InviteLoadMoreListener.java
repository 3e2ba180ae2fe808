/*
 * When the recycler view asks for more, sets getType to "up" so CoinRecordCallback appends, then
 * calls loadRecords with false.
 */
package com.midalia.szd.me;

import com.jingchen.pulltorefresh.pullableview.PullableRecyclerView;

class InviteLoadMoreListener implements PullableRecyclerView.OnLoadMoreListener {
    final InviteFriend activity;

    InviteLoadMoreListener(InviteFriend activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.getType = "up";
        activity.loadRecords(false);
    }
}
