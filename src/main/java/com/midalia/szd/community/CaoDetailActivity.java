/*
 * Shows one post, parsed from JSON in the launching intent, with its text, images, praise, share
 * and comment-count controls in a list header and its comments as rows below. onCreate parses the
 * note, gives its ids to a CommentFragment placed in the bottom layout, builds the views and then
 * requests the comment list. A comment sent through the fragment comes back through onComment,
 * which appends a locally built row instead of reloading. The reply target lives in replyTo, floor
 * and the fragment's own floor; resetReplyTarget puts all three back to the post itself, and any
 * list scroll with the input focused does the same.
 */
package com.midalia.szd.community;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.CaoComment;
import com.midalia.szd.common.model.CaoCommentResponse;
import com.midalia.szd.common.model.Comment;
import com.midalia.szd.common.model.Note;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.EmojiHelper;
import com.midalia.szd.common.util.TimeFormatter;
import com.midalia.szd.common.widget.ImageGridLayout;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.util.ArrayList;

public class CaoDetailActivity extends BaseActivity implements AbsListView.OnScrollListener, CommentFragment.OnCommentListener{

    /**
     * Tag handed to ApiClient with the comment-list request; it holds the runtime class's simple
     * name.
     */
    final String tag = getClass().getSimpleName();

    /**
     * Post on screen; parsed once in onCreate, after which onComment increments its comment count
     * locally.
     */
    Note note;
    PullToRefreshLayout refreshLayout;
    PullableListView listView;
    CommentAdapter adapter;
    CommentFragment commentFragment;

    private TextView commentCountView;// 帖子评论数View

    /**
     * Comment being answered, or null for a comment on the post itself; onComment quotes it
     * together with floor.
     */
    CaoComment replyTo;
    /**
     * Floor number of the reply target; -1 when there is none, as set by resetReplyTarget.
     */
    int floor = -1;
    /**
     * Read from the "tagCommentId" intent extra, 0 when the extra is absent.
     */
    int tagCommentId = 0;//目标评论id

    View emptyTipView;

    /**
     * Handler built around this activity.
     */
    Handler handler = new CaoDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tagCommentId = getIntent().getIntExtra("tagCommentId", 0);
        String noteJson = getIntent().getStringExtra("note");
        // The post arrives as JSON text in the "note" extra; the next line reads note.bbs and
        // note.user.uid, so both must be present in that JSON.
        note = new com.google.gson.Gson().fromJson(noteJson, Note.class);
        commentFragment = new CommentFragment();
        // Default target for the comment box: the post id, the poster's uid and "1", the same
        // values resetReplyTarget restores.
        commentFragment.setParams(String.valueOf(note.bbs), String.valueOf(note.user.uid), "1");

