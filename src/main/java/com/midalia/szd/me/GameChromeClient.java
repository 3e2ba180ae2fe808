package com.midalia.szd.me;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

class GameChromeClient extends WebChromeClient {
    private WebChromeClient.CustomViewCallback customViewCallback = null;
    final GameRanking ranking;

    GameChromeClient(GameRanking gameRanking) {
        ranking = gameRanking;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        quotaUpdater.updateQuota(2 * estimatedSize);
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        quotaUpdater.updateQuota(2 * requiredStorage);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (this.customViewCallback != null) {
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
            return;
        }
        ViewParent viewParent = ranking.webView.getParent();
        ViewGroup parent2 = (ViewGroup) viewParent;
        parent2.addView(view);
        parent2.removeView(ranking.webView);
        this.customViewCallback = callback;
        ranking.webChromeClient = this;
    }
}
