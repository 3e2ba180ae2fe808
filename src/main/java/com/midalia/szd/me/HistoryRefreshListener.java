/*
 * On pull-down, switches HistoryMessage's shared parameters to getType "down" with an empty extra,
 * so the request starts again from the first page, then loads it.
 */
package com.midalia.szd.me;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

class HistoryRefreshListener implements PullToRefreshLayout.OnRefreshListener {
    final HistoryMessage history;

    HistoryRefreshListener(HistoryMessage historyMessage){
        history = historyMessage;
    }

    @Override
    public void onRefresh(PullToRefreshLayout layout) {
        history.requestParams.put("getType", "down");
        history.requestParams.put("extra", "");
        history.loadFirstPage();
    }
}
