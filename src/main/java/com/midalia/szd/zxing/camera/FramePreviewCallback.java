package com.midalia.szd.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Passes one preview frame on to the handler that asked for it.
 */
class FramePreviewCallback implements Camera.PreviewCallback {
    final Handler handler;
    final int what;
    final Camera.Size size;

    FramePreviewCallback(Handler handler, int what, Camera.Size size) {
        this.handler = handler;
        this.what = what;
        this.size = size;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
    }
}
