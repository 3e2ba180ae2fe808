/*
 * Applies a loaded user profile to OtherPersonActivity and syncs the stored conversation entry. On
 * success with a user, it stores userInfo and nickname and updates the title, the picture and the
 * details. Only when a MsgList exists for that uid does it write the new nickname and portrait to
 * the database and broadcast the user locally.
 */
package com.midalia.szd.other;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.model.UserInfoResponse;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.MsgList;
import com.midalia.szd.net.ResponseCallback;

import java.sql.SQLException;

class UserInfoCallback implements ResponseCallback<UserInfoResponse>{

    final OtherPersonActivity activity;

    UserInfoCallback(OtherPersonActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserInfoResponse response) {
        UserInfo userInfo = response.user;
        if(userInfo != null){
            activity.userInfo = userInfo;
            // Also sets nickname, which enables ChatClickListener.
            activity.titleView.setText(activity.nickname = userInfo.getNickname());
            activity.loadHeaderPicture(userInfo.getHeaderIcon());
            activity.applyUserInfo(userInfo);

            // Users with no stored conversation entry are skipped, so no broadcast is sent for
            // them.
            MsgList msgList = AppDatabase.getInstance().getMsgList(userInfo.getUid());
            if(msgList != null){
                msgList.setNickname(userInfo.getNickname());
                msgList.setPortrait(userInfo.getHeaderIcon());
                try {
                    AppDatabase.getInstance().getMsgListDao().update(msgList);
                } catch (SQLException e) {
                    // A failed update is only logged; the broadcast below is still sent.
                    e.printStackTrace();
                }
                // Sent through LocalBroadcastManager, so only receivers inside this app process
                // get the user under "usrInfo".
                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(SzdApplication.getAppContext());
                Intent intent = new Intent("com.midalia.action.userinfo.all_info_result");
                intent.putExtra("usrInfo", response.user);
                lbm.sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onError(VolleyError e) {

    }
}
