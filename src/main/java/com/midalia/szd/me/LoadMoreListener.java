/*
 * On a pull-up load-more, writes getType "up" into the message center's shared params and reloads,
 * so the next request carries that value.
 */
package com.midalia.szd.me;

import com.jingchen.pulltorefresh.pullableview.PullableListView;

class LoadMoreListener implements PullableListView.OnLoadMoreListener {
    final MessageCenter messageCenter;

    LoadMoreListener(MessageCenter messageCenter) {
        this.messageCenter = messageCenter;
    }

    @Override
    public void onLoadMore(PullableListView pullableListView) {
        messageCenter.params.put("getType", "up");
        messageCenter.refreshData();
    }
}
