// Stand-in (not rebuilt) for the Umeng social SDK class of the same name, written from the app's callers: shares are recorded in memory and reported done; sign-in answers cancelled.
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Sina sign-in is not rebuilt: an authorisation starts and is reported cancelled.
 */
public class SinaSsoHandler extends UMSsoHandler {

    @Override
    public SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.SINA;
    }

    public void authorize(Activity activity, SocializeListeners.UMAuthListener listener) {
        listener.onStart(SHARE_MEDIA.SINA);
        listener.onCancel(SHARE_MEDIA.SINA);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
