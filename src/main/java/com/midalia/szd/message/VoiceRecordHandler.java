/*
 * Applies voice recording events on the handler's thread, with codes that match those
 * VoiceAmplitudeTask posts: 0 stops the recording and sends it, 1 resizes the volume image from
 * chat.recordAmplitude, and 2 shows the seconds left and vibrates.
 */
package com.midalia.szd.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;

class VoiceRecordHandler extends Handler {
    final Chat chat;

    VoiceRecordHandler(Chat chat) {
        this.chat = chat;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // The state check makes the stop run once: it sets STATE_FINISHED, which ends the
                // amplitude polling loop, and any later code 0 message finds the state changed and
                // is ignored.
                if (chat.recordState == Chat.STATE_RECORDING) {
                    // The timers and the recorder are stopped before sendVoiceMessage runs; the
                    // recording layout is hidden and the button label reset after it.
                    chat.cancelVoiceTimers();

                    chat.recordState = Chat.STATE_FINISHED;
                    chat.voiceRecorder.stop();
                    chat.recordAmplitude = 0;

                    chat.sendVoiceMessage();
                    chat.recordVoiceLayout.setVisibility(View.GONE);
                    chat.voiceButton.setText(R.string.voice_nomarl);
                }
                break;
            case 1:
                // scale the volume indicator with the recorded amplitude
                ViewGroup.LayoutParams params = chat.voiceVolumeImage.getLayoutParams();
                // Each band sets the height to a whole number of spacingPx steps, from 1 up to 13;
                // for example, amplitude 500 falls in the below-800 band and gives 3 * spacingPx.
                // At 28000 and above the height is bubbleMaxWidth instead.
                if (chat.recordAmplitude < 200) {
                    params.height = chat.spacingPx;
                } else if (chat.recordAmplitude < 400) {
                    params.height = 2 * chat.spacingPx;
                } else if (chat.recordAmplitude < 800) {
                    params.height = 3 * chat.spacingPx;
                } else if (chat.recordAmplitude < 1600) {
                    params.height = 4 * chat.spacingPx;
                } else if (chat.recordAmplitude < 3200) {
                    params.height = 5 * chat.spacingPx;
                } else if (chat.recordAmplitude < 5000) {
                    params.height = 6 * chat.spacingPx;
                } else if (chat.recordAmplitude < 7000) {
                    params.height = 7 * chat.spacingPx;
                } else if (chat.recordAmplitude < 10000) {
                    params.height = 8 * chat.spacingPx;
                } else if (chat.recordAmplitude < 14000) {
                    params.height = 9 * chat.spacingPx;
                } else if (chat.recordAmplitude < 17000) {
                    params.height = 10 * chat.spacingPx;
                } else if (chat.recordAmplitude < 20000) {
                    params.height = 11 * chat.spacingPx;
                } else if (chat.recordAmplitude < 24000) {
                    params.height = 12 * chat.spacingPx;
                } else if (chat.recordAmplitude < 28000) {
                    params.height = 13 * chat.spacingPx;
                } else if (chat.recordAmplitude >= 28000) {
                    params.height = chat.bubbleMaxWidth;
                }
                chat.voiceVolumeImage.setLayoutParams(params);
                break;
            case 2:
                // msg.arg1 carries the whole seconds left, computed by VoiceAmplitudeTask; the
                // vibration lasts 200 ms.
                CommonUtils.showMessage(chat, "还能再录" + msg.arg1 + "秒", 0);
                Vibrator vibrator = (Vibrator) chat.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(200);
                break;
        }
    }
}
