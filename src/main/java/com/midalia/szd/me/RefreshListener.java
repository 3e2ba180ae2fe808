/*
 * Pull-to-refresh listener that holds the message center; its onRefresh body is empty.
 */
package com.midalia.szd.me;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

class RefreshListener implements PullToRefreshLayout.OnRefreshListener {
    final MessageCenter messageCenter;

    RefreshListener(MessageCenter messageCenter) {
        this.messageCenter = messageCenter;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {}
}
