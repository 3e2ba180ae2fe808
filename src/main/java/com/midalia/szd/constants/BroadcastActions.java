/*
 * Intent action strings for broadcasts between components. They fall into groups: service check,
 * user info results, note list refreshes, message send and receive, chat list and unread
 * refreshes, basic data update, message status updates and login conflict. A receiver only matches
 * when its action string is exactly equal to the sender's.
 */
package com.midalia.szd.constants;

/**
 * Broadcast intent actions. Sender and receiver must use the identical string. Every value shares
 * the com.midalia.action prefix.
 */
public class BroadcastActions {
    /**
     * The service check and basic data update actions both use the action.service segment.
     */
    public static final String SERVICE_CHECK = "com.midalia.action.service.check";

    public static final String USERINFO_ALL_INFO_RESULT = "com.midalia.action.userinfo.all_info_result";
    public static final String USERINFO_SHORT_INFO_RESULT = "com.midalia.action.userinfo.short_info_result";
    public static final String USERINFO_UPDATE_COMPLETED = "com.midalia.action.userinfo.update_completed";

    /**
     * Each note refresh action targets one note list, so a sender picks the list to reload by
     * choosing the action.
     */
    public static final String NOTE_DYNAMIC_REFRESH = "com.midalia.action.note.dynamic.refresh"; // 笔记
    public static final String NOTE_CAO_REFRESH = "com.midalia.action.note.cao.refresh";         // 吐槽
    public static final String NOTE_LIFE_REFRESH = "com.midalia.action.note.life.refresh";       // 生活
    public static final String NOTE_CAREER_REFRESH = "com.midalia.action.note.career.refresh";   // 职场
    public static final String NOTE_MY_REFRESH = "com.midalia.action.note.my.refresh";           // 我的笔记

    /**
     * Sending and receiving use separate actions, so a receiver registers for each direction it
     * cares about.
     */
    public static final String MESSAGE_ACTION_SEND = "com.midalia.action.message.send";
    public static final String MESSAGE_ACTION_RECEIVE = "com.midalia.action.message.receive";

    // 刷新聊天列表
    public static final String MESSAGE_LIST_REFRESH = "com.midalia.action.message.list.refresh";
    // 刷新消息未读数
    public static final String MESSAGE_UNREAD_REFRESH = "com.midalia.action.message.unread.refresh";

    public static final String UPDATE_BASIC_DATA = "com.midalia.action.service.update_basic_data";

    /**
     * Private and group message status updates have separate actions.
     */
    public static final String PRIVATE_MESSAGE_STATUS_UPDAET = "com.midalia.action.private_message_status_update";
    public static final String GROUP_MESSAGE_STATUS_UPDAET = "com.midalia.action.group_message_status_update";
    /**
     * Login conflict is the only action under the xmpp segment.
     */
    public static final String LOGIN_CONFLICT = "com.midalia.action.xmpp.login_conflict";
}
