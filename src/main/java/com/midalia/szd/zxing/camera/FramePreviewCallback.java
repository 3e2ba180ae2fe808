package com.midalia.szd.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Passes one preview frame on to the handler that asked for it.
 */
class FramePreviewCallback implements Camera.PreviewCallback {
    final Handler handler;
    final int what;

    FramePreviewCallback(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
    }
}
