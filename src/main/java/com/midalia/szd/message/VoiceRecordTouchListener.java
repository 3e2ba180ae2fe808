/*
 * Drives press-to-talk recording on the voice button. Pressing starts an AudioRecorder on a new
 * file, shows the recording layout, starts Chat's timers and launches a VoiceAmplitudeTask thread.
 * Sliding up past chat.cancelDistance switches the label to the cancel text, and lifting or
 * cancelling hands the event to finishVoiceRecord.
 */
package com.midalia.szd.message;

import android.view.MotionEvent;
import android.view.View;

import com.midalia.szd.R;
import com.midalia.szd.common.util.AudioRecorder;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.LogUtils;

class VoiceRecordTouchListener implements View.OnTouchListener {

    final Chat chat;

    VoiceRecordTouchListener(Chat chat) {
        this.chat = chat;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                chat.recordStartY = event.getY();
                chat.voiceButton.setText(R.string.voice_down);
                // A new recording starts only when none is running, so a second press during a
                // recording keeps the current file and thread.
                if (chat.recordState != Chat.STATE_RECORDING) {
                    chat.voiceFilePath = CommonUtils.generateVoiceFilePath(chat.myUid, Chat.friendUid);
                    chat.voiceRecorder = new AudioRecorder(chat.voiceFilePath);
                    chat.voiceRecorder.start();
                    // The state is set to STATE_RECORDING before the amplitude thread starts,
                    // because that thread's loop runs only while this state holds.
                    chat.recordState = Chat.STATE_RECORDING;
                    chat.recordVoiceLayout.setVisibility(View.VISIBLE);
                    chat.startVoiceTimers();
                    new Thread(new VoiceAmplitudeTask(VoiceRecordTouchListener.this)).start();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chat.finishVoiceRecord(event);
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.d("event.getY()=" + event.getY() + ",downY=" + chat.recordStartY);
                // Screen y grows downward, so startY minus the current y is the upward slide; with
                // a start of 800, a current y of 650 and cancelDistance 100, 150 > 100 shows the
                // cancel label.
                if (chat.recordStartY - event.getY() > chat.cancelDistance) {
                    chat.voiceButton.setText(R.string.voice_cancel);
                } else {
                    chat.voiceButton.setText(R.string.voice_nomarl);
                }
                break;
            default:
                break;
        }
        return false;
    }
}
