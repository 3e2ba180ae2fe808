/*
 * Keeps per-user notice counters in the "szd_notice" preference file. getNotice asks the server
 * for them, NoticeResponseCallback stores the reply through the setters, and the getters read the
 * values back; clearNotice asks the server to clear one message type. Every key comes from getKey,
 * which appends the current XMPP user id, so each signed-in user keeps separate values. Counts are
 * stored as strings and parsed on read, and the invitation list is stored as JSON.
 */
package com.midalia.szd.common.util;

import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.service.XmppService;

import java.util.ArrayList;

public class NoticeHelper {

    private static LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(SzdApplication.getAppContext());

    public static void getNotice() {
        // The reply is parsed into NoticeData and handed to NoticeResponseCallback.
        ApiClient.get("/user/getMessage.html", NoticeData.class, new NoticeResponseCallback());
    }

    public static void clearNotice(int msgType) {
        RequestParams params = new RequestParams();
        params.put("msgType", String.valueOf(msgType));
        // The reply goes to CommonResponseCallback; no stored counter is reset here.
        ApiClient.get("/user/clearMessage.html", params, CommonResponse.class, new CommonResponseCallback());
    }

    public static void setInvitation(int count) {
        PreferenceUtils.setPrefStringByKey(SzdApplication.getAppContext(), "szd_notice", getKey(AppConstants.NOTICE_TYPE_INVITATION), String.valueOf(count));
    }

    public static int getInvitation() {
        return NumberUtils.parseInt(PreferenceUtils.getPrefStringByKey(SzdApplication.getAppContext(), "szd_notice", getKey(AppConstants.NOTICE_TYPE_INVITATION)));
    }

    /**
     * Stored as received; unlike the other counts it stays a string when read back.
     */
    public static void setDynamic(String count) {
        PreferenceUtils.setPrefStringByKey(SzdApplication.getAppContext(), "szd_notice", getKey(AppConstants.NOTICE_TYPE_DYNAMIC), count);
    }

    public static String getDynamic() {
        return PreferenceUtils.getPrefStringByKey(SzdApplication.getAppContext(), "szd_notice", getKey(AppConstants.NOTICE_TYPE_DYNAMIC));
    }

    public static void setApply(int count) {
        PreferenceUtils.setPrefStringByKey(SzdApplication.getAppContext(), "szd_notice", getKey(AppConstants.NOTICE_TYPE_APPLY), String.valueOf(count));
    }

    public static int getApply() {
        return NumberUtils.parseInt(PreferenceUtils.getPrefStringByKey(SzdApplication.getAppContext(), "szd_notice", getKey(AppConstants.NOTICE_TYPE_APPLY)));
    }

    public static void setInvitationList(ArrayList<String> nickNameList) {
        // A null list keeps the previously stored list.
        if (nickNameList != null) {
            String json = new Gson().toJson(nickNameList);
            PreferenceUtils.setPrefStringByKey(SzdApplication.getAppContext(), "szd_notice", getKey(AppConstants.NOTICE_TYPE_INVITATION_LIST), json);
        }
    }

    public static ArrayList<String> getInvitationList() {
        ArrayList<String> results = new ArrayList<String>();
        String json = PreferenceUtils.getPrefStringByKey(SzdApplication.getAppContext(), "szd_notice", getKey(AppConstants.NOTICE_TYPE_INVITATION_LIST));
        if (!TextUtils.isEmpty(json)) {
            try {
                // With the raw ArrayList type, Gson fills in whatever the JSON elements are, which
                // are Strings for a list of strings. Malformed JSON is swallowed and the empty
                // list is returned, the same as when nothing is stored.
                results = new Gson().fromJson(json, ArrayList.class);
            } catch (Exception e) {

            }
        }

        return results;
    }

    static class NoticeData {
        public String code;
        public String msg;
        public int apply;
        public int invitation;
        /**
         * Stays empty when the server reply has no reply field.
         */
        public String reply = "";
        public ArrayList<String> invitationList;

        /**
         * Gson calls this private constructor by reflection, so field initializers such as reply =
         * "" still run.
         */
        private NoticeData() {
        }
    }

    public static String getKey(int tag) {
        // Unknown tags fall back to the shared key "notice"; APPLY for user id u gives
        // "notice_apply_u".
        String key = "notice";
        switch (tag) {
            case AppConstants.NOTICE_TYPE_INVITATION:
                key = "notice_invitation_"+ XmppService.getMyUid();
                break;
            case AppConstants.NOTICE_TYPE_INVITATION_LIST:
                key = "notice_invitation_list_"+ XmppService.getMyUid();
                break;
            case AppConstants.NOTICE_TYPE_REPLY:
                key = "notice_reply_"+ XmppService.getMyUid();
                break;
            case AppConstants.NOTICE_TYPE_APPLY:
                key = "notice_apply_"+ XmppService.getMyUid();
                break;
            case AppConstants.NOTICE_TYPE_DYNAMIC:
                key = "notice_dynamic_"+ XmppService.getMyUid();
                break;
        }
        return key;
    }
}
