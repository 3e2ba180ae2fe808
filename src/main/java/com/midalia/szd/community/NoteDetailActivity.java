/*
 * Shows one forum post, passed in as JSON through the launching Intent, as a list header with its
 * author, text, images, praise button and praise-avatar row, followed by its comments, and lets
 * the user post comments through a CommentFragment in the bottom bar. onCreate reads the intent
 * extras, configures the fragment with the post id, author uid and a post type derived from the
 * url, then builds the header in initViews and requests comments from the same url in
 * loadComments. Posted comments come back through onComment, which appends a locally built Comment
 * to CommentAdapter instead of reloading the list. Scrolling the list resets the reply target to
 * the post author and hides the keyboard and emoji panel. PraiseAvatarList keeps its user list and
 * its container's child views in the same order, so one index addresses both.
 */
package com.midalia.szd.community;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.Comment;
import com.midalia.szd.common.model.CommentListResponse;
import com.midalia.szd.common.model.Note;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.EmojiHelper;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.util.ImageUrlHelper;
import com.midalia.szd.common.util.TimeFormatter;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.widget.ImageGridLayout;
import com.midalia.szd.common.widget.RoundImageView;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.other.OtherPersonActivity;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class NoteDetailActivity extends BaseActivity implements AbsListView.OnScrollListener, CommentFragment.OnCommentListener {
    View emptyTipView;
    Note note;
    CommentAdapter commentAdapter;
    PullToRefreshLayout refreshLayout;
    CommentFragment commentFragment;
    private String url;
    String bbsType;
    /* 点赞 */
    FlowLayout praiseAvatarLayout;
    private TextView commentCountView;
    PullableListView listView;
    PraiseAvatarList praiseList;
    /**
     * Comment being replied to; onComment reads it to build the quoted text and then clears it to
     * null.
     */
    Comment replyTarget;
    /**
     * Read once when the activity is constructed; may be null, in which case myUser keeps its
     * default field values.
     */
    private UserInfo myUserInfo = UserInfoHelper.getMyUserInfo();
    /**
     * Filled in initViews from myUserInfo and used as the author of every comment appended locally
     * in onComment.
     */
    final Note.User myUser = new Note.User();
    /**
     * Passed as the request tag to ApiClient.get in loadComments.
     */
    final String pageTag = getClass().getSimpleName();
    /**
     * Defaults to 0 when the intent has no tagCommentId extra.
     */
    int tagCommentId = 0;
    Handler handler = new NoteDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tagCommentId = getIntent().getIntExtra("tagCommentId", 0);
        // The intent must carry both the note and url extras, because note and url are
        // dereferenced below without null checks.
        note = new com.google.gson.Gson().fromJson(getIntent().getStringExtra("note"), Note.class);
        url = getIntent().getStringExtra("url");
        commentFragment = new CommentFragment();
        //帖子类型
        bbsType = url.contains("job") ? "2" : "3";
        commentFragment.setParams(String.valueOf(note.bbs), String.valueOf(note.user.uid), bbsType);
        setContentView(R.layout.activity_cao_detail);
        // The replace must come after setContentView, because bottom_layout only exists once the
        // layout is inflated.
        getSupportFragmentManager().beginTransaction().replace(R.id.bottom_layout, commentFragment).commit();
        initViews();
        // Runs after initViews so that the list, its header and the adapter exist before comments
        // are requested.
        loadComments();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText("帖子详情");
        TextView back = (TextView) findViewById(R.id.back);
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        back.setOnClickListener(new BackClickListener(this));
        TextView done = (TextView) findViewById(R.id.done);
        done.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dot_more, 0, 0, 0);
        done.setOnClickListener(new ActionClickListener(this));
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        refreshLayout.setShowDefaultEmptyView(false);
        //留言list
        listView = (PullableListView) findViewById(R.id.list_view);
        listView.setFooterDividersEnabled(true);
        listView.setOnItemClickListener(new CommentItemClickListener(this));
        listView.setOnScrollListener(this);

        // Inflated but not attached here; onComment removes it from the list headers once the
        // first comment is posted.
        emptyTipView = LayoutInflater.from(this).inflate(R.layout.empty_tip_view, listView, false);
        ((TextView) emptyTipView).setText("集齐7个沙发，说不定可以召唤神龙呢！");

        View view = LayoutInflater.from(this).inflate(R.layout.note_detail_header, listView, false);

        ImageView portrait = (ImageView) view.findViewById(R.id.portrait);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView content = (TextView) view.findViewById(R.id.content);
        FrameLayout grid = (FrameLayout) view.findViewById(R.id.container);
        //赞
        CheckedTextView praise = (CheckedTextView) view.findViewById(R.id.praise);
        View share = view.findViewById(R.id.share);
        praiseAvatarLayout = (FlowLayout) view.findViewById(R.id.praise_list);
        commentCountView = (TextView) view.findViewById(R.id.comment);
        // Anonymous posts get a placeholder name and avatar and no click listener on the portrait,
        // so the author's profile cannot be opened.
        if (note.anonymity == 1) {
            name.setText("匿名");
            portrait.setImageResource(R.drawable.portrait_nm);
        } else {
            name.setText(note.user.nickname);
            ImageLoaderHelper.setImage(portrait, ImageUrlHelper.getIconUri(note.user.headerIcon), R.drawable.default_portrait);
            OtherPersonClickListener userClickListener = new OtherPersonClickListener();
            userClickListener.uid = note.user.uid;
            portrait.setOnClickListener(userClickListener);
        }
        time.setText(TimeFormatter.formatTime(note.date));
        // A post without text hides the content view, leaving only the images.
        if (TextUtils.isEmpty(note.content)) {
            content.setVisibility(View.GONE);
        } else {
            content.setText(EmojiHelper.toSpannable(this, note.content));
        }
        new ImageGridLayout(grid, note.images).show();

        PraiseClickListener praiseClickListener = new PraiseClickListener();
        // Type 1 with refId set to the post id marks a praise of the post itself; comment rows use
        // type 2 with the comment id.
        praiseClickListener.isAtDetailPraise = true;
        praiseClickListener.type = 1;
        praiseClickListener.bbsType = Integer.valueOf(bbsType);
        praiseClickListener.refId = note.bbs;
        // status is the state to request on click, the opposite of the current one: 1 (already
        // praised) asks for 0, anything else asks for 1.
        praiseClickListener.status = note.praiseStatus == 1 ? 0 : 1;
        //点赞 Note.User 里面的序列号
        praiseClickListener.ownUID = note.user.uid;
        praise.setOnClickListener(praiseClickListener);
        // myUser stays empty when no user info is stored, so comments posted then carry default
        // user fields.
        if (myUserInfo != null) {
            myUser.uid = myUserInfo.getUid();
            myUser.headerIcon = myUserInfo.getHeaderIcon();
            myUser.nickname = myUserInfo.getNickname();
        }
        praiseList = new PraiseAvatarList(praiseAvatarLayout);
        praiseClickListener.setChangeStatusListener(new PraiseChangeHandler(this, view));
        praise.setChecked(note.praiseStatus == 1);
        // Shows the count only when it is positive, otherwise the generic praise label.
        praise.setText(note.praise > 0 ? String.valueOf(note.praise) : getString(R.string.praise));
        NoteShareClickListener shareClickListener = new NoteShareClickListener();
        shareClickListener.note = note;
        share.setOnClickListener(shareClickListener);

        // The count is kept in note.comment so onComment can increment it in place.
        commentCountView.setText("评论(" + note.comment + ")");
        // Added before any comment rows, so list position 0 is always the post header.
        listView.addHeaderView(view);
        commentAdapter = new CommentAdapter(this);
    }

    final void loadComments() {
        // Shows a loading dialog; the request for this post's comments, keyed by its bbs id, is
        // answered through NoteDetailCommentCallback.
        CommonUtils.showLoadingDialog(this);
        RequestParams params = new RequestParams();
        params.put("bbs", String.valueOf(note.bbs));
        ApiClient.get(url, pageTag, params, CommentListResponse.class, new NoteDetailCommentCallback(this));
    }

    @Override
    public void onComment(int comment, String content, int anonymity) {
        // Once a comment exists, the empty tip must no longer show among the list headers.
        listView.removeHeaderView(emptyTipView);
        // The pre-increment updates the model and the label together, e.g. 4 comments becomes
        // "评论(5)".
        commentCountView.setText("评论(" + (++note.comment) + ")");
        Comment replyComment = new Comment();
        replyComment.user = myUser;
        replyComment.comment = comment;
        replyComment.content = content;
        replyComment.anonymity = anonymity;
        replyComment.date = TimeFormatter.format(System.currentTimeMillis());
        //回复某条评论时引用内容前加 @
        if (replyTarget != null) {
            // Quoted text is "@" plus nickname, a space, then the quoted content, e.g. nickname
            // "nick" and content "hi" give "@nick hi"; anonymous targets give "@匿名 hi".
            replyComment.refContent = (replyTarget.anonymity == 1 ? "@匿名 " : "@" + replyTarget.user.nickname + " ") + replyTarget.content;
        }
        commentAdapter.add(replyComment);
        // getCount includes the header view, so count minus 1 is the just-appended comment.
        listView.setSelection(listView.getCount() - 1);
        replyTarget = null;
        // Points the fragment back at the post author, so the next comment is a plain reply to the
        // post.
        commentFragment.setParams(String.valueOf(note.bbs), String.valueOf(note.user.uid), bbsType);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Only idle is ignored; touch scrolling and flinging both dismiss the input.
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                break;
            default:
                // The reply target and hint are reset only while the editor has focus, so an
                // unfocused editor keeps whatever target was set.
                if (commentFragment.contentEdit.hasFocus()) {
                    //切换回复目标为楼主
                    commentFragment.setParams(String.valueOf(note.bbs), String.valueOf(note.user.uid), bbsType);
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
     * Caches one row's views and listeners, so recycled rows skip findViewById and listener
     * allocation.
     */
    private static class CommentViewHolder {
        ImageView portrait;
        TextView name, time, content, refContent;
        CheckedTextView praise;
        OtherPersonClickListener userClickListener;
        PraiseClickListener praiseListener;
    }

    /*
     * Adapter of comment list
     */
    class CommentAdapter extends ArrayAdapter<Comment> implements PraiseClickListener.ChangeStatusListener {
        public CommentAdapter(Context context) {
            super(context, 0, new ArrayList<Comment>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Comment item = getItem(position);
            View view = convertView;
            CommentViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_note_comment_item, parent, false);
                holder = new CommentViewHolder();
                view.setTag(holder);
                holder.portrait = (ImageView) view.findViewById(R.id.portrait);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.time = (TextView) view.findViewById(R.id.time);
                holder.praise = (CheckedTextView) view.findViewById(R.id.praise);
                holder.content = (TextView) view.findViewById(R.id.content);
                holder.refContent = (TextView) view.findViewById(R.id.ref_content);
            } else {
                holder = (CommentViewHolder) view.getTag();
            }
            // Listeners are created once per row view and reused; their fields are rewritten on
            // every bind because a recycled row may show a different comment.
            if (holder.userClickListener == null) {
                holder.userClickListener = new OtherPersonClickListener();
                holder.portrait.setOnClickListener(holder.userClickListener);
            }
            String cnName = "";
            if (item.anonymity == 1) {
                cnName = "匿名";
                holder.portrait.setImageResource(R.drawable.portrait_nm);
                // Clickability is set in both branches because a recycled row may carry the other
                // state from its previous comment.
                holder.portrait.setClickable(false);
            } else {
                cnName = item.user.nickname;
                ImageLoaderHelper.setImage(holder.portrait, ImageUrlHelper.getIconUri(item.user.headerIcon), R.drawable.default_portrait);
                holder.portrait.setClickable(true);
                holder.userClickListener.uid = item.user.uid;
            }
            holder.name.setText(cnName);
            holder.time.setText(TimeFormatter.formatTime(item.date));
            holder.content.setText(EmojiHelper.toSpannable(parent.getContext(), item.content));
            if (TextUtils.isEmpty(item.refContent)) {
                holder.refContent.setVisibility(View.GONE);
                // Clearing the text as well as hiding it keeps a recycled row from holding an old
                // quote.
                holder.refContent.setText("");
            } else {
                holder.refContent.setVisibility(View.VISIBLE);
                holder.refContent.setText(EmojiHelper.toSpannable(parent.getContext(), item.refContent));
            }

            // Holds the status to request on the next click: 0 when the comment is already
            // praised, 1 otherwise.
            int praiseStatue = 1;//默认取消点赞
            if (item.praiseStatus == 1) {
                holder.praise.setChecked(true);
                praiseStatue = 0;
            } else {
                holder.praise.setChecked(false);
                praiseStatue = 1;
            }
            if (holder.praiseListener == null) {
                holder.praiseListener = new PraiseClickListener();
                holder.praiseListener.setChangeStatusListener(this);
                holder.praise.setOnClickListener(holder.praiseListener);
            }
            // The position lets onChange find the comment this row showed when it was clicked.
            holder.praiseListener.position = position;
            holder.praiseListener.type = 2;
            holder.praiseListener.bbsType = Integer.valueOf(bbsType);
            holder.praiseListener.refId = item.comment;
            holder.praiseListener.status = praiseStatue;
            holder.praiseListener.ownUID = item.user.uid;
            // A zero count shows no text rather than a label, unlike the post header.
            holder.praise.setText(item.praise > 0 ? String.valueOf(item.praise) : null);
            return view;
        }

        @Override
        public void onChange(int position, boolean praised, int praiseNum) {
            Comment comment = getItem(position);
            comment.praise = praiseNum;
            if (praised) {
                comment.praiseStatus = 1;
            } else {
                comment.praiseStatus = 0;
            }
        }
    }

    /**
     * Opens OtherPersonActivity for the clicked avatar's user; user must be set before the first
     * click.
     */
    private class UserClickListener implements View.OnClickListener {
        Note.User user;

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), OtherPersonActivity.class);
            intent.putExtra("uid", user.uid);
            startActivity(intent);
        }
    }

    /**
     * 点赞列表
     */
    class PraiseAvatarList {
        /**
         * Entry i in users always corresponds to child view i of container.
         */
        List<Note.User> users = new ArrayList<>();
        ViewGroup container;

        public PraiseAvatarList(ViewGroup container) {
            this.container = container;
        }

        public void addAll(List<Note.User> users) {
            if (users != null) {
                // Only the newly appended entries get views, e.g. 3 existing users plus 2 new call
                // addView(3) and addView(4); a null list adds nothing.
                int i = this.users.size();
                this.users.addAll(users);
                for (; i < this.users.size(); i++) {
                    addView(i);
                }
            }
        }

        public void clear() {
            container.removeAllViews();
            this.users.clear();
        }

        public void add(Note.User user) {
            int i = users.size();
            users.add(user);
            addView(i);
        }

        public void remove(Note.User user) {
            // First tries an equals match; failing that, removes the first user with the same uid,
            // and does nothing if none matches.
            int i = users.indexOf(user);
            if (i == -1) {
                //try to compare uid
                for (i = 0; i < users.size(); i++) {
                    if (users.get(i).uid == user.uid) {
                        users.remove(i);
                        container.removeViewAt(i);
                        break;
                    }
                }
                return;
            }
            users.remove(i);
            container.removeViewAt(i);
        }

        /**
         * Builds a 36dp round, center-cropped avatar for users[i], inserts it at child index i and
         * opens that user's profile on click.
         */
        public void addView(int i) {
            Note.User user = users.get(i);
            int size = CommonUtils.dip2px(container.getContext(), 36.0F);
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(size, size);
            layoutParams.setMargins(8, 8, 8, 8);
            ImageView iv = new RoundImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(layoutParams);
            ImageLoaderHelper.setImage(iv, ImageUrlHelper.getIconUri(user.headerIcon), R.drawable.default_portrait);
            container.addView(iv, i);
            UserClickListener clickListener = new UserClickListener();
            clickListener.user = user;
            iv.setOnClickListener(clickListener);
        }
    }
}
