/*
 * Authorization callback for sharing. It keeps the activity it was created with. When
 * authorization succeeds, it hands the platform from the callback on to ShareHelper's direct
 * share.
 */
package com.midalia.szd.common.util;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * Continues a Sina share of ShareHelper.sinaSsoAuthorize(Activity) once authorized. Errors are
 * only logged, and a cancel does nothing.
 */
class SinaAuthListener implements SocializeListeners.UMAuthListener {
    final Activity activity;

    SinaAuthListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onError(SocializeException error, SHARE_MEDIA platform) {
        Log.e("SinaAuthListener", "authorize failed", error);
    }

    @Override
    public void onComplete(Bundle bundle, SHARE_MEDIA platform) {
        // The returned bundle is not read. The platform reported by the callback is passed on as
        // it is, together with a null third argument.
        ShareHelper.get(activity).directShare(activity, platform, null);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }
}
