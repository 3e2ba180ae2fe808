/*
 * Turns incoming XMPP packets into stored chat history, notifications and local broadcasts. Chat
 * packets go to savePrivateMsgHistory, which is public and also takes sent messages. Normal
 * packets carry a msgType extension that handleMessageType maps to a stored notice and, for some
 * types, a notification. For each chat message, a MsgHistory row and the per-friend MsgList row
 * are written to AppDatabase and broadcast; then a received message gets a batched receipt through
 * MessageStateManager, and a sent one gets a delayed failure check. Notifications share one id and
 * a one-second quiet window held in static state.
 */
package com.midalia.szd.xmpp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.midalia.szd.R;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.util.ImageFileUtils;
import com.midalia.szd.common.util.NoticeHelper;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.common.model.FaceMap;
import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.constants.MessageTypes;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.MsgHistory;
import com.midalia.szd.db.model.MsgList;
import com.midalia.szd.me.ApplyManagerActivity;
import com.midalia.szd.me.RecruitManagerActivity;
import com.midalia.szd.message.Chat;
import com.midalia.szd.service.XmppService;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.MessageExtension;
import org.jivesoftware.smack.util.XmppDateTime;

public class MessageListener implements PacketListener {

    private static final String TAG = "MessageListener";
    /**
     * Pattern is month, day, hour and minute in the default locale; it formats the date separators
     * stored on history rows.
     */
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
    /**
     * Time of the last posted notification, shared by all calls for the one-second quiet window.
     */
    private static long lastNotifyTime = 0;
    /**
     * Both this and appName are resolved once, when the class loads, from the application context.
     */
    private static LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(SzdApplication
            .getAppContext());
    private static String appName = SzdApplication.getAppContext().getResources().getString(R.string.app_name);

    @Override
    public void processPacket(Packet packet) {
        Message message = (Message) packet;
        if (message.getType() == Message.Type.chat) {
            // A received chat message: isOut 0 and no local file.
            savePrivateMsgHistory(packet, 0, "");
        } else if (message.getType() == Message.Type.groupchat) {
        } else if (message.getType() == Message.Type.normal) {
            handleMessageType(message);
        }
    }

    private void handleMessageType(Message message) {
        MessageExtension msgType = (MessageExtension) message.getExtension("msgType", "msgType");
        // A missing or non-numeric msgType extension gives 0.
        int type = parseIntOrDefault(CommonUtils.getMessageExtensionValue(msgType, "0"), 0);
        String key = NoticeHelper.getKey(type);
        switch (type) {
            case AppConstants.NOTICE_TYPE_INVITATION:
                try {
                    // The body must be an integer; otherwise the break skips both the stored
                    // invitation and the notification.
                    NoticeHelper.setInvitation(Integer.parseInt(message.getBody()));
                } catch (NumberFormatException e) {
                    break;
                }
                showNotification(appName, 0, 0, "有人给你发了职位邀约，速速登岛查看!", type, false, 0);
                break;
            case AppConstants.NOTICE_TYPE_INVITATION_LIST:
                ArrayList<String> invitationList = NoticeHelper.getInvitationList();
                if (invitationList != null) {
                    // The list is kept newest first and capped at 10: with 10 stored, the new body
                    // makes 11 and the loop removes index 10, the oldest. A null list stores
                    // nothing.
                    invitationList.add(0, message.getBody());
                    if (invitationList.size() > 10) {
                        for (int i = invitationList.size() - 1; i > 9; i--){
                            invitationList.remove(i);
                        }
                    }
                    NoticeHelper.setInvitationList(invitationList);
                }
                break;
            case AppConstants.NOTICE_TYPE_REPLY:
                showNotification(appName, 0, 0, message.getBody(), type, false, 0);
                break;
            case AppConstants.NOTICE_TYPE_APPLY:
                // Increments the stored apply count by one per notice.
                NoticeHelper.setApply(NoticeHelper.getApply() + 1);
                showNotification(appName, 0, 0, "有人申请了你的职位，速速登岛查看!", type, false, 0);
                break;
            case AppConstants.NOTICE_TYPE_DYNAMIC:
                // Stores the body with no notification.
                NoticeHelper.setDynamic(message.getBody());
                break;
        }
    }

