/*
 * Keeps the logged-in user's profile and requests user info from the server. The profile is stored
 * in the database as JSON under its uid and cached in userInfo after the first read.
 * saveMyUserInfo clears that cache before writing, so the next getMyUserInfo reads the new row.
 * The two get methods only send requests; their callbacks do the saving and broadcasting.
 */
package com.midalia.szd.common.util;

import android.util.Log;

import com.google.gson.Gson;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.model.UserInfoResponse;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.service.XmppService;

public class UserInfoHelper {

    private static UserInfo userInfo;

    public static UserInfo getMyUserInfo() {
        // While the cache is null, each call reads the database again until a row for the current
        // uid exists.
        if (userInfo == null) {
            try {
                com.midalia.szd.db.model.UserInfo dbUserInfo = AppDatabase.getInstance().getUserInfoDao().queryForId(XmppService.getMyUid());
                if (dbUserInfo != null) {
                    Log.i("me", dbUserInfo.getJson());
                    // The stored JSON is parsed into the common-model UserInfo, a different class
                    // from the db model of the same name.
                    userInfo = new Gson().fromJson(dbUserInfo.getJson(), UserInfo.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userInfo;
    }

    public static void clearMyUserInfo() {
        userInfo = null;
    }

    public static void getUserAllInfo(int uid) {
        LogUtils.d("开始获取用户所有资料");
        RequestParams params = new RequestParams();
        params.put("reqUid", String.valueOf(uid));
        ApiClient.get("/user/detailInfo.html", params, UserInfoResponse.class, new UserAllInfoCallback(uid));
    }

    public static void getUserShortInfo(int uid, boolean updateMsgList) {
        LogUtils.d("开始获取用户简要资料");
        RequestParams params = new RequestParams();
        params.put("reqUid", String.valueOf(uid));
        ApiClient.get("/user/shortInfo.html", params, UserInfoResponse.class,
                new UserShortInfoCallback(uid, updateMsgList));
    }

    public static void saveMyUserInfo(UserInfo info) {
        com.midalia.szd.db.model.UserInfo dbUserInfo = new com.midalia.szd.db.model.UserInfo();
        dbUserInfo.setUid(info.getUid());

        // The whole profile is serialized, and the row is keyed by the uid inside info.
        String json = new Gson().toJson(info);
        LogUtils.d("json="+json);
        dbUserInfo.setJson(json);
        try {
            // Clearing first makes the next getMyUserInfo parse the row again; any exception from
            // the write is dropped.
            clearMyUserInfo();
            AppDatabase.getInstance().getUserInfoDao().createOrUpdate(dbUserInfo);
        }
        catch (Exception e) {

        }
    }

    /**
     * 1 job seeker, 2 recruiter (stored as "user_role" in user_login_info); 0 when not chosen.
     */
    public static int getUserRole() {
        return NumberUtils.parseInt(PreferenceUtils.getPrefStringByKey(SzdApplication.getAppContext(),
                "user_login_info", "user_role"));
    }

}
