/*
 * Gives a Browser screen its WebView chrome behaviour: it asks before sharing location, enlarges
 * storage quotas on request, swaps the WebView for a full-screen custom view and back, and drives
 * the progress bar. The two swap methods share state with the Browser. onShowCustomView stores the
 * view in browser.customView and keeps the callback here. onHideCustomView undoes both, so a show
 * must be followed by a hide before another custom view can appear.
 */
package com.midalia.szd.common.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient {
	
	final Browser browser;
	
	BrowserChromeClient(Browser browser){
		this.browser = browser;
	}
	
	/**
	 * Set when a custom view is shown and cleared again in onHideCustomView.
	 */
	private CustomViewCallback customViewCallback = null;

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin,
			final GeolocationPermissions.Callback callback) {
		// Each choice answers the callback with retain set to false, so the decision covers only
		// this request; dismissing the dialog counts as a refusal.
		new AlertDialog.Builder(this.browser.webView.getContext())
				.setMessage(origin + " 请求获取您的位置信息")
				.setPositiveButton("允许", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, true, false);
					}
				})
				.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, false, false);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						callback.invoke(origin, false, false);
					}
				})
				.show();
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	@Override
	public void onExceededDatabaseQuota(String url, String databaseIdentifier,
			long currentQuota, long estimatedSize, long totalUsedQuota,
			android.webkit.WebStorage.QuotaUpdater quotaUpdater) {
		// Grants twice the estimated size; for example, an estimate of 5 MB yields a 10 MB quota.
		quotaUpdater.updateQuota(estimatedSize * 2);
	}

	@Override
	public void onReachedMaxAppCacheSize(long spaceNeeded,
			long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
		quotaUpdater.updateQuota(spaceNeeded * 2);
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// If a callback is already tracked, this call only answers the new callback and does not
		// add the new view.
		if (customViewCallback != null) {
			callback.onCustomViewHidden();
		} else {
			// The custom view is added to the WebView's own parent before the WebView is removed,
			// so it takes the WebView's place in the same container.
			ViewGroup mContentView = (ViewGroup) this.browser.webView.getParent();
			mContentView.addView(view);
			mContentView.removeView(this.browser.webView);
			this.browser.customView = view;
			customViewCallback = callback;
			this.browser.webChromeClient = this;
		}

	}

	@Override
	public void onHideCustomView() {

		if (this.browser.customView != null) {

			if (this.customViewCallback != null) {
				this.customViewCallback.onCustomViewHidden();
				this.customViewCallback = null;
			}

			// The WebView goes back into whatever container holds the custom view, after the
			// callback has been told the view is gone.
			ViewGroup mContentView = (ViewGroup) this.browser.customView.getParent();
			mContentView.removeView(this.browser.customView);
			mContentView.addView(this.browser.webView);
			this.browser.customView = null;

		}

	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {

		// At 100 the bar is hidden; any lower value, such as 40, reshows a hidden bar and sets it
		// to that value.
		if (newProgress == 100) {
			this.browser.progressBar.setVisibility(View.GONE);
		} else {

			if (this.browser.progressBar.getVisibility() == View.GONE) {
				this.browser.progressBar.setVisibility(View.VISIBLE);
			}
			this.browser.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);

	}
}
