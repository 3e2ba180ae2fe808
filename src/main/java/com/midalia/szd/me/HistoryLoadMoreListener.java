/*
 * On a pull-up at the end of the list, sets getType to "up" in HistoryMessage's shared request
 * parameters and asks it to load the next page.
 */
package com.midalia.szd.me;

import com.jingchen.pulltorefresh.pullableview.PullableListView;

class HistoryLoadMoreListener implements PullableListView.OnLoadMoreListener {
    final HistoryMessage history;

    HistoryLoadMoreListener(HistoryMessage historyMessage){
        history = historyMessage;
    }

    @Override
    public void onLoadMore(PullableListView view) {
        history.requestParams.put("getType", "up");
        history.loadNextPage();
    }
}
