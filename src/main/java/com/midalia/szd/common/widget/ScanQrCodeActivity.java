/*
 * Scans QR codes with the camera and uses the scanned value to log the stored user into a web
 * session. onResume registers for surface events, sets up the beep and posts camera opening;
 * onPause posts stopping. initCamera opens the camera driver and creates the CaptureHandler, which
 * delivers results to handleDecode. handleDecode checks the network, beeps and vibrates, then
 * parses a "midalia|sessionId" code and sends the saved credentials to login4Web.html. Decoding
 * then restarts after three seconds through the capture handler.
 */
package com.midalia.szd.common.widget;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.CommentResponse;
import com.midalia.szd.common.util.BehaviorLogger;
import com.midalia.szd.common.util.AesCipher;
import com.midalia.szd.common.util.PrefsUtil;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.zxing.camera.CameraManager;
import com.midalia.szd.zxing.decoding.CaptureHandler;
import com.midalia.szd.zxing.decoding.InactivityTimer;
import com.midalia.szd.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

public class ScanQrCodeActivity extends BaseActivity implements
        SurfaceHolder.Callback {
    /**
     * Caller kinds; the value received is sent unchanged as the sourceType request parameter.
     */
    public static final int SOURCE_TYPE_PUBLISH_JOB = 1;
    public static final int SOURCE_TYPE_EDIT_JOB = 2;
    public static final int SOURCE_TYPE_WEB_LOGIN = 3;
    public static final int SOURCE_TYPE_COMPANY_HOME = 4;
    public static final int SOURCE_TYPE_EDIT_RESUME = 5;

    private CaptureHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * Tracks whether the preview surface exists. It is set by the surface callbacks and gates
     * callback registration in onResume.
     */
    private boolean hasSurface;
    /**
     * Reset to null on every resume and passed as-is to the CaptureHandler.
     */
    private Vector<com.google.zxing.BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;

    /**
     * Taken from the "sourceType" extra, defaulting to SOURCE_TYPE_WEB_LOGIN (3).
     */
    int sourceType;

    /**
     * Restarts decoding after a result. The null check covers a pause that released the handler
     * while the delay was pending.
     */
    Runnable delayedRunnable = new Runnable() {

        @Override
        public void run() {
            if (captureHandler != null) {
                captureHandler.decode();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        View cancel = findViewById(R.id.button_back);
        cancel.setOnClickListener(view -> closeActivity(view));
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        // The default applies when the extra is missing.
        sourceType =
                getIntent().getIntExtra("sourceType", SOURCE_TYPE_WEB_LOGIN);
    }

    private void closeActivity(View view){
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // The callback is added only while no surface is known.
        if (!hasSurface) {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService =
                (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn the beep off, but vibration below stays on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeep();
        vibrate = true;

        // 等界面布局完成后再打开摄像头
        viewfinderView.post(() -> initCameraFromSurface(surfaceHolder));
    }

    /**
     * Entry point for the camera-opening task posted from onResume.
     */
    final void initCameraFromSurface(final SurfaceHolder surfaceHolder) {
        initCamera(surfaceHolder);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping is posted to the same view queue as opening, so it runs after any pending open
        // task from onResume.
        viewfinderView.post(() -> stopScanner());
    }

    /**
     * The handler is nulled after quitting, so getHandler and delayedRunnable see no handler until
     * initCamera makes a new one.
     */
    final void stopScanner() {
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // mediaPlayer stays null when the beep was disabled or failed to load.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Offline scans get only a network-error toast, with no beep or login attempt. Whatever the
     * outcome, decoding resumes 3000 ms later if a capture handler still exists.
     */
    public void handleDecode(com.google.zxing.Result result, Bitmap barcode) {
        if (CommonUtils.isNetworkOk()) {
            inactivityTimer.onActivity();
            playBeepAndVibrate();
            String res = result.getText();
            if (TextUtils.isEmpty(res)) {
                ToastHelper.show(this, "扫码失败");
            } else {
                loginWithScanResult(res);
            }
        } else {
            ToastHelper.show(this, R.string.sys_network_error);
        }
        Handler handler = getHandler();
        if (handler != null) {
            handler.postDelayed(delayedRunnable, 3000);
        }
    }

    /**
     * split takes a regex, so the bar is escaped. "MIDALIA|abc123" lowercases to "midalia" and
     * gives sessionId "abc123". "midalia|" splits to a single element because trailing empties are
     * dropped, and "other|x" fails the prefix check; both lead to the warning toast.
     */
    private void loginWithScanResult(String scanResult) {
        String sessionId = "";
        if (scanResult.contains("|")) {
            String[] qrCode = scanResult.split("\\|");
            if (qrCode.length >= 2 && qrCode[0].toLowerCase().equals("midalia")) {
                sessionId = qrCode[1];
            }
        }
        if (!TextUtils.isEmpty(sessionId)) {
            // The credentials come from the "user_login_info" preferences, and the password is
            // stored encrypted and decrypted here.
            String userName =
                    PrefsUtil.getPrefStringByKey(this, "user_login_info", "user_name");
            String password = AesCipher.decrypt(
                    PrefsUtil.getPrefStringByKey(this, "user_login_info", "user_password"));
            RequestParams params = new RequestParams();
            params.put("sessionId", sessionId);
            params.put("userName", userName);
            params.put("password", password);
            params.put("sourceType", String.valueOf(sourceType));
            // Sends the parameters to the configured web URL plus "/login4Web.html". The response
            // is parsed as CommentResponse and handled by LoginCallback.
            ApiClient.get(
                    BehaviorLogger.getServerConfig().getWebURL()
                            + "/login4Web.html", params, CommentResponse.class, new LoginCallback(this));
        } else {
            ToastHelper.warning(this, "请扫描正确的二维码");
        }
    }

    /**
     * Opens the camera. On IOException or RuntimeException it shows a non-cancelable dialog with a
     * single confirm button and returns before any CaptureHandler exists, so no decoding starts.
     * On success the background view fades out over 300 ms if it is still visible.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
            View bgView = findViewById(R.id.bg_view);
            if (bgView.getAlpha() > 0f) {
                bgView.animate().alpha(0f).setDuration(300).start();
            }
        } catch (IOException ioe) {
            CustomHintDialog confirm = new CustomHintDialog();
            confirm.setCancelable(false);
            confirm.setShowCancel(false);
            confirm.setTitle("提示");
            confirm.setContent("无法获取摄像头数据，请检查是否已经打开摄像头权限。");
            confirm.setConfirm("确定", new CameraErrorConfirmListener(this));
            confirm.show(this);
            return;
        } catch (RuntimeException e) {
            CustomHintDialog confirm = new CustomHintDialog();
            confirm.setCancelable(false);
            confirm.setShowCancel(false);
            confirm.setTitle("提示");
            confirm.setContent("无法获取摄像头数据，请检查是否已经打开摄像头权限。");
            confirm.setConfirm("确定", new CameraErrorConfirmListener(this));
            confirm.show(this);
            return;
        }
        // An existing handler is kept, so repeated calls do not create a second decoder.
        if (captureHandler == null) {
            captureHandler =
                    new CaptureHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns the CaptureHandler, or null while the scanner is stopped.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * Prepares the beep only when the beep is enabled and no player exists yet. If loading the raw
     * resource fails, the player is released and nulled, so playBeepAndVibrate plays nothing.
     */
    private void initBeep() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file =
                    getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                // Both channels play at one tenth of full volume.
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Rewinds the player after each play, so the next start replays the beep from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener =
            new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.seekTo(0);
                }
            };

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator =
                    (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Each successful decode vibrates for 200 ms.
            vibrator.vibrate(200);
        }
    }
}
