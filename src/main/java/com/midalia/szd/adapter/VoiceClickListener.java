/*
 * Toggles playback of a voice message, sharing one MediaPlayer and one active animation through
 * the adapter's player, drawable and playingPosition fields. A click marks the message read in
 * memory and in the database, clears the unread marker, and starts this row's play animation. If a
 * clip is playing and this row was the one playing, playback just stops; otherwise the player is
 * reset and the file path in content is prepared and started.
 */
package com.midalia.szd.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.MsgHistory;

class VoiceClickListener implements View.OnClickListener {
    final ChatMessageAdapter owner;
    final MsgHistory message;
    final int position;

    VoiceClickListener(ChatMessageAdapter owner, MsgHistory message, int position) {
        this.owner = owner;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            // Stops the previously clicked row's animation and shows its first frame before this
            // row's starts.
            if (owner.drawable != null) {
                owner.drawable.stop();
                owner.drawable.selectDrawable(0);
            }
            message.setUnread(0);
            // Persists unread 0 so the notice marker stays cleared on later binds.
            AppDatabase.getInstance().getMsgHistoryDao().update(message);
            TextView voiceTime = (TextView) view.findViewById(R.id.voiceTime);
            voiceTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            TextView voicePlay = (TextView) view.findViewById(R.id.voicePlay);
            // Incoming rows (isOut 0) use the left compound drawable at index 0, others the right
            // one at index 2; the cast needs it to be an AnimationDrawable.
            AnimationDrawable drawable = (AnimationDrawable) voicePlay.getCompoundDrawables()[message.getIsOut() == 0 ? 0 : 2];
            owner.drawable = drawable;
            drawable.start();
            if (owner.player == null) {
                owner.player = new MediaPlayer();
            } else {
                // For example, with row 3 playing, a click on row 3 stops and returns, while a
                // click on row 5 stops, resets and plays row 5.
                if (owner.player.isPlaying()) {
                    owner.player.stop();
                    if (owner.playingPosition == position) {
                        if (drawable.isRunning()) {
                            drawable.stop();
                            drawable.selectDrawable(0);
                        }
                        //点击的控件如果正是上一次播放的控件，那么点击后只需要停止播放就可以了，不需要进行下面的播放操作；
                        return;
                    }
                }
                // reset returns a player that is stopped or finished to its idle state so
                // setDataSource can be called again.
                owner.player.reset();
            }
            //点击的是另一条语音，从头开始播放
            owner.playingPosition = position;
            owner.player.setDataSource(message.getContent());
            // prepare is synchronous and blocks the click handler until the file is ready.
            owner.player.prepare();
            owner.player.start();
            // Exceptions from the steps above are logged and the animation is reset.
            owner.player.setOnCompletionListener(new VoiceCompletionListener(this, drawable));
        } catch (Exception e) {
            // On any failure the current animation is stopped and shown at its first frame; the
            // player is left as it is.
            Log.w("VoiceClickListener", "Voice playback failed", e);
            if (owner.drawable != null) {
                owner.drawable.stop();
                owner.drawable.selectDrawable(0);
            }
        }
    }
}
