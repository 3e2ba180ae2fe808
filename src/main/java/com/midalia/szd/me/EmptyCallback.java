package com.midalia.szd.me;

import com.midalia.szd.net.StringCallback;
import com.a.a.x;

class EmptyCallback implements StringCallback {
    final GameRanking ranking;

    EmptyCallback(GameRanking gameRanking) {
        ranking = gameRanking;
    }

    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void onError(x e) {

    }
}
