/*
 * Routes each click on its view to showWebFallback() on the GameRanking instance passed at
 * construction.
 */
package com.midalia.szd.me;

import android.view.View;

class GameRankingActionListener implements View.OnClickListener {
    final GameRanking ranking;

    GameRankingActionListener(GameRanking instance) {
        this.ranking = instance;
    }

    @Override
    public void onClick(View v) {
        ranking.showWebFallback();
    }
}
