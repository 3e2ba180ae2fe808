/*
 * Starts playback once the pool finishes loading: plays sample id 1 at full left and right volume,
 * priority 1, no loop, normal rate.
 */
package com.midalia.szd.adapter;

import android.media.SoundPool;

class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
    final SoundClickListener clickListener;

    SoundLoadCompleteListener(SoundClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        soundPool.play(1, 1, 1, 1, 0, 1f);
    }
}
