/*
 * Load-more handler for GameCenter's list: reaching the bottom asks loadList for an "up" load.
 */
package com.midalia.szd.me;

import com.jingchen.pulltorefresh.pullableview.PullableListView;

class GameCenterLoadMoreListener implements PullableListView.OnLoadMoreListener {
    final GameCenter gameCenter;

    GameCenterLoadMoreListener(GameCenter gameCenter) {
        this.gameCenter = gameCenter;
    }

    @Override
    public void onLoadMore(PullableListView pullableListView) {
        gameCenter.loadList("up");
    }
}
