/*
 * A string callback for GameRanking requests whose reply is ignored: both success and network
 * error do nothing.
 */
package com.midalia.szd.me;

import com.midalia.szd.net.StringCallback;
import com.android.volley.VolleyError;

class EmptyCallback implements StringCallback {
    final GameRanking ranking;

    EmptyCallback(GameRanking gameRanking) {
        ranking = gameRanking;
    }

    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void onError(VolleyError e) {

    }
}
