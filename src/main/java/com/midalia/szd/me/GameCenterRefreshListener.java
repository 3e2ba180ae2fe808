/*
 * Pull-to-refresh handler for GameCenter: it empties gameCenter.extra before asking loadList for a
 * "down" load, so that load starts without the extra left by earlier loads.
 */
package com.midalia.szd.me;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

class GameCenterRefreshListener implements PullToRefreshLayout.OnRefreshListener {
    final GameCenter gameCenter;

    GameCenterRefreshListener(GameCenter gameCenter) {
        this.gameCenter = gameCenter;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        gameCenter.extra = "";
        gameCenter.loadList("down");
    }
}
