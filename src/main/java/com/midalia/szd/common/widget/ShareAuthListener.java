/*
 * Receives the result of the Sina SSO authorization started by ShareDialog.authorizeSina. When it
 * completes, it shares directly to the authorized platform using the dialog's post listener.
 * Errors are only logged, and start and cancel do nothing.
 */
package com.midalia.szd.common.widget;

import android.os.Bundle;
import android.util.Log;

import com.midalia.szd.common.util.ShareHelper;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareAuthListener implements SocializeListeners.UMAuthListener {
    final ShareDialog shareDialog;

    ShareAuthListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    @Override
    public void onError(SocializeException error, SHARE_MEDIA platform) {
        Log.e(null, null, error);
    }

    @Override
    public void onComplete(Bundle bundle, SHARE_MEDIA platform) {
        // only the keys are logged, the values carry the auth token
        Log.d(null, bundle.keySet().toString());
        // Shares to the platform passed back by the SDK, using the content stored earlier through
        // ShareHelper.setParams.
        ShareHelper.get(shareDialog.getOwnerActivity()).directShare(shareDialog.getContext(), platform, shareDialog.postListener);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }
}
