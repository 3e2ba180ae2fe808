/*
 * Post-share callback for ShareDialog. It logs the platform and status code and clears the content
 * stored in ShareHelper, so the next share must set its params again.
 */
package com.midalia.szd.common.widget;

import android.util.Log;

import com.midalia.szd.common.util.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareSnsPostListener implements SocializeListeners.SnsPostListener {
    final ShareDialog shareDialog;

    ShareSnsPostListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
        Log.d(null, "分享平台  media = " + platform + ", code = " + status);
        ShareHelper.resetParams();
        if (status == 200 && shareDialog.autoDismiss) {
        }

    }
}
