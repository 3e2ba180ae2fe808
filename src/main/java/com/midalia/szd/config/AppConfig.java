/*
 * Holds app-wide settings as static fields: environment, server addresses, sizes, timeouts,
 * database name and version, and polling intervals. The fields that are not final can be
 * reassigned at run time.
 */
package com.midalia.szd.config;

public class AppConfig {

    /**
     * ENVIRONMENT is a compile-time constant, so its value is inlined here even though it is
     * declared below.
     */
    public static String CONFIG_URL = "http://config.jobapp.example:8080/config.html?env=" + AppConfig.ENVIRONMENT;
    public static final String ENVIRONMENT = "pro";
    public static final int IMAGE_MAX_SIZE = 1000;
    public static final int SERVICE_INTERVAL_LOAD_MESSAGE = 300;
    public static final int VOICE_MAX_TIME = 60;
    public static final int VOICE_MIN_TIME = 1;
    public static final int DEFAULT_INTERVAL_SECONDS = 60;

    /**
     * NOTICE_UID copies this value once at class initialization; assigning this field later does
     * not change NOTICE_UID.
     */
    public static int XIAO_ER_UID = 2;

    /**
     * Conversation of the system notices (message.Notice): the assistant account.
     */
    public static int NOTICE_UID = XIAO_ER_UID;

    public static String XIAO_ER_PORTRAIT_URL = "/header/default/icon/2.jpg";

    public static int PACKET_REPLY_TIMEOUT = 5000;

    public static String DB_NAME = "szd.db";
    public static int DB_VERSION = 2;

    public static int MSG_LIST_PAGE_SIZE = 10;
    /**
     * MESSAGE_RECEIPT_TIMEOUT has no unit stated, unlike the seconds group below.
     */
    public static int MESSAGE_RECEIPT_TIMEOUT = 5;
    // seconds
    public static int SERVICE_INTERVAL_SECONDS = 60;
    public static int SERVICE_INTERVAL_PING = 60;

    // 游戏平台地址
    public static String GAME_SERVER_URL = "http://autobox.meiriq.com";

}
