/*
 * Pull-to-refresh handler for GameRanking that reloads through loadRanking, which takes no type
 * argument.
 */
package com.midalia.szd.me;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

class GameRankingRefreshListener implements PullToRefreshLayout.OnRefreshListener {
    final GameRanking ranking;

    GameRankingRefreshListener(GameRanking ranking) {
        this.ranking = ranking;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        ranking.loadRanking();
    }
}
