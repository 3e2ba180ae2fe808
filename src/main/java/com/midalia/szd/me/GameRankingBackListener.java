/*
 * Closes the GameRanking screen it was built with by calling finish() whenever its view is
 * clicked.
 */
package com.midalia.szd.me;

import android.view.View;

class GameRankingBackListener implements View.OnClickListener{
    final GameRanking ranking;

    GameRankingBackListener(GameRanking instance) {
        this.ranking = instance;
    }

    @Override
    public void onClick(View v) {
        ranking.finish();
    }
}
