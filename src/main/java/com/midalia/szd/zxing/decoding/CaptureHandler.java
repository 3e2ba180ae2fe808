/*
 * Coordinates QR scanning between the main thread and a decode thread. Frames go from the camera
 * to DecodeHandler on its own thread, and results come back here as DECODE_SUCCEEDED or
 * DECODE_FAILED. The constructor starts the preview and the first frame request, so CameraManager
 * must already be initialised with the camera open. After a success the loop stops until decode is
 * called again, and quitSynchronously ends it.
 */
package com.midalia.szd.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.midalia.szd.common.widget.ScanQrCodeActivity;
import com.midalia.szd.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan on the main thread: starts the preview, feeds frames one at a time to a decode
 * thread and hands the first code found to the activity. decode() asks for frames again.
 */
public final class CaptureHandler extends Handler {
    /**
     * Message codes shared with DecodeHandler: DECODE goes to the decode thread with a frame, and
     * the other two come back here.
     */
    static final int DECODE = 1;
    static final int DECODE_SUCCEEDED = 2;
    static final int DECODE_FAILED = 3;

    private final ScanQrCodeActivity activity;
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final DecodeHandler decodeHandler;
    /**
     * Set by decode and cleared on success and on quit. A failed frame only asks for another while
     * this is true.
     */
    private boolean scanning;

    /**
     * decodeFormats and characterSet may be null, which leaves the reader's defaults.
     */
    public CaptureHandler(ScanQrCodeActivity activity, Vector<BarcodeFormat> decodeFormats,
                          String characterSet) {
        // Bound to the main looper, so results reach the activity on the UI thread whichever
        // thread builds this handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // The thread must be started before getLooper, which waits for the thread's looper to
        // exist.
        decodeThread.start();
        decodeHandler = new DecodeHandler(this, decodeThread.getLooper(), hints);
        CameraManager.get().startPreview();
        decode();
    }

    public void decode() {
        scanning = true;
        // The frame request is one-shot, so each DECODE_FAILED below must ask again to keep
        // scanning.
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DECODE_SUCCEEDED:
                // Clearing scanning stops a late DECODE_FAILED from requesting another frame after
                // a code was found. handleDecode gets null as its second argument.
                scanning = false;
                activity.handleDecode((Result) message.obj, null);
                break;
            case DECODE_FAILED:
                // Failures that arrive after quitSynchronously or after a success are dropped
                // here, which ends the frame loop.
                if (scanning) {
                    CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                }
                break;
        }
    }

    public void quitSynchronously() {
        scanning = false;
        CameraManager.get().stopPreview();
        // quit drops any pending DECODE messages. join waits at most 500 ms for a decode in
        // progress, so this call can return while one still runs.
        decodeThread.quit();
        try {
            decodeThread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Results already posted by the decode thread are removed so none reaches the activity
        // after quitting.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
