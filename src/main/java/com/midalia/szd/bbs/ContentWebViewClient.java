package com.midalia.szd.bbs;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The comments are loaded once the post's body has been rendered.
 */
class ContentWebViewClient extends WebViewClient {
    final BestBbsDetailActivity activity;

    ContentWebViewClient(BestBbsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity.listView != null) {
            activity.loadCommentList();
        }
    }
}
