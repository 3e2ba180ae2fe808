/*
 * Handles the game-status reply for the profile tab. When the server reports the game open, it
 * shows the game row and stores a flag so later builds of the tab skip the request.
 */
package com.midalia.szd.me;

import android.content.Context;

import com.android.volley.VolleyError;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.net.ResponseCallback;

class GameStatusCallback implements ResponseCallback<MeFragment.GameStatusResponse> {
    final MeFragment fragment;
    final Context context;

    GameStatusCallback(MeFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onSuccess(MeFragment.GameStatusResponse response) {
        if(response != null && response.code.equals("0000")){
            // Only open == 1 shows the row; any other value leaves it hidden and the flag unset,
            // so the next build asks again.
            if(response.open == 1) {
                fragment.showGameEntry();
                PreferenceUtils.setBool(context, "is_open_game", true);
            }
        }
    }

    @Override
    public void onError(VolleyError error) {

    }
}
