package com.midalia.szd.me;

import com.midalia.szd.net.StringCallback;
import com.a.a.x;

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
    public void onError(x e) {
        ranking.finishRefresh(1);
        ranking.showWebFallback();
    }
}
