/*
 * Binds MessageResponse.Message entries to rows from message_list_view_item, filling in avatar and
 * name, date, a reply or like line, and the message body as either text or an image. Each getView
 * reuses a MessageViewHolder stored in the row tag, then runs three independent switches on
 * bbsType, refType and contentType to decide which views show and what they hold. The picture base
 * URL is read once from the server config at construction and prefixed to image content. For
 * posters shown by name, avatar clicks open OtherPersonActivity through OtherPersonClickListener,
 * which uses this adapter's context.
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
import com.midalia.szd.common.model.MessageResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ConfigHelper;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.widget.RoundImageView;

import java.util.List;

/**
 * 消息适配器
 */
public class MessageListAdapter extends BaseAdapter {

    /**
     * Package-visible so OtherPersonClickListener can start an activity from it.
     */
    Context context;
    private List<MessageResponse.Message> messages;
    private String picBaseUrl;

    public MessageListAdapter(Context context, List<MessageResponse.Message> messages){
        this.context = context;
        this.messages = messages;
        // Read once here, so a later change to the server config's picture URL does not reach this
        // adapter.
        picBaseUrl = ConfigHelper.getServerConfig().getPicURL();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageResponse.Message message = messages.get(position);
        MessageViewHolder holder;
        // 通用部分
        if(convertView == null){
            holder = new MessageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.message_list_view_item, null, false);
            holder.headerImage = (RoundImageView)convertView.findViewById(R.id.riv_header);
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
            holder.dateText = (TextView)convertView.findViewById(R.id.tv_date);
            holder.praiseIcon = (ImageView)convertView.findViewById(R.id.iv_praise);
            holder.commentText = (TextView)convertView.findViewById(R.id.tv_comment);
            holder.contentImage = (ImageView)convertView.findViewById(R.id.iv_content);
            holder.contentText = (TextView)convertView.findViewById(R.id.tv_content);

            convertView.setTag(holder);
        }else{
            holder = (MessageViewHolder)convertView.getTag();
        }
        // 动态的不同设置
        switch (message.getBbsType()){
            // bbsType 2 and 3 share one path, where the poster is shown anonymously or by name
            // depending on getAnonymity; type 1 always uses the fixed tucao avatar and label.
            case 2:
            case 3:
                switch (message.getAnonymity()){
                    // 匿名，设置匿名头像与昵称
                    case 1:
                        holder.headerImage.setImageResource(R.drawable.pic_head_niming);
                        // Turning clickability off matters because a recycled row may still carry
                        // a profile listener from an earlier named message.
                        holder.headerImage.setClickable(false);
                        holder.nameText.setText(R.string.anonymity);
                        break;
                    default:
                        // 非匿名，设置头像与昵称，点击头像转到他人信息界面
                        ImageLoaderHelper.setImage(holder.headerImage,
                                CommonUtils.getIconImageFullUrl(message.getUser().getHeaderIcon()), R.drawable.default_portrait);
                        holder.nameText.setText(message.getUser().getNickname());
                        // This restores clicks that an earlier anonymous binding of the same row
                        // turned off; the listener is rebuilt on every bind so it carries this
                        // row's message.
                        holder.headerImage.setClickable(true);
                        holder.headerImage.setOnClickListener(new OtherPersonClickListener(this, message));

                        break;
                }
                break;
            case 1:
                holder.headerImage.setImageResource(R.drawable.pic_head_tucao);
                holder.headerImage.setClickable(false);
                holder.nameText.setText(R.string.tucao);
                break;
        }
        // --------------------------------时间--------------------
        holder.dateText.setText(message.getDate());
        // -------------------------------评论与点赞--------------------
        switch (message.getRefType()){
            // Ref types 1 and 2 show the reply text with the like icon hidden; types 3 and 4 show
            // the icon with the fixed strings zan_bbs or zan_comment.
            case 1:
            case 2:
                holder.praiseIcon.setVisibility(View.GONE);
                holder.commentText.setText(CommonUtils.stringToSpannable(context, message.getReplyContent(), false));
                break;
            case 3:
                holder.praiseIcon.setVisibility(View.VISIBLE);
                holder.commentText.setText(R.string.zan_bbs);
                break;
            case 4:
                holder.praiseIcon.setVisibility(View.VISIBLE);
                holder.commentText.setText(R.string.zan_comment);
                break;
        }

        // --------------------------------留言--------------------
        switch (message.getContentType()){
            // Content type 1 shows the text view and hides the image; type 2 does the reverse and
            // loads picBaseUrl plus the content, so for type 2 the content holds an image path
            // rather than text.
            case 1:
                holder.contentImage.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(CommonUtils.stringToSpannable(context, message.getContent(), false));
                break;
            case 2:
                holder.contentImage.setVisibility(View.VISIBLE);
                holder.contentText.setVisibility(View.GONE);
                ImageLoaderHelper.setImage(holder.contentImage, picBaseUrl + message.getContent(), R.drawable.default_image);
                break;
        }
        return convertView;
    }

    /**
     * protected修饰，自包访问控制
     */
    protected class MessageViewHolder{
        // 头像图
        private RoundImageView headerImage;
        // 昵称
        private TextView nameText;
        // 日期
        private TextView dateText;
        // 点赞图标
        private ImageView praiseIcon;
        // 评论内容
        private TextView commentText;
        // 留言图片
        private ImageView contentImage;
        // 留言文字
        private TextView contentText;
    }

}
