/*
 * Shows the conversation list: one row per MsgList with portrait, unread badge, nickname, time and
 * a preview of the last message. Rows reuse a MsgListViewHolder stored as the view tag, and
 * updateData swaps in a new list and redraws. Portrait clicks go to MsgListPortraitClickListener,
 * which reads this adapter's context field to start its activity.
 */
package com.midalia.szd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.common.model.FaceMap;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.config.AppConfig;
import com.midalia.szd.constants.MessageTypes;
import com.midalia.szd.db.model.MsgList;
import com.midalia.szd.service.XmppService;

import java.util.Date;
import java.util.List;

/**
 * 消息显示组件
 */
public class MsgListAdapter extends BaseAdapter {
    /**
     * Package-visible so MsgListPortraitClickListener can start activities with it.
     */
    Context context;
    private LayoutInflater inflater = null;
    /**
     * Held by reference; updateData replaces it, and null makes getCount return 0.
     */
    private List<MsgList> conversations;
    // 记录适配器创建的时间
    private long startTime = System.currentTimeMillis();
    private Date prevDate;
    private Date lastDate;

    public MsgListAdapter(Context context, List<MsgList> conversations) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.conversations = conversations;
    }

    @Override
    public int getCount() {
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations == null ? null : conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MsgListViewHolder holder;
        // Only one layout is used, so any recycled view already holds a MsgListViewHolder tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.msg_private_msg_item, null);
            holder = new MsgListViewHolder();
            holder.imgPortrait = (ImageView) convertView.findViewById(R.id.imgPortrait);
            holder.txtMsgCount = (TextView) convertView.findViewById(R.id.txtMsgCount);
            holder.txtNickname = (TextView) convertView.findViewById(R.id.txtNickname);
            holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
            holder.txtContent = (TextView) convertView.findViewById(R.id.txtContent);
            convertView.setTag(holder);
        } else {
            holder = (MsgListViewHolder) convertView.getTag();
        }
        MsgList conversation = conversations.get(position);
        // Per-conversation portrait cache key, for example my uid 5 and friend 9 give "5/9".
        String cacheKey = XmppService.getMyUid() + "/" + conversation.getFriendUid();
        String iconImageFullUrl = CommonUtils.getIconImageFullUrl(conversation.getPortrait());
        // 加载头像
        ImageLoaderHelper.setImage(holder.imgPortrait, iconImageFullUrl, R.drawable.default_portrait, cacheKey, null);
        holder.imgPortrait.setOnClickListener(new MsgListPortraitClickListener(this, conversation));
        // 未读消息
        if (conversation.getUnread() > 0) {
            // The badge is capped: 42 unread shows "42", 99 or 150 show "99".
            String count = String.valueOf(conversation.getUnread() < 99 ? conversation.getUnread() : 99);
            holder.txtMsgCount.setText(count);
            holder.txtMsgCount.setVisibility(View.VISIBLE);
            holder.imgPortrait.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space so the row layout does not shift.
            holder.txtMsgCount.setVisibility(View.INVISIBLE);
        }
        // 用户昵称
        holder.txtNickname.setText(conversation.getNickname());
        // 小二颜色
        holder.txtNickname.setTextColor(conversation.getFriendUid() == AppConfig.XIAO_ER_UID ? context.getResources().getColor(R.color.theme_text) : context.getResources().getColor(R.color.content));
        // Time text comes from CommonUtils.formatTimeString applied to the last message's
        // timestamp.
        holder.txtTime.setText(CommonUtils.formatTimeString(conversation.getLastTimestamp()));
        CharSequence lastMsg;
        // Voice and image messages get fixed labels; every other type is described by
        // FaceMap.getFaceDescript from its type and raw text.
        switch (conversation.getLastMsgType()) {
            case MessageTypes.MSG_TYPE_VOICE:
                lastMsg = "[语音]";
                break;
            case MessageTypes.MSG_TYPE_IMAGER:
                lastMsg = "[图片]";
                break;
            default:
                lastMsg = FaceMap.getFaceDescript(conversation.getLastMsgType(), conversation.getLastMsg());
        }
        holder.txtContent.setText(lastMsg);
        return convertView;
    }

    /**
     * Replaces the list reference rather than copying, then redraws all rows.
     */
    public void updateData(List<MsgList> conversations) {
        this.conversations = conversations;
        notifyDataSetChanged();
    }

    static final class MsgListViewHolder {
        public ImageView imgPortrait;
        public TextView txtMsgCount, txtNickname, txtTime, txtContent;
    }
}
