/*
 * Chrome client for the GameRanking web view that grants geolocation, enlarges web storage quotas
 * and swaps the page for a full-screen custom view. onShowCustomView puts the supplied view into
 * the web view's parent in place of the web view and keeps its callback. onHideCustomView reverses
 * the swap and fires that callback, so the two fields hold state only between a show and its hide.
 */
package com.midalia.szd.me;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

class GameChromeClient extends WebChromeClient {
    private WebChromeClient.CustomViewCallback customViewCallback = null;
    private View customView = null;
    final GameRanking ranking;

    GameChromeClient(GameRanking gameRanking) {
        ranking = gameRanking;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The origin is granted permission, but with retain set to false the grant is not kept.
        callback.invoke(origin, true, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the estimated size, e.g. an estimate of 5 MB yields a 10 MB quota.
        quotaUpdater.updateQuota(2 * estimatedSize);
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        quotaUpdater.updateQuota(2 * requiredStorage);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second show request while a custom view is already up is refused by hiding the new one
        // at once.
        if (this.customViewCallback != null) {
            callback.onCustomViewHidden();
            return;
        }
        ViewGroup parent = (ViewGroup) ranking.webView.getParent();
        parent.addView(view);
        parent.removeView(ranking.webView);
        this.customViewCallback = callback;
        this.customView = view;
        ranking.webChromeClient = this;
    }

    @Override
    public void onHideCustomView() {
        if (this.customView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) this.customView.getParent();
        if (parent != null) {
            parent.addView(ranking.webView);
            parent.removeView(this.customView);
        }
        this.customView = null;
        WebChromeClient.CustomViewCallback callback = this.customViewCallback;
        this.customViewCallback = null;
        if (callback != null) {
            callback.onCustomViewHidden();
        }
    }
}
