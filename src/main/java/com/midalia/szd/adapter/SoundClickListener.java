/*
 * Plays the short sound tied to a sound message's tag. Each click stops and releases any previous
 * static pool, creates a new one-stream SoundPool on the system stream, loads the resource, and
 * leaves playback to SoundLoadCompleteListener once loading finishes.
 */
package com.midalia.szd.adapter;

import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;

import com.midalia.szd.common.model.FaceMap;
import com.midalia.szd.db.model.MsgHistory;

class SoundClickListener implements View.OnClickListener {
    final ChatMessageAdapter owner;
    final MsgHistory message;

    SoundClickListener(ChatMessageAdapter owner, MsgHistory message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // The resource id is taken from index 1 of the getSoundMap entry. An unknown tag plays
        // nothing.
        String[] sound = FaceMap.getSoundMap().get(message.getContent());
        if (sound == null) {
            return;
        }
        // Index 1 of the entry is parsed as a raw resource id and stored in the adapter's shared
        // currentResId.
        owner.currentResId = Integer.parseInt(sound[1]);
        // A zero id means no earlier load, so only a pool that has loaded something is stopped and
        // released.
        if (ChatMessageAdapter.soundPool != null && ChatMessageAdapter.soundStreamId > 0) {
            ChatMessageAdapter.soundPool.stop(ChatMessageAdapter.soundStreamId);
            ChatMessageAdapter.soundPool.release();
        }
        // Max one stream; the last argument is the sample-rate quality parameter.
        ChatMessageAdapter.soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        ChatMessageAdapter.soundStreamId = ChatMessageAdapter.soundPool.load(owner.context, owner.currentResId, 1);
        // Playback cannot start here because load is asynchronous; the listener plays once loading
        // completes.
        ChatMessageAdapter.soundPool.setOnLoadCompleteListener(new SoundLoadCompleteListener(this));
    }
}
