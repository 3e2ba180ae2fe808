/*
 * Keeps link navigation inside the same WebView and, once a page finishes, hides the loading
 * dialog and sets the screen title.
 */
package com.midalia.szd.common.widget;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.midalia.szd.common.util.CommonUtils;

class BrowserWebViewClient extends WebViewClient {
	
	final Browser browser;
	
	BrowserWebViewClient(Browser browser){
		this.browser = browser;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		super.shouldOverrideUrlLoading(view, url);
		// Every URL is reported as handled; URLs containing "tel:" are not loaded, and all others
		// load in this same WebView.
		if (url.indexOf("tel:") < 0) {
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		// if we get here, we assume the page has loaded
		CommonUtils.hideLoadingDialog();

		// A title passed in the launching intent wins; the page's own title is used only when that
		// extra is missing or empty, and the title text is left alone if both are empty.
		String title = this.browser.getIntent().getStringExtra("title");

		if (TextUtils.isEmpty(title)) {
			title = view.getTitle();
		}

		if (!TextUtils.isEmpty(title)) {
			this.browser.titleText.setText(title);

		}
	}

}
