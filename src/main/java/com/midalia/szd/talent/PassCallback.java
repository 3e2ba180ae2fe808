/*
 * Receives the server reply to the pass request that TalentCardFragment sends when a card leaves
 * to the left. Success only logs the raw response under the fragment's tag, and errors are
 * ignored.
 */
package com.midalia.szd.talent;

import android.util.Log;

import com.android.volley.VolleyError;
import com.midalia.szd.net.StringCallback;

class PassCallback implements StringCallback {
    final TalentCardFragment fragment;

    PassCallback(TalentCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        Log.i(fragment.tag, result);
    }

    @Override
    public void onError(VolleyError error) {
    }
}
