/*
 * Receives the share result from the Umeng social SDK for InviteFriend.
 */
package com.midalia.szd.me;

import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Reports a finished invite share; code 200 is success. The shared content is reset either way.
 */
class InviteShareListener implements SocializeListeners.SnsPostListener {
    final InviteFriend activity;

    InviteShareListener(InviteFriend activity) {
        this.activity = activity;
    }

    /**
     * Nothing is needed when sharing starts.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity) {
        // resetParams runs before the code check, so the reset happens for every code; only 200
        // shows a message.
        ShareHelper.resetParams();
        if (code == 200) {
            CommonUtils.showMessage(activity, "分享成功");
        }
    }
}
