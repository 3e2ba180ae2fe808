/*
 * Receives the Sina token check started by ShareTokenCheckThread. When the map's sina entry is
 * true, it shares to Sina directly. Otherwise it starts Sina authorization on the dialog.
 */
package com.midalia.szd.common.widget;

import android.util.Log;

import com.midalia.szd.common.util.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class ShareDataListener implements SocializeListeners.UMDataListener {
    final ShareDialog shareDialog;

    ShareDataListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(int status, Map<String, Object> map) {
        Log.d(null, "i = " + status + ";map = " + map.toString());
        // The map must hold a Boolean under "sina", because a missing entry cannot be unboxed.
        if ((Boolean) map.get("sina")) {
            ShareHelper.get(shareDialog.getOwnerActivity()).directShare(shareDialog.getContext(), SHARE_MEDIA.SINA, shareDialog.postListener);
        } else {
            shareDialog.authorizeSina();
        }
    }
}