    /**
     * Posts one high-priority, auto-cancelling notification, with sound and vibration as the
     * preferences allow; each preference defaults to on. When playVoiceAndVibrate is true, no
     * content text or intent is attached; every call here passes false.
     */
    private static void showNotification(String from, int friendUid, int unread, String msg, int msgType, boolean playVoiceAndVibrate, int notificationId) {
        Context appContext = SzdApplication.getAppContext();
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context
                .NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext);
        int defaults = Notification.DEFAULT_LIGHTS;
        if (PreferenceUtils.getBool(appContext, "state_voice", true))
            defaults |= Notification.DEFAULT_SOUND;
        if (PreferenceUtils.getBool(appContext, "state_vibrate", true))
            defaults |= Notification.DEFAULT_VIBRATE;

        long current = System.currentTimeMillis();
        // Within 1000 ms of the previous notification only lights stay: posts at 0 and 400 ms give
        // the second no sound or vibration. The time is stored even when muted, so a post every
        // 500 ms stays silent after the first.
        if (current - lastNotifyTime < 1000)
            defaults = Notification.DEFAULT_LIGHTS;
        lastNotifyTime = current;

        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setDefaults(defaults);
        builder.setAutoCancel(true);
        builder.setContentTitle(appName);
        builder.setTicker(msg);
        builder.setSmallIcon(R.drawable.icon_notify_small);
        builder.setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.drawable
                .icon_notify_large));

        if (!playVoiceAndVibrate) {
            // A positive friendUid opens the chat screen for that friend; notices open a manager
            // screen or MainActivity, chosen by msgType.
            if (friendUid > 0) {
                Intent intent = new Intent(appContext, Chat.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("friendUid", friendUid);
                intent.putExtra("nickname", from);
                intent.putExtra("unread", unread);
                if (Chat.friendUid > 0 && Chat.friendUid == friendUid) {
                    // When the chat screen already shows this friend, setFlags replaces NEW_TASK
                    // with REORDER_TO_FRONT, so that screen is brought forward.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                // Every branch uses request code 0x12f with FLAG_UPDATE_CURRENT, so a newer
                // notification for the same screen overwrites the extras of the earlier
                // PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0x12f, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentText(msg);
                builder.setContentIntent(pendingIntent);
            } else {
                Intent intent;
                if (msgType == AppConstants.NOTICE_TYPE_INVITATION) {
                    intent = new Intent(appContext, ApplyManagerActivity.class);
                    intent.putExtra("position", 1);
                } else if (msgType == AppConstants.NOTICE_TYPE_APPLY) {
                    intent = new Intent(appContext, RecruitManagerActivity.class);
                    intent.putExtra("position", 1);
                } else {
                    intent = new Intent(appContext, MainActivity.class);
                }
                PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0x12f, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentText(msg);
                builder.setContentIntent(pendingIntent);
            }
        }
        // The fixed id 0x1c87 makes each notification replace the previous one.
        notificationManager.notify(0x1c87, builder.build());
    }

    /**
     * isOut is 0 for received and 1 for sent messages. For sent images or voice, localFilePath is
     * the local file. Non-chat packets are ignored.
     */
    public static void savePrivateMsgHistory(Packet packet, int isOut, String localFilePath) {
        Message message = (Message) packet;
        if (message.getType() != Message.Type.chat) {
            return;
        }

        String msgId = message.getPacketID();
        String chatId = CommonUtils.getMessageExtensionValue((MessageExtension) message.getExtension("chatId", "chatId"), "0");

        // Only received messages with a non-empty id are checked; a duplicate gets its receipt
        // queued again, and nothing is stored or broadcast.
        if (isOut == 0 && !TextUtils.isEmpty(msgId) && AppDatabase.getInstance().isExistMsg(msgId)) {
            // 如果接收到的消息已经存在
            MessageStateManager.sendMessageReceipt(Message.Type.chat, chatId);
            return;
        }

        MessageExtension msgTypeExt = (MessageExtension) message.getExtension("msgType", "msgType");
        // A missing or non-numeric msgType falls back to text.
        int msgType = parseIntOrDefault(CommonUtils.getMessageExtensionValue(msgTypeExt, String.valueOf(MessageTypes.MSG_TYPE_TEXT)), MessageTypes.MSG_TYPE_TEXT);
        MessageExtension sendTimeExt = (MessageExtension) message.getExtension("sendTime", "sendTime");
        String sendTime = CommonUtils.getMessageExtensionValue(sendTimeExt, "");

        int myUid, friendUid;
        // For sent messages the friend is the recipient; for received ones the recipient is this
        // user and the friend is the sender.
        if (isOut == 1) {
            // 发送的消息
            myUid = XmppService.getMyUid();
            friendUid = CommonUtils.parseJidServerToUid(packet.getTo());
        } else {
            // 接收的消息
            myUid = CommonUtils.parseJidServerToUid(packet.getTo());
            friendUid = CommonUtils.parseJidServerToUid(packet.getFrom());;
        }

        Date timstamp = new Date();
        // An empty or unparsable sendTime leaves the local receive time.
        if (!TextUtils.isEmpty(sendTime)) {
            try {
                timstamp = XmppDateTime.parseDate(sendTime);
            } catch (ParseException e) {
            }
        }
        long longTimestamp = timstamp.getTime();

        MsgHistory msgHistory = new MsgHistory();
        msgHistory.setMyUid(myUid);
        msgHistory.setFriendUid(friendUid);
        msgHistory.setIsOut(isOut);
        msgHistory.setMsgType(msgType);

        // Sent messages start unsuccessful and keep their raw XML; received ones are successful,
        // with an empty XML field.
        int isSuccess = isOut == 1 ? 0 : 1;
        msgHistory.setIsSuccess(isSuccess);
        msgHistory.setMsgXml(isSuccess== 1 ? "" : message.toXML().toString());
        msgHistory.setTimestamp(longTimestamp);
        if (msgType == MessageTypes.MSG_TYPE_IMAGER) {
            // 图片
            if (isOut == 1 && !TextUtils.isEmpty(localFilePath)) {
                // A sent image with a local file stores the result of
                // ImageFileUtils.saveImageToLocal as content, and the original path as the big
                // image.
                msgHistory.setContent(ImageFileUtils.saveImageToLocal(localFilePath, myUid, friendUid, ImageFileUtils.getFileExtension
                        (ImageFileUtils.getCompressFormat(localFilePath))));
                msgHistory.setBigImg(localFilePath);
            } else {
                // Otherwise the body is the image path, and the big image is its full URL.
                String bigImgPath = message.getBody();
                msgHistory.setContent(bigImgPath);
                msgHistory.setBigImg(CommonUtils.getBigImageFullUrl(bigImgPath));
            }
        } else if (msgType == MessageTypes.MSG_TYPE_VOICE) {
            // 语音
            if (isOut == 1 && !TextUtils.isEmpty(localFilePath)) {
                msgHistory.setContent(localFilePath);
            } else {
                // A received voice body is Base64 data, decoded into a file at a path generated
                // from both uids.
                localFilePath = CommonUtils.generateVoiceFilePath(myUid, friendUid);
                CommonUtils.decoderBase64ToFile(message.getBody(), localFilePath);
                msgHistory.setContent(localFilePath);
            }
            // Only received voice messages start marked unread.
            if (isOut == 0) {
                msgHistory.setUnread(1);
            }
            try {
                File f = new File(localFilePath);
                // The duration is divided by 1000 and rounded up: 2300 gives 3. An IOException
                // leaves ext unset.
                msgHistory.setExt(String.valueOf((int)Math.ceil(CommonUtils.getAmrDuration(f) / 1000.0)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // 文本
            msgHistory.setContent(message.getBody());
        }

        String body = message.getBody();

        String nickname = "新消息";
        // The conversation row is found by friendUid alone.
        MsgList msgList = AppDatabase.getInstance().getMsgList(friendUid);
        if (msgList == null) {
            // A new conversation row gets a placeholder nickname, one unread for a received
            // message, and a date on its first message.
            msgList = new MsgList();
            msgList.setNickname(nickname);
            if (isOut == 0) {
                msgList.setUnread(1);
            }
            msgHistory.setChatDate(DATE_FORMAT.format(longTimestamp));
        } else {
            if (isOut == 0) {
                msgList.setUnread(msgList.getUnread() + 1);
            }
            nickname = msgList.getNickname();
            // 5分钟内的记录不显示时间
            if ((longTimestamp - msgList.getLastTimestamp()) / (1000 * 60) > 5) {
                // Whole minutes are compared: a gap of 5 min 59 s gives 5 and no date, while a gap
                // of 6 min gives 6 and a date.
                msgHistory.setChatDate(DATE_FORMAT.format(longTimestamp));
            }
        }
        // The ids are written on every message, so a new row gets them too.
        msgList.setMyUid(myUid);
        msgList.setFriendUid(friendUid);
        msgList.setLastMsgType(msgType);
        // lastMsg keeps at most the first 100 characters of the body.
        msgList.setLastMsg(truncateText(message.getBody()));
        String notifyMsg;
        if (msgType == MessageTypes.MSG_TYPE_IMAGER) {
            notifyMsg = "[图片]";
        } else if (msgType == MessageTypes.MSG_TYPE_VOICE) {
            notifyMsg = "[语音]";
        } else {
            // Text and any other type pass the type and body to FaceMap.getFaceDescript to build
            // the notification text.
            notifyMsg = FaceMap.getFaceDescript(msgType, message.getBody(), true).toString();
        }
        msgList.setLastTimestamp(longTimestamp);

        // An open chat with this friend resets unread to 0, so any notification posted below
        // carries 0.
        if (Chat.friendUid > 0 && Chat.friendUid == friendUid) {
            // 正在聊天
            msgList.setUnread(0);

            // A notification is posted only when Chat.isChating is false and the message was
            // received.
            if (!Chat.isChating && isOut == 0) {
                showNotification(nickname, friendUid, msgList.getUnread(), nickname + ": " + notifyMsg, msgType, false, 0);
            }

        } else {
            // 不在聊天
            if (isOut == 0) {
                // Outside that chat, only received messages notify; sent ones never do.
                showNotification(nickname, friendUid, msgList.getUnread(), nickname + ": " + notifyMsg, msgType, false, 0);
            }
        }

        // The history row is written before the list row. On SQLException both broadcasts are
        // skipped, and a received message returns without its avatar fetch or receipt.
        try {
            // The id is set only here, just before the insert.
            msgHistory.setMsgId(msgId);
            AppDatabase.getInstance().getMsgHistoryDao().create(msgHistory);
            // createOrUpdate writes the new row or overwrites the existing one.
            AppDatabase.getInstance().getMsgListDao().createOrUpdate(msgList);
            if (isOut == 0) {
                Log.d("MessageListener", "成功接收消息并保存,开始发送广播，更新未读数");
                // The unread refresh goes out only for received messages.
                LocalBroadcastManager.getInstance(SzdApplication.getAppContext()).sendBroadcast(
                        new Intent("com.midalia.action.message.unread.refresh"));
            }

            // Listeners get both rows, and the action tells received from sent.
            Bundle msgBundle = new Bundle();
            msgBundle.putSerializable("msgHistory", msgHistory);
            msgBundle.putSerializable("msgList", msgList);
            Intent intent = new Intent();
            intent.putExtras(msgBundle);
            intent.setAction(isOut == 0 ? "com.midalia.action.message.receive" :
                    "com.midalia.action.message.send");
            LocalBroadcastManager.getInstance(SzdApplication.getAppContext()).sendBroadcast(intent);

            Log.d("MessageListener", "消息处理完成");

        } catch (SQLException e) {
            e.printStackTrace();
            if (isOut == 0) {
                return;
            }
        }

        // 更新头像
        if (TextUtils.isEmpty(msgList.getPortrait())) {
            // A conversation with no portrait asks UserInfoHelper for the friend's short info.
            UserInfoHelper.getUserShortInfo(friendUid, true);
        }

        // Received messages join the batched receipts; sent ones get a delayed check that marks
        // them failed.
        if (isOut == 0) {
            // 发送消息回执
            MessageStateManager.sendMessageReceipt(Message.Type.chat, chatId);
        } else {
            MessageStateManager.addMessageStateListener(Message.Type.chat, msgId, friendUid);
        }
    }

    /**
     * A null value also returns the default, since Integer.parseInt throws NumberFormatException
     * for null.
     */
    private static int parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static String truncateText(String text) {
        // Null and empty text pass through unchanged; a 250-character body becomes its first 100
        // characters.
        if (!TextUtils.isEmpty(text) && text.length() > 100) {
            text = text.substring(0, 100);
        }
        return text;
    }


}
