package com.midalia.szd.common.util;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Records one voice message from the microphone into an AMR file.
 */
public class AudioRecorder {

    private final String filePath;
    private MediaRecorder recorder;

    public AudioRecorder(String filePath) {
        this.filePath = filePath;
    }

    /**
     * A recorder that fails to start is released, and getAmplitude then reports 0.
     */
    public void start() {
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            LogUtils.e("AudioRecorder", "start failed: " + e.getMessage());
            recorder.release();
            recorder = null;
        }
    }

    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                LogUtils.e("AudioRecorder", "stop failed: " + e.getMessage());
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * The highest amplitude (0 to 32767) since the previous call.
     */
    public double getAmplitude() {
        if (recorder != null) {
            return recorder.getMaxAmplitude();
        }
        return 0;
    }
}
