/*
 * Runs on its own thread for one voice recording, polling the recorder and posting codes to
 * chat.mainHandler: 0 once the time limit is reached, 1 with a fresh amplitude, and 2 with the
 * seconds left. VoiceRecordHandler reads the same codes as stop-and-send, volume bar and
 * countdown.
 */
package com.midalia.szd.message;

import android.os.Message;

import com.midalia.szd.config.AppConfig;

class VoiceAmplitudeTask implements Runnable {
    final VoiceRecordTouchListener owner;

    VoiceAmplitudeTask(VoiceRecordTouchListener owner) {
        this.owner = owner;
    }

    // polls the amplitude every 200 ms and warns during the last 10 seconds of the 60-second limit
    @Override
    public void run() {
        // The timer restarts at zero for each recording; the loop runs only while recordState
        // stays STATE_RECORDING, so setting any other state ends this thread.
        owner.chat.recordSeconds = 0;
        int lastSecond = 0;
        while (owner.chat.recordState == Chat.STATE_RECORDING) {
            if (owner.chat.recordSeconds >= AppConfig.VOICE_MAX_TIME) {
                owner.chat.mainHandler.sendEmptyMessage(0);
            } else {
                try {
                    Thread.sleep(200);
                    if (owner.chat.voiceRecorder != null) {
                        // Each pass adds 0.2 to match the 200 ms sleep.
                        owner.chat.recordSeconds += 0.2;
                        // The state is checked again after the sleep, because recording may have
                        // stopped in the meantime.
                        if (owner.chat.recordState == Chat.STATE_RECORDING) {
                            owner.chat.recordAmplitude = owner.chat.voiceRecorder.getAmplitude();
                            owner.chat.mainHandler.sendEmptyMessage(1);
                        }
                        // Warnings start at 50 s elapsed; elapsedSecond is the whole number of
                        // elapsed seconds. For example, at 52.2 s it is 52, so one message with
                        // arg1 7 goes out.
                        if (AppConfig.VOICE_MAX_TIME - owner.chat.recordSeconds <= 10) {
                            int elapsedSecond = (int) owner.chat.recordSeconds;
                            // lastSecond lets the warning go out at most once per whole second,
                            // although the loop runs five times a second.
                            if (elapsedSecond > lastSecond) {
                                Message voiceRecordWarringMessage = new Message();
                                voiceRecordWarringMessage.what = 2;
                                voiceRecordWarringMessage.arg1 = (int) (AppConfig.VOICE_MAX_TIME - owner.chat.recordSeconds);
                                owner.chat.mainHandler.sendMessage(voiceRecordWarringMessage);
                                lastSecond = elapsedSecond;
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
