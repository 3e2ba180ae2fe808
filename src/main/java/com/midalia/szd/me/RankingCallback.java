/*
 * Passes the text of a GameRanking ranking reply to handleRankingResponse; on a network error it
 * ends the refresh as failed and shows the web fallback.
 */
package com.midalia.szd.me;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.midalia.szd.net.StringCallback;
import com.android.volley.VolleyError;

class RankingCallback implements StringCallback {
    final GameRanking ranking;

    RankingCallback(GameRanking gameRanking) {
        ranking = gameRanking;
    }

    @Override
    public void onSuccess(String response) {
        ranking.handleRankingResponse(response);
    }

    @Override
    public void onError(VolleyError e) {
        ranking.finishRefresh(PullToRefreshLayout.FAIL);
        ranking.showWebFallback();
    }
}
