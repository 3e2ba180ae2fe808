package com.midalia.szd.common.util;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.midalia.szd.R;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.io.File;

/**
 * Checks the server for a newer app version, downloads the package with resume support and
 * offers to install it. With silent set (a check the user asked for), the outcome and the download
 * progress are shown; otherwise only a newer version is announced.
 */
public class UpgradeManager {

    /**
     * Set by the cancel button; the running download stops at its next block.
     */
    static boolean cancelled = false;
    Context context;
    boolean silent;
    UpgradeInfo upgradeInfo;
    Handler handler;
    int progress;
    boolean promptShown;
    String cacheDir;
    String fileName;
    NotificationManager notificationManager;
    int notificationId = 0x1c88;
    ProgressDialog progressDialog;
    NotificationCompat.Builder notificationBuilder;

    public UpgradeManager(Context context, boolean silent) {
        this.context = context;
        this.silent = silent;
        cacheDir = ImageFileUtils.getFileSavePath() + "/upgrade";
        handler = new UpgradeHandler(this);
    }

    /**
     * True while the last version the server reported is newer than this build.
     */
    public static boolean hasNewVersion() {
        int serverVersion = NumberUtils.parseInt(PreferenceUtils.getPrefStringByKey(SzdApplication.getAppContext(),
                "szd_notice", "notice_server_last_version"));
        return serverVersion > CommonUtils.getVersionCode();
    }

    public void checkNewVersion() {
        RequestParams params = new RequestParams();
        params.put("versionCode", String.valueOf(CommonUtils.getVersionCode()));
        ApiClient.get("/common/version.html", params, UpgradeInfo.class, new VersionCheckCallback(this));
    }

    void onVersionChecked(UpgradeInfo info) {
        PreferenceUtils.setPrefStringByKey(SzdApplication.getAppContext(), "szd_notice",
                "notice_server_last_version", String.valueOf(info.versionCode));
        if (info.versionCode <= CommonUtils.getVersionCode() || info.url == null) {
            if (silent) {
                CommonUtils.showMessage(context, "当前已是最新版本");
            }
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("是否下载并安装新版本？")
                .setOnKeyListener(new DialogSearchKeyBlocker(this))
                .setPositiveButton("立即更新", new LaterClickListener(this))
                .setNegativeButton("以后再说", new DismissClickListener(this))
                .show();
    }

    /**
     * Shows the progress dialog and a notification, then downloads on a new thread.
     */
    void showDownloadDialog() {
        cancelled = false;
        progress = 0;
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("正在下载");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new ForceSearchKeyBlocker(this));
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消", new CancelDownloadListener(this));
        progressDialog.show();

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon_notify_small)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("正在下载")
                .setProgress(100, 0, false)
                .setOngoing(true);
        notificationManager.notify(notificationId, notificationBuilder.build());

        new Thread(new DownloadTask(this)).start();
    }

    void installApk() {
        File apk = new File(cacheDir, fileName);
        if (!apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Reply of the version check: code "0000" when a version is known, its versionCode and the
     * package url.
     */
    public static class UpgradeInfo {
        public String code;
        public String msg;
        public int versionCode;
        public String url;
    }
}
