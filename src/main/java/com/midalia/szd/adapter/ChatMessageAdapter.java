/*
 * Renders one conversation's MsgHistory rows, inflating a left layout for incoming messages and a
 * right layout for outgoing ones, and showing at most one of five content panels per row according
 * to the message type. Each bound row gets click listeners (portrait, sound, voice, image, resend)
 * that receive this adapter and read or write its package-visible context, player, drawable,
 * playingPosition, currentResId and friendUid fields, so those fields are state shared with those
 * listener classes. The static soundPool and soundStreamId are shared by every instance. The host
 * calls onPause to halt voice playback and onDestroy to release media and drop references; after
 * onDestroy, getCount reports 0.
 */
package com.midalia.szd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.model.FaceMap;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.constants.MessageTypes;
import com.midalia.szd.db.model.MsgHistory;
import com.midalia.szd.service.XmppService;
import com.midalia.szd.xmpp.MessageStateManager;

import java.util.List;

import org.jivesoftware.smack.packet.Message;

/**
 * 聊天信息显示的 adapter
 */
public class ChatMessageAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private List<MsgHistory> messages;
    private LayoutInflater inflater = null;
    /**
     * Overwritten at the start of every getView call; it only carries the row being bound during
     * that call.
     */
    private ChatViewHolder holder = null;
    /**
     * Stored as full URLs via getIconImageFullUrl; updateUserInfo replaces both and redraws.
     */
    public String myProtraitUrl = null;
    public String friendProtraitUrl = null;
    /**
     * Built as "myUid/friendUid", for example my uid 5 and friend 9 give "5/9", and passed to the
     * image loader for both portraits.
     */
    private String cacheKey;
    /**
     * One instance is shared by every row whose message is still being sent.
     */
    private RotateAnimation rotateAnimation;
    /**
     * Scratch value written by the face branch of getView and by SoundClickListener; it carries
     * nothing between calls.
     */
    int currentResId = 0;
    /**
     * Created lazily by VoiceClickListener and shared by all voice rows, so only one clip plays at
     * a time.
     */
    MediaPlayer player;
    /**
     * Animation of the voice row clicked most recently; it is stopped on pause, on destroy or when
     * another row is clicked.
     */
    AnimationDrawable drawable;
    Context context;
    /**
     * Row index of the clip started most recently; a click on the same row while it plays only
     * stops playback.
     */
    int playingPosition;
    /**
     * Read by PortraitClickListener when an incoming portrait is clicked.
     */
    int friendUid;

    public ChatMessageAdapter(Context context, int friendUid, List<MsgHistory> messages, String myProtraitUrlParam, String friendProtraitUrlParam) {
        myProtraitUrl = CommonUtils.getIconImageFullUrl(myProtraitUrlParam);
        friendProtraitUrl = CommonUtils.getIconImageFullUrl(friendProtraitUrlParam);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.friendUid = friendUid;
        this.messages = messages;
        // The key is computed once, so a uid change inside XmppService after construction does not
        // reach it.
        cacheKey = XmppService.getMyUid() + "/" + friendUid;
        // The cast needs R.anim.rotating to be a rotate animation; the linear interpolator makes
        // the sending icon spin at constant speed.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotating);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    /**
     * Releases media and drops references; call it once, when the host is torn down.
     */
    public void onDestroy() {
        // soundPool is static, so releasing it here also ends sound playback started from any
        // other adapter instance.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        // The player is stopped only if playing, then released and nulled so a later
        // VoiceClickListener click creates a new one.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        if (drawable != null) {
            drawable.stop();
            drawable = null;
        }
        messages = null;
        context = null;
        inflater = null;
        holder = null;
        myProtraitUrl = null;
    }

    /**
     * Stops playback and shows the voice animation's first frame, but keeps the player so the next
     * click resets and reuses it.
     */
    public void onPause() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        if (drawable != null) {
            drawable.stop();
            drawable.selectDrawable(0);
        }
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list; returns null only
        // after onDestroy.
        return messages == null ? null : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cleared so the assignment inside the next condition starts from null.
        holder = null;
        final MsgHistory message = messages.get(position);
        final int orientation = message.getIsOut();
        // Holders are tagged under R.id.tag_start plus orientation, so a recycled view built for
        // the other side has no holder under this key and a new layout is inflated; for example,
        // an outgoing row (1) given a view built for incoming (0) finds nothing at tag_start+1 and
        // inflates the right layout.
        if (convertView == null || (holder = (ChatViewHolder) convertView.getTag(R.id.tag_start + orientation)) == null) {
            // Only 0 means incoming; any other getIsOut value gets the right-side layout.
            if (message.getIsOut() == 0) {
                convertView = inflater.inflate(R.layout.msg_chat_item_left, null);
            } else {
                convertView = inflater.inflate(R.layout.msg_chat_item_right, null);
            }
            holder = new ChatViewHolder();
            holder.layoutContent = (RelativeLayout) convertView.findViewById(R.id.layoutContent);
            holder.layoutFace = (RelativeLayout) convertView.findViewById(R.id.layoutFace);
            holder.layoutSound = (RelativeLayout) convertView.findViewById(R.id.layoutSound);
            holder.layoutImage = (RelativeLayout) convertView.findViewById(R.id.layoutImage);
            holder.layoutVoice = (RelativeLayout) convertView.findViewById(R.id.layoutVoice);
            holder.imgPortrait = (ImageView) convertView.findViewById(R.id.imgPortrait);
            holder.txtDateTime = (TextView) convertView.findViewById(R.id.txtDateTime);
            holder.msgState = (ImageView) convertView.findViewById(R.id.msgState);
            holder.txtContent = (TextView) convertView.findViewById(R.id.txtContent);
            holder.faceContent = (ImageView) convertView.findViewById(R.id.faceContent);
            holder.soundContent = (TextView) convertView.findViewById(R.id.soundContent);
            holder.voiceTime = (TextView) convertView.findViewById(R.id.voiceTime);
            holder.voicePlay = (TextView) convertView.findViewById(R.id.voicePlay);
            holder.imageContent = (ImageView) convertView.findViewById(R.id.imageContent);
            convertView.setTag(R.id.tag_start + orientation, holder);
        }
        // Date and content visibility are reset first because a recycled view may still carry a
        // notice or a dated row's state.
        holder.txtDateTime.setVisibility(View.GONE);
        holder.txtContent.setVisibility(View.VISIBLE);
        holder.imgPortrait.setVisibility(View.VISIBLE);
        // orientation 1 shows my portrait; any other value shows the friend's.
        ImageLoaderHelper.setImage(holder.imgPortrait, orientation == 1 ? myProtraitUrl : friendProtraitUrl, R.drawable.default_portrait, cacheKey, null);
        holder.imgPortrait.setOnClickListener(new PortraitClickListener(this, orientation));
        if (!TextUtils.isEmpty(message.getChatDate())) {
            holder.txtDateTime.setText(message.getChatDate());
            holder.txtDateTime.setVisibility(View.VISIBLE);
            // Notice rows set a background on this label, so a dated row clears it.
            holder.txtDateTime.setBackgroundResource(0);
        }
        // With empty content the type switch is skipped, so the panels keep whatever visibility
        // the recycled view last had.
        if (!TextUtils.isEmpty(message.getContent())) {
            switch (message.getMsgType()) {
                case MessageTypes.MSG_TYPE_TEXT: {
                    showOnlyContent(holder, holder.layoutContent);
                    // Converted with the application context, not the adapter's context.
                    SpannableStringBuilder builder = CommonUtils.stringToSpannable(SzdApplication.getAppContext(), message.getContent(), false);
                    holder.txtContent.setText(builder);
                    setBubbleBackground(holder.layoutContent, orientation);
                    break;
                }
                case MessageTypes.MSG_TYPE_FACE: {
                    // Reset so that a tag found in no face map falls back to a plain text bubble.
                    currentResId = 0;
                    // The tag prefix picks which map is checked; index 1 of the matching entry is
                    // parsed as a drawable resource id.
                    if (message.getContent().startsWith("[dabiaoqing_") && FaceMap.getDaBiaoQing().containsKey(message.getContent())) {
                        currentResId = Integer.parseInt(FaceMap.getDaBiaoQing().get(message.getContent())[1]);
                    } else if (message.getContent().startsWith("[gongting_") && FaceMap.getGongTing().containsKey(message.getContent())) {
                        currentResId = Integer.parseInt(FaceMap.getGongTing().get(message.getContent())[1]);
                    } else if (message.getContent().startsWith("[chaowen_") && FaceMap.getChaoWen().containsKey(message.getContent())) {
                        currentResId = Integer.parseInt(FaceMap.getChaoWen().get(message.getContent())[1]);
                    }
                    if (currentResId > 0) {
                        showOnlyContent(holder, holder.layoutFace);
                        holder.txtContent.setText(null);
                        holder.faceContent.setImageResource(currentResId);
                        // Faces are capped at 80dp on their longer side; if 80dp is 240px, a
                        // 480x240 image gets scale 0.5 and 240x120, and a 200x400 image gets scale
                        // 0.6 and 120x240.
                        int defaultWidth = CommonUtils.dip2px(SzdApplication.getAppContext(), 80);
                        // The whole resource is decoded only to read its pixel size for the
                        // scaling below.
                        Bitmap bitmap = BitmapFactory.decodeResource(SzdApplication.getAppContext().getResources(), currentResId);
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        // Reset to wrap_content first so a recycled row does not keep a size set
                        // for another face; images within the cap keep it.
                        holder.faceContent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                        if (w > defaultWidth || h > defaultWidth) {
                            if (w > h) {
                                float scale = (float) defaultWidth / w;
                                holder.faceContent.setLayoutParams(new RelativeLayout.LayoutParams(defaultWidth, (int) (h * scale)));
                            } else {
                                float scale = (float) defaultWidth / h;
                                holder.faceContent.setLayoutParams(new RelativeLayout.LayoutParams((int) (w * scale), defaultWidth));
                            }
                        }
                    } else {
                        // An unrecognised face tag is shown as its raw text in a normal bubble.
                        showOnlyContent(holder, holder.layoutContent);
                        holder.txtContent.setText(message.getContent());
                        setBubbleBackground(holder.layoutContent, orientation);
                    }
                    break;
                }
                case MessageTypes.MSG_TYPE_SOUND: {
                    showOnlyContent(holder, holder.layoutSound);
                    // The label comes from index 0 of the getShenYin entry. Playback uses
                    // getSoundMap when the label is clicked. An unknown tag shows as its text.
                    String[] sound = FaceMap.getShenYin().get(message.getContent());
                    holder.soundContent.setText(sound != null ? sound[0] : message.getContent());
                    holder.soundContent.setOnClickListener(new SoundClickListener(this, message));
                    break;
                }
                case MessageTypes.MSG_TYPE_VOICE: {
                    showOnlyContent(holder, holder.layoutVoice);
                    // getExt holds the clip length in seconds; "10" shows as 10″ and gives a play
                    // bar of dip2px(10*2+60), that is 80dp wide. A non-numeric ext makes parseInt
                    // throw.
                    holder.voiceTime.setText(message.getExt() + "″");
                    int length = Integer.parseInt(message.getExt());
                    holder.voicePlay.setWidth(CommonUtils.dip2px(context, length * 2 + 60));
                    // Unread 1 puts the notice drawable above the duration; VoiceClickListener
                    // clears it when the clip is played.
                    if (message.getUnread() == 1) {
                        holder.voiceTime.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.notice), null, null);
                    } else {
                        holder.voiceTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                    // The row position is passed so a second click on the same playing row stops
                    // it instead of restarting.
                    holder.layoutVoice.setOnClickListener(new VoiceClickListener(this, message, position));
                    break;
                }
                case MessageTypes.MSG_TYPE_IMAGER: {
                    showOnlyContent(holder, holder.layoutImage);
                    holder.imageContent.setAdjustViewBounds(true);
                    holder.imageContent.setOnClickListener(new ImageClickListener(this, message));
                    // Outgoing images are decoded directly from the file path held in content;
                    // incoming ones go through ImageLoaderHelper with the default image as
                    // placeholder.
                    if (orientation == 1) {
                        holder.imageContent.setImageBitmap(BitmapFactory.decodeFile(message.getContent()));
                    } else {
                        ImageLoaderHelper.setImage(holder.imageContent, message.getContent(), R.drawable.default_image);
                    }
                    break;
                }
                case MessageTypes.MSG_TYPE_NOTICE: {
                    // Passing null hides every content panel; the notice text is shown in the date
                    // label with the time-bubble background and no portrait.
                    showOnlyContent(holder, null);
                    holder.txtDateTime.setText(message.getContent());
                    holder.txtDateTime.setBackgroundResource(R.drawable.msg_chat_bg_time);
                    holder.imgPortrait.setVisibility(View.GONE);
                    break;
                }
            }
        }
        // Delivery state is only drawn for outgoing rows; the icon is hidden first so an unmatched
        // state leaves it hidden.
        if (message.getIsOut() == 1) {
            holder.msgState.setVisibility(View.GONE);
            switch (message.getIsSuccess()) {
                case AppConstants.MESSAGE_TYPE_ERROR: {
                    holder.msgState.clearAnimation();
                    holder.msgState.setVisibility(View.VISIBLE);
                    holder.msgState.setImageResource(R.drawable.msg_failed);
                    // A click on the failed icon resends through ResendClickListener, which flips
                    // the state to sending and redraws.
                    holder.msgState.setOnClickListener(new ResendClickListener(this, message));
                    break;
                }
                case AppConstants.MESSAGE_TYPE_NONE: {
                    holder.msgState.setImageResource(R.drawable.msg_sending);
                    // The shared rotate animation spins the sending icon until a later bind clears
                    // it.
                    holder.msgState.startAnimation(rotateAnimation);
                    holder.msgState.setOnClickListener(null);
                    holder.msgState.setVisibility(View.VISIBLE);
                    // Called on every bind of a row still in the sending state, so redraws
                    // register the same id again.
                    MessageStateManager.addMessageStateListener(Message.Type.chat, message.getMsgId(), message.getFriendUid());
                    break;
                }
                case AppConstants.MESSAGE_TYPE_SUCCESS: {
                    // clearAnimation stops a spinner left over from when this recycled icon showed
                    // a sending row.
                    holder.msgState.clearAnimation();
                    holder.msgState.setVisibility(View.GONE);
                    holder.msgState.setOnClickListener(null);
                    break;
                }
            }
        }
        return convertView;
    }

    /**
     * Views looked up once per inflated layout and reused through the view tag.
     */
    static final class ChatViewHolder {
        public RelativeLayout layoutContent, layoutFace, layoutSound, layoutImage, layoutVoice;
        public ImageView imgPortrait, msgState, faceContent, imageContent;
        public TextView txtDateTime, txtContent, soundContent, voiceTime, voicePlay;
    }

    /**
     * Converts both raw portrait paths to full URLs and redraws every row.
     */
    public void updateUserInfo(String myProtraitUrl, String friendProtraitUrl) {
        this.myProtraitUrl = CommonUtils.getIconImageFullUrl(myProtraitUrl);
        this.friendProtraitUrl = CommonUtils.getIconImageFullUrl(friendProtraitUrl);
        notifyDataSetChanged();
    }

    /**
     * Hides all five panels, then shows contentView; null leaves all hidden, as notice rows need.
     */
    private void showOnlyContent(ChatViewHolder holder, View contentView) {
        holder.layoutContent.setVisibility(View.GONE);
        holder.layoutFace.setVisibility(View.GONE);
        holder.layoutSound.setVisibility(View.GONE);
        holder.layoutImage.setVisibility(View.GONE);
        holder.layoutVoice.setVisibility(View.GONE);
        if (contentView != null)
            contentView.setVisibility(View.VISIBLE);
    }

    private void setBubbleBackground(RelativeLayout layout, int orientation) {
        // 0 uses the left bubble; any other value uses the right bubble.
        layout.setBackgroundResource(orientation == 0 ? R.drawable.msg_chat_bg_left_selector : R.drawable.msg_chat_bg_right_selector);
    }

    /**
     * Static, so one pool is shared across adapter instances; SoundClickListener replaces it on
     * each click and onDestroy releases it.
     */
    static SoundPool soundPool;
    /**
     * Holds the value returned by the most recent SoundPool.load; 0 means nothing has been loaded
     * yet.
     */
    static int soundStreamId;
}