        // The layout must be set before the transaction so that R.id.bottom_layout exists to hold
        // the fragment.
        setContentView(R.layout.activity_cao_detail);
        getSupportFragmentManager().beginTransaction().replace(R.id.bottom_layout, commentFragment).commit();
        initViews();
        loadComments();
    }

    private void initViews(){

        TextView title = (TextView)findViewById(R.id.title);
        title.setText("帖子详情");

        TextView back = (TextView)findViewById(R.id.back);
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0 ,0);
        back.setOnClickListener(new CaoDetailBackListener(this));

        TextView moreButton = (TextView)findViewById(R.id.done);
        moreButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dot_more, 0, 0, 0);
        moreButton.setOnClickListener(new CaoActionClickListener(this));

        refreshLayout = (PullToRefreshLayout)findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new CaoDetailRefreshListener(this));
        // The built-in empty view is off; emptyTipView below carries this screen's own empty
        // message.
        refreshLayout.setShowDefaultEmptyView(false);

        listView = (PullableListView)findViewById(R.id.list_view);
        listView.setFooterDividersEnabled(true);
        listView.setOnItemClickListener(new CaoDetailItemClickListener(this));
        listView.setOnScrollListener(this);

        // Inflated against the list only to resolve layout params; the next line casts it, so the
        // layout root must be a TextView.
        emptyTipView = LayoutInflater.from(this).inflate(R.layout.empty_tip_view, listView, false);
        ((TextView)emptyTipView).setText("集齐7个沙发，说不定可以召唤神龙呢！");

        View header = LayoutInflater.from(this).inflate(R.layout.cao_detail_header, listView, false);
        TextView contentView = (TextView)header.findViewById(R.id.content);
        FrameLayout imagesContainer = (FrameLayout)header.findViewById(R.id.container);
        CheckedTextView praiseView = (CheckedTextView)header.findViewById(R.id.praise);
        View shareView = header.findViewById(R.id.share);
        commentCountView = (TextView)header.findViewById(R.id.comment);

        // Null or empty text hides the content view instead of leaving a blank line.
        if(TextUtils.isEmpty(note.content)){
            contentView.setVisibility(View.GONE);
        }else {
            contentView.setText(EmojiHelper.toSpannable(this, note.content));
        }

        new ImageGridLayout(imagesContainer, note.images).show();

        PraiseClickListener listener = new PraiseClickListener();
        listener.isAtDetailPraise = true;
        listener.type = 1;
        listener.bbsType = PublishNoteActivity.CAO;
        listener.refId = note.bbs;
        // status is the state a click switches to: a post already praised (1) sends 0, anything
        // else sends 1.
        listener.status = note.praiseStatus == 1 ? 0 : 1;
        listener.ownUID = note.user.uid;
        praiseView.setOnClickListener(listener);
        listener.setChangeStatusListener(new CaoPraiseChangeListener(this));

        praiseView.setChecked(note.praiseStatus == 1);
        // A positive count is shown as the number; zero or less shows the plain praise label.
        praiseView.setText(note.praise > 0 ? String.valueOf(note.praise) : getString(R.string.praise));

        NoteShareClickListener shareListener = new NoteShareClickListener();
        shareListener.note = note;
        shareView.setOnClickListener(shareListener);

        commentCountView.setText("评论(" + note.comment +")");

        // The header is list item 0, so the list's item count is one above the adapter's row
        // count.
        listView.addHeaderView(header);
        adapter = new CommentAdapter(this);

    }

    /**
     * Shows a loading dialog and fetches this post's comments by its bbs id; CaoCommentCallback
     * receives the parsed CaoCommentResponse.
     */
    final void loadComments(){
        CommonUtils.showLoadingDialog(this);

        RequestParams params = new RequestParams();
        params.put("bbs", String.valueOf(note.bbs));

        ApiClient.get("/bbs/tucao/commentList.html", tag, params,
                CaoCommentResponse.class, new CaoCommentCallback(this));
    }

    @Override
    public void onComment(int id, String comment, int anonymity) {
        //移除空提示View
        listView.removeHeaderView(emptyTipView);

        //更新评论数
        commentCountView.setText("评论(" +(++note.comment)+ ")");
        //构造本地数据
        Comment cao = new Comment();
        cao.comment = id;
        cao.content = comment;
        cao.anonymity = anonymity;
        cao.date = TimeFormatter.format(System.currentTimeMillis());
        if(replyTo != null){
            // With floor 3 and a reply to content "hi" the quote line becomes "@3楼 hi"; without a
            // reply target refContent stays unset and the row hides its quote.
            cao.refContent = "@"+floor+"楼 " +replyTo.content;
        }
        //设置楼主头像、昵称和uid
        cao.user = note.user;
        adapter.add(cao);

        // Jumps to the last list item, which is the row just added because getCount includes the
        // header.
        listView.setSelection(listView.getCount() - 1);
        // Clears the reply target so the next comment goes to the post again.
        resetReplyTarget();
    }

    /**
     * Drops any reply target and restores the fragment's default post-level parameters; replyTo,
     * floor and the fragment's floor must change together.
     */
    void resetReplyTarget() {
        replyTo = null;
        floor = -1;
        commentFragment.setParams(String.valueOf(note.bbs), String.valueOf(note.user.uid), "1");
        commentFragment.floor = -1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle does nothing; fling, touch scroll and any other state fall through to the same
        // cleanup.
        switch (scrollState){
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://闲置状态
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING://惯性滑动
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://触摸滚动
            default:
                // Only a focused input loses its reply target and gets the "评论..." hint back;
                // emoji panel and keyboard are hidden in every non-idle case.
                if(commentFragment.contentEdit.hasFocus()){
                    resetReplyTarget();
                    commentFragment.contentEdit.setHint("评论...");
                    commentFragment.contentEdit.clearFocus();
                }
                commentFragment.hideEmoji();
                CommonUtils.hideKeyboard(this);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    /**
     * Rows for the comments. The backing list starts empty and the resource id is 0 because
     * getView inflates its own row layout. As the praise ChangeStatusListener it writes each
     * praise result back into the item, so a recycled row is redrawn with the new state.
     */
    class CommentAdapter extends ArrayAdapter<Comment> implements PraiseClickListener.ChangeStatusListener{

        public CommentAdapter(Context context) {
            super(context, 0, new ArrayList<Comment>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Comment cao = getItem(position);
            ViewHolder holder;
            // A new row caches its child views in a ViewHolder stored as the view's tag; a
            // recycled row reads them back.
            if(convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cao_comment_item, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);

                holder.nameView = (TextView)convertView.findViewById(R.id.name);
                holder.timeView = (TextView)convertView.findViewById(R.id.time);
                holder.praiseView = (CheckedTextView)convertView.findViewById(R.id.praise);
                holder.contentView = (TextView)convertView.findViewById(R.id.content);
                holder.refContentView = (TextView)convertView.findViewById(R.id.ref_content);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            // The floor label is adapter position plus one, so position 0 reads "1楼"; the header
            // row is not counted.
            holder.nameView.setText((position +1) +"楼");
            holder.timeView.setText(TimeFormatter.formatTime(cao.date));
            holder.contentView.setText(EmojiHelper.toSpannable(parent.getContext(),  cao.content));

            if(TextUtils.isEmpty(cao.refContent)){
                holder.refContentView.setVisibility(View.GONE);
                // The text is also cleared so a recycled row cannot keep an earlier quote.
                holder.refContentView.setText("");
            }else {
                holder.refContentView.setVisibility(View.VISIBLE);
                holder.refContentView.setText(EmojiHelper.toSpannable(parent.getContext(), cao.refContent));
            }

            int status;
            // As in the header, the click status is the opposite of the current praise state.
            if(cao.praiseStatus == 1){
                holder.praiseView.setChecked(true);
                status = 0;
            }else {
                holder.praiseView.setChecked(false);
                status = 1;
            }

            if(holder.praiseListener == null){
                holder.praiseListener = new PraiseClickListener();
                holder.praiseListener.setChangeStatusListener(this);
                holder.praiseView.setOnClickListener(holder.praiseListener);
            }

            holder.praiseListener.position = position;
            holder.praiseListener.type = 2;
            holder.praiseListener.bbsType = PublishNoteActivity.CAO;
            holder.praiseListener.refId = cao.comment;
            holder.praiseListener.status = status;
            holder.praiseListener.ownUID = cao.user.uid;

            // Unlike the header, a count of zero or less shows no text at all.
            holder.praiseView.setText(cao.praise > 0 ? String.valueOf(cao.praise) : null);
            return convertView;
        }

        @Override
        public void onChange(int position, boolean isUp, int praise) {
            CaoComment cao = (CaoComment) getItem(position);
            cao.praise = praise;
            if(isUp){
                cao.praiseStatus = 1;
            }else {
                cao.praiseStatus = 0;
            }
        }
    }

    /**
     * Views of one comment row plus its praise listener, kept on the row view to avoid repeated
     * lookups.
     */
    private static class ViewHolder{
        TextView nameView;
        TextView timeView;
        CheckedTextView praiseView;
        TextView contentView;
        TextView refContentView;
        PraiseClickListener praiseListener;
    }

}
