/*
 * Background thread that asks the social service whether the Sina token has expired. The answer
 * goes to the dialog's dataListener.
 */
package com.midalia.szd.common.widget;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

class ShareTokenCheckThread extends Thread {
    final ShareDialog shareDialog;
    final UMSocialService service;

    ShareTokenCheckThread(ShareDialog shareDialog, String threadName, UMSocialService service) {
        super(threadName);
        this.shareDialog = shareDialog;
        this.service = service;
    }

    @Override
    public void run() {
        // Thread.run does nothing here because no Runnable was given, so the token check below is
        // the thread's only work.
        super.run();
        SHARE_MEDIA[] mediums = new SHARE_MEDIA[]{SHARE_MEDIA.SINA};
        service.checkTokenExpired(shareDialog.getContext(), mediums, shareDialog.dataListener);
    }
}
