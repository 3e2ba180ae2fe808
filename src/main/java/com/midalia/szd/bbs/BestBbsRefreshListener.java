/*
 * Pull-to-refresh clears extra before requesting "down", so the first page is fetched again and
 * replaces the list.
 */
package com.midalia.szd.bbs;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

class BestBbsRefreshListener implements PullToRefreshLayout.OnRefreshListener {
    final MyBestBbsActivity activity;

    BestBbsRefreshListener(MyBestBbsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        activity.extra = "";
        activity.loadBestBbs("down");
    }
}
