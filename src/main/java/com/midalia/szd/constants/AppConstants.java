/*
 * Shared constant values for environments, server response codes, login and register types, user
 * sex and status, notice types, verification code purposes and message send states.
 */
package com.midalia.szd.constants;

public class AppConstants {

    public static final String ENV_DEV = "dev";
    public static final String ENV_TEST = "test";
    public static final String ENV_PRO = "pro";
    /**
     * Response codes are compared as strings, so the leading zeros matter: "0000" is not the same
     * as "0".
     */
    public static final String SYS_RESPONSE_SUCCESS = "0000"; //成功
    public static final String SYS_RESPONSE_NO_MORE_DATA = "0001"; //无更多数据
    public static final int LOGIN_TYPE_PHONE = 1; // 手机登录
    public static final int USER_SEX_NONE = 0;
    public static final int USER_SEX_MALE = 1;
    public static final int USER_SEX_FEMALE = 2;
    public static final int USER_STATUS_OK = 1;
    public static final int USER_STATUS_NOT_COMPLETE = 0;
    /**
     * Notice types run from 1 to 5 and pair one-for-one with the NOTICE_ prefixes in
     * PreferenceKeys.
     */
    public static final int NOTICE_TYPE_INVITATION = 1;
    public static final int NOTICE_TYPE_INVITATION_LIST = 2;
    public static final int NOTICE_TYPE_REPLY = 3;
    public static final int NOTICE_TYPE_APPLY = 4;
    public static final int NOTICE_TYPE_DYNAMIC = 5;
    public static final int USER_REGISTER_TYPE_PHONENUM = 1;
    public static final int IDENTIFY_CODE_REGISTER = 1;
    public static final int IDENTIFY_CODE_RESET_PWD = 2;
    /**
     * Send states: -1 failure, 0 none, 1 sent, 2 toast.
     */
    public static final int MESSAGE_TYPE_ERROR = -1;  // 失败
    public static final int MESSAGE_TYPE_NONE = 0;
    public static final int MESSAGE_TYPE_SUCCESS = 1; // 发送成功
    public static final int MESSAGE_TYPE_TOAST = 2;

}
