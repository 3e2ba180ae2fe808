package com.midalia.szd.me;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.midalia.szd.common.util.CommonUtils;

/**
 * The bridge client delivers the page's loadJobDetail/loadMap calls to the registered handlers; the
 * loading dialog covers the page load.
 */
class HomePageWebViewClient extends BridgeWebViewClient {
    final MeCompanyHomePage activity;

    HomePageWebViewClient(MeCompanyHomePage activity, BridgeWebView webView) {
        super(webView);
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        CommonUtils.showLoadingDialog(activity);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        CommonUtils.hideLoadingDialog();
    }
}
