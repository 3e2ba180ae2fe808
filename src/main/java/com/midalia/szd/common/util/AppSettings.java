/*
 * Stores per-user integer settings in the default SharedPreferences by appending the current uid
 * from XmppService to each key prefix, so switching users reads a separate set of values.
 */
package com.midalia.szd.common.util;

import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.service.XmppService;

/**
 * Per-user settings: pending notice counts of the manager screens and the company verification
 * state. Keys end with the current uid, like NoticeHelper's.
 */
public class AppSettings {

    private static int get(String key) {
        // Missing keys read as 0; with uid 42, getJobNotice looks up "notice_job_42", and the uid
        // is fetched again on every call.
        return PreferenceUtils.getInt(SzdApplication.getAppContext(), key + XmppService.getMyUid(), 0);
    }

    private static void set(String key, int value) {
        PreferenceUtils.setInt(SzdApplication.getAppContext(), key + XmppService.getMyUid(), value);
    }

    public static int getJobNotice() {
        return get("notice_job_");
    }

    public static void setJobNotice(int count) {
        set("notice_job_", count);
    }

    public static int getRecruitNotice() {
        return get("notice_recruit_");
    }

    public static void setRecruitNotice(int count) {
        set("notice_recruit_", count);
    }

    public static void setFavoriteMeNotice(int count) {
        set("notice_favorite_me_", count);
    }

    public static void setFavoriteMyJobNotice(int count) {
        set("notice_favorite_my_job_", count);
    }

    public static int getVerityState() {
        return get("verity_state_");
    }

    /**
     * The state is kept as a plain int under "verity_state_" plus the uid, so its meaning depends
     * on the codes callers pass in.
     */
    public static void setVerityState(int state) {
        set("verity_state_", state);
    }
}
