package com.midalia.szd.common.widget;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a file link the page cannot show to an app that can open it.
 */
class BrowserDownloadListener implements DownloadListener {
	final Browser browser;

	BrowserDownloadListener(Browser browser) {
		this.browser = browser;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		browser.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
