// Stand-in (not rebuilt) for the Umeng social SDK class of the same name, written from the app's callers: shares are recorded in memory and reported done; sign-in answers cancelled.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * What is shared to one platform.
 */
public abstract class BaseShareContent {

    private String targetUrl;

    protected BaseShareContent() {
    }

    public abstract SHARE_MEDIA getTargetPlatform();

    public void setTitle(String title) {
    }

    public void setShareContent(String shareContent) {
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setShareImage(UMImage shareImage) {
    }
}
