/*
 * Back button handler that closes GameCenter with finish().
 */
package com.midalia.szd.me;

import android.view.View;

class GameCenterBackListener implements View.OnClickListener {
    final GameCenter gameCenter;

    GameCenterBackListener(GameCenter gameCenter) {
        this.gameCenter = gameCenter;
    }

    @Override
    public void onClick(View v) {
        gameCenter.finish();
    }
}
