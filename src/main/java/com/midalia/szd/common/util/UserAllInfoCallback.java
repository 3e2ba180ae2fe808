/*
 * Handles the detail-info response for one uid when its code is "0000". If the uid is the
 * logged-in user's, the user is saved through UserInfoHelper. The user is then broadcast locally
 * under "com.midalia.action.userinfo.all_info_result" with the extra "usrInfo".
 */
package com.midalia.szd.common.util;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.model.UserInfoResponse;
import com.midalia.szd.net.ResponseCallback;
import com.midalia.szd.service.XmppService;

final class UserAllInfoCallback implements ResponseCallback<UserInfoResponse> {
    /**
     * The uid the request was made for, compared with the current user's uid to decide whether to
     * save.
     */
    final int uid;

    UserAllInfoCallback(int uid) {
        this.uid = uid;
    }

    @Override
    public void onSuccess(UserInfoResponse response) {
        if (response != null && response.code.equals("0000")) {
            //如果获取的是当前用户信息，保存到数据库中
            if (uid == XmppService.getMyUid()) {
                UserInfoHelper.saveMyUserInfo(response.user);
            }
            //广播详细资料给相关界面
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(SzdApplication
                    .getAppContext());
            Intent intent = new Intent("com.midalia.action.userinfo.all_info_result");
            intent.putExtra("usrInfo", response.user);
            broadcastManager.sendBroadcast(intent);
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {

    }
}
