/*
 * Receives the raw string reply of one GameCenter list request and passes it to handleResponse
 * together with the type the callback was built with. On a network error it calls finishRefresh
 * with FAIL for the same type.
 */
package com.midalia.szd.me;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.midalia.szd.net.StringCallback;
import com.android.volley.VolleyError;

class GameCenterRequestCallback implements StringCallback {
    final GameCenter gameCenter;
    final String type;

    GameCenterRequestCallback(GameCenter gameCenter, String type) {
        this.gameCenter = gameCenter;
        this.type = type;
    }

    @Override
    public void onSuccess(String response) {
        gameCenter.handleResponse(type, response);
    }

    @Override
    public void onError(VolleyError error) {
        gameCenter.finishRefresh(type, PullToRefreshLayout.FAIL, false);
    }
}
