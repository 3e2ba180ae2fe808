/*
 * When a voice clip ends, stops the row's animation and shows its first frame, then stops the
 * shared player if it still reports playing. The player is kept, so the next VoiceClickListener
 * click resets and reuses it.
 */
package com.midalia.szd.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoiceClickListener voiceListener;
    final AnimationDrawable drawable;

    VoiceCompletionListener(VoiceClickListener voiceListener, AnimationDrawable drawable) {
        this.voiceListener = voiceListener;
        this.drawable = drawable;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The running check avoids resetting the frame of an animation already stopped by another
        // click or onPause.
        if (drawable.isRunning()) {
            drawable.stop();
            drawable.selectDrawable(0);
        }
        if (voiceListener.owner.player != null && voiceListener.owner.player.isPlaying()) {
            voiceListener.owner.player.stop();
        }
    }
}
