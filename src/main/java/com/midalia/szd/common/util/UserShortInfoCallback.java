package com.midalia.szd.common.util;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.model.UserInfoResponse;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.MsgList;
import com.midalia.szd.net.ResponseCallback;
import com.midalia.szd.service.XmppService;

import java.sql.SQLException;

/**
 * Broadcasts the short info for one uid. For the current user it also saves the changed fields,
 * and it optionally refreshes that uid's conversation entry.
 */
final class UserShortInfoCallback implements ResponseCallback<UserInfoResponse> {
    final int uid;
    final boolean updateMsgList;

    UserShortInfoCallback(int uid, boolean updateMsgList) {
        this.uid = uid;
        this.updateMsgList = updateMsgList;
    }

    @Override
    public void onSuccess(UserInfoResponse response) {
        if (response != null && response.code.equals("0000")) {
            //广播简要资料给相关界面
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(SzdApplication
                    .getAppContext());
            Intent intent = new Intent("com.midalia.action.userinfo.short_info_result");
            // Sets the requested uid on the user before broadcasting, so receivers can match the
            // reply to their request.
            response.user.setUid(uid);
            intent.putExtra("usrInfo", response.user);
            broadcastManager.sendBroadcast(intent);

            LogUtils.d("发送用户简要资料广播");
            //如果获取的是当前用户信息，更新头像昵称性别
            if (uid == XmppService.getMyUid()) {
                // Skipped when no record is stored for the current user, because getMyUserInfo
                // returns null without one. Only nickname, avatar and sex are overwritten, so the
                // rest of the detail info is kept.
                UserInfo userInfo = UserInfoHelper.getMyUserInfo();
                if (userInfo != null) {
                    userInfo.setNickname(response.user.getNickname());
                    userInfo.setHeaderIcon(response.user.getHeaderIcon());
                    userInfo.setSex(response.user.getSex());
                    UserInfoHelper.saveMyUserInfo(userInfo);
                }
            }
            //更新会话列表
            if (updateMsgList) {
                MsgList msgList = AppDatabase.getInstance().getMsgList(uid);
                // If this uid has no conversation entry, nothing is updated.
                if (msgList != null) {
                    msgList.setPortrait(response.user.getHeaderIcon());
                    msgList.setNickname(response.user.getNickname());
                    try {
                        // Only the name and avatar: a whole-row update could undo an unread count that
                        // the message listener raised on its own thread meanwhile.
                        AppDatabase.getInstance().getMsgListDao().updateRaw("update msgList set nickname=?,portraitUrl=? where myUid=? and friendUid=?",
                                msgList.getNickname(), msgList.getPortrait(), String.valueOf(msgList.getMyUid()), String.valueOf(uid));
                    }
                    catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {

    }
}
