/*
 * Talent home page built on PersonBaseActivity. initData sets resumeType to 0, reads the
 * "position" extra and works out header sizes and the scroll limit, and addActionButtons may add a
 * chat button. A chat click first seeds a local default notice message for that user, then opens
 * Chat with the target uid and nickname. A more click opens a share menu, but only once shareData
 * is present.
 */
package com.midalia.szd.other;

import android.content.Intent;
import android.view.View;

import com.midalia.szd.R;
import com.midalia.szd.common.util.BehaviorLogger;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.widget.ShareDialog;
import com.midalia.szd.constants.MessageTypes;
import com.midalia.szd.db.DatabaseHelper;
import com.midalia.szd.db.model.MsgHistory;
import com.midalia.szd.message.Chat;
import com.midalia.szd.service.XmppService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 人才主页
 *
 */

public class PersonHomeActivity extends PersonBaseActivity {
    private ShareDialog moreMenu;

    @Override
    protected void initData() {
        resumeType = 0;
        position = getIntent().getIntExtra("position", 0);
        int minHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
        headerHeight = getResources().getDimensionPixelSize(
                R.dimen.header_height);
        // The limit is minus the min header and top bar heights, plus 40dp: with 100px, 150px and
        // 40dp at density 3 (120px), it comes to -130.
        scrollLimit = -minHeaderHeight - getResources().getDimensionPixelSize(
                R.dimen.topbar_height)
                + CommonUtils.dip2px(PersonHomeActivity.this, 40.0F);
    }

    @Override
    protected void addActionButtons(){
        // The chat button is added only when viewing another user, and only when the activity was
        // not started with isFromChat set to true.
        if(targetUid != XmppService.getMyUid() &&
                (getIntent() == null || !getIntent().getBooleanExtra("isFromChat", false))) {
            View view = getLayoutInflater().inflate(
                    R.layout.resume_button_home_page, null);
            view.findViewById(R.id.chat).setOnClickListener(this);
            buttonContainer.addView(view);
        }
    }

    @Override
    public void onValidClick(View v) {
        super.onValidClick(v);
        switch (v.getId()){
            case R.id.chat:
                BehaviorLogger.logUserBehavior(3002, 2, true);
                // Inserting before startActivity puts the default row in the database before Chat
                // is opened.
                insertDefaultMessage(targetUid);
                Intent intent = new Intent(v.getContext(), Chat.class);
                intent.putExtra("friendUid", targetUid);
                intent.putExtra("nickname", nickname);
                startActivity(intent);
                break;
            case R.id.more:
                // The menu is built on first use and reused afterwards; it is shown only while
                // shareData is set.
                if (moreMenu == null) {
                    moreMenu = new ShareDialog(this);
                }
                if(shareData!=null && shareData!=null) {
                    moreMenu.setParams(targetUid, 4, shareData);
                    moreMenu.show();
                }
                break;
        }
    }

    /**
     * 插入默认消息
     */
    private void insertDefaultMessage(int friendUid) {
        // Any exception from the queries or the insert is caught and dropped, so the chat still
        // opens.
        try {
            int myUid = XmppService.getMyUid();
            // The msgId is fixed for each pair of users, e.g. 12-34-talent-default-msg, so a
            // second visit finds the earlier row and inserts nothing.
            String msgId = myUid + "-" + friendUid + "-talent-default-msg";
            MsgHistory msgHistory;
            //检查是否已经插入过默认消息
            msgHistory = DatabaseHelper.getInstance().getMsgHistoryDao().queryBuilder()
                    .where().eq("msgId", msgId).queryForFirst();
            //若没有默认消息且与对方无聊天记录，则插入一条默认消息
            if (msgHistory == null) {
                // This check matches on friendUid alone, so any stored message with this user
                // skips the insert.
                msgHistory = DatabaseHelper.getInstance().getMsgHistoryDao().queryBuilder()
                        .where().eq("friendUid", friendUid).queryForFirst();
                if (msgHistory == null) {
                    // The new row is a notice-type message with isOut 0, stamped with the current
                    // time. Its chatDate uses the MM月dd日 HH:mm pattern in the default locale.
                    long timestamp = System.currentTimeMillis();
                    SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm", Locale
                            .getDefault());
                    String content = getString(R.string.msg_talent_default_msg);
                    msgHistory = new MsgHistory();
                    msgHistory.setMyUid(myUid);
                    msgHistory.setFriendUid(friendUid);
                    msgHistory.setIsOut(0);
                    msgHistory.setMsgType(MessageTypes.MSG_TYPE_NOTICE);
                    msgHistory.setContent(content);
                    msgHistory.setTimestamp(timestamp);
                    msgHistory.setMsgId(msgId);
                    String chatDate = format.format(new Date(timestamp));
                    msgHistory.setChatDate(chatDate);
                    DatabaseHelper.getInstance().getMsgHistoryDao().createOrUpdate(msgHistory);
                }
            }
        } catch (Exception exception) {

        }
    }
}
