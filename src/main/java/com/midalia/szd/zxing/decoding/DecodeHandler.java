/*
 * Runs on the decode thread's looper and turns each DECODE message into one ZXing decode attempt.
 * It answers CaptureHandler with exactly one message per frame.
 */
package com.midalia.szd.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * Decodes one YUV preview frame on the decode thread and reports success or failure back.
 */
class DecodeHandler extends Handler {
    final CaptureHandler captureHandler;
    private final MultiFormatReader reader = new MultiFormatReader();

    DecodeHandler(CaptureHandler captureHandler, Looper looper, Map<DecodeHintType, Object> hints) {
        super(looper);
        this.captureHandler = captureHandler;
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        // Any other message code is ignored.
        if (message.what != CaptureHandler.DECODE) {
            return;
        }
        int width = message.arg1;
        int height = message.arg2;
        // The whole frame is used: crop offset 0,0 with the full width and height, and no
        // horizontal flip. Only the luminance plane at the start of the YUV data is read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource((byte[]) message.obj,
                width, height, 0, 0, width, height, false);
        try {
            // HybridBinarizer turns the luminance into black and white. decodeWithState keeps the
            // hints set in the constructor instead of setting them again for each frame.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            captureHandler.obtainMessage(CaptureHandler.DECODE_SUCCEEDED, result).sendToTarget();
        } catch (ReaderException e) {
            // A frame with no readable code is normal. DECODE_FAILED lets CaptureHandler request
            // the next frame.
            captureHandler.obtainMessage(CaptureHandler.DECODE_FAILED).sendToTarget();
        } finally {
            // reset runs on both paths so one frame's state does not carry into the next.
            reader.reset();
        }
    }
}
