/*
 * Drives the web-login QR scanner under Robolectric against a local backend. A QR code is painted
 * into the luminance plane of a camera preview frame and handed to the scanner's preview callback.
 * The test then watches the toast, the started activity and the backend's web session. An empty
 * code and a code with a foreign prefix are each refused, and only a code with the app's own
 * prefix ties the web session to the signed-in uid.
 */
package com.midalia.szd.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.midalia.szd.AppTestSupport;
import com.midalia.szd.account.AccountTest;
import com.midalia.szd.account.ProfileTest;
import com.midalia.szd.service.XmppService;
import com.midalia.szd.zxing.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ScanQrCodeTest {

    @Test
    public void aMidaliaCodeLogsTheWebPageInAndAnEmptyOrForeignCodeIsRefused() throws Exception {
        // The registered user is the one whose uid the web session must end up holding.
        Backend backend = AppTestSupport.startBackendAndResetApp();
        AppTestSupport.downloadConfig();
        AccountTest.register(backend, "13800001703", "secret1");
        // The host plays any sound, the scanner's beep among them.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());

        ScanQrCodeActivity scan = Robolectric.buildActivity(ScanQrCodeActivity.class,
                new Intent().putExtra("sourceType", ScanQrCodeActivity.SOURCE_TYPE_WEB_LOGIN)).setup().get();
        // Runs the main-looper work queued during setup, so the scanner's camera work is done
        // before show reads the camera.
        shadowOf(Looper.getMainLooper()).idle();

        show("");
        AppTestSupport.waitFor("the refusal", () -> "扫码失败".equals(ProfileTest.toast()));
        show("weixin|web-session-1");
        AppTestSupport.waitFor("the refusal", () -> "请扫描正确的二维码".equals(ProfileTest.toast()));
        // The refused code left the web session unbound.
        assertEquals(null, backend.recruiting.webSession("web-session-1"));
        show("midalia|web-session-1");
        AppTestSupport.waitFor("the success screen", () -> shadowOf(scan).peekNextStartedActivity() != null);
        assertEquals(ScanQrCodeSuccess.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Integer.valueOf(XmppService.getMyUid()), backend.recruiting.webSession("web-session-1"));
        assertTrue(scan.isFinishing());
    }

    /**
     * Holds a QR code of the text before the camera: its next preview frame (the luminance plane of
     * an NV21 frame, black modules on white) goes to the scanner. The scanner asks for a frame
     * again 3 s after each code it reads.
     */
    private static void show(String text) throws Exception {
        // Waiting 3 s first lets the scanner ask for a frame again after the code it last read, so
        // each call's frame is one it is waiting for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.get());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame is width × height luminance bytes plus half as many chroma bytes; a
        // 640×480 preview needs 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        ByteMatrix code = Encoder.encode(text, ErrorCorrectionLevel.L).getMatrix();
        // The module size in pixels leaves a four-module white border on each side: a 21-module
        // code on a 480-pixel short side gets 480 / 29 = 16 pixels per module.
        int scale = Math.min(size.width, size.height) / (code.getWidth() + 8);
        for (int y = 0; y < code.getHeight() * scale; y++) {
            for (int x = 0; x < code.getWidth() * scale; x++) {
                if (code.get(x / scale, y / scale) == 1) {
                    // Dark modules become 0 in the row-major luminance plane, shifted right and
                    // down by the four-module border.
                    frame[(y + 4 * scale) * size.width + x + 4 * scale] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }
}
