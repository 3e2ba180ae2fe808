/*
 * Integer codes for face categories (0 to 4) and chat message types (1 to 6). The two ranges
 * overlap, so a bare value does not tell which kind it is.
 */
package com.midalia.szd.constants;

public class MessageTypes {
    // 表情分类
    public static final int FACE_TYPE_DA_BIAO_QING = 0; //大表情
    public static final int FACE_TYPE_GONG_TING = 1; //宫廷
    public static final int FACE_TYPE_CHAO_WEN = 2; //潮文
    public static final int FACE_TYPE_TEXT_EMOJI = 3; //字符emoji
    public static final int FACE_TYPE_TEXT_SYMBOL = 4; //颜符

    /**
     * Message types start at 1; text is 1 and notice is 6.
     */
    public static final int MSG_TYPE_TEXT = 1;      // 文字消息
    public static final int MSG_TYPE_FACE = 2;      // 表情消息
    public static final int MSG_TYPE_SOUND = 3;     // 音频消息
    public static final int MSG_TYPE_VOICE = 4;     // 语音消息
    public static final int MSG_TYPE_IMAGER = 5;    // 图片消息
    public static final int MSG_TYPE_NOTICE = 6;    // 通知消息
}
