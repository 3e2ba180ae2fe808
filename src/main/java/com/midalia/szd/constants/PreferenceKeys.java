/*
 * Key strings for stored user login state, first-use and version markers, and notice entries. The
 * first groups are complete key names, while the NOTICE_ values ending in an underscore are
 * prefixes with something appended.
 */
package com.midalia.szd.constants;

public class PreferenceKeys {
    public static final String USER_LOGIN_INFO = "user_login_info";
    public static final String USER_UID = "user_uid";
    public static final String USER_PASSWORD = "user_password";
    public static final String USER_STATUS = "user_status";
    public static final String USER_NAME = "user_name";

    /**
     * Marks whether the user has used the profile yet.
     */
    public static final String USER_FIRST_USE_PROFILE = "user_first_use_profile";

    public static final String NOTICE_SERVER_LAST_VERSION = "notice_server_last_version";

    public static final String USER_LAST_VERSION = "user_last_version";

    /**
     * Unlike its neighbours, this value names the notice store itself rather than one key in it.
     */
    public static final String NOTICE_FILE_NAME = "szd_notice";

    /**
     * These five prefixes match NOTICE_TYPE_INVITATION through NOTICE_TYPE_DYNAMIC in
     * AppConstants, in the same order.
     */
    public static final String NOTICE_INVITATION = "notice_invitation_";
    public static final String NOTICE_INVITATION_LIST = "notice_invitation_list_";
    public static final String NOTICE_REPLY = "notice_reply_";
    public static final String NOTICE_APPLY = "notice_apply_";
    public static final String NOTICE_DYNAMIC = "notice_dynamic_";
}
