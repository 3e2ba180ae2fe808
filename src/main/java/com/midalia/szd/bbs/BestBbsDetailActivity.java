/*
 * Shows one featured daily post: a coloured top bar, a header with title, source, date and hot
 * value, a WebView body, and the post's comments with nested replies in a list, plus a comment bar
 * fragment at the bottom. onCreate takes the post id or a JSON copy of the post from the intent,
 * snapshots the current user, attaches the comment bar, builds the views and requests the detail
 * from the server. Replies rely on shared state: tapping a reply stores its container in
 * replyLayout and sets the comment bar's target, and onComment later reads and clears that state.
 * Network results are handled by callback objects that receive this activity.
 */
package com.midalia.szd.bbs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.BestBbs;
import com.midalia.szd.common.model.Comment;
import com.midalia.szd.common.model.CommentListResponse;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.model.Note;
import com.midalia.szd.common.model.ReplyComment;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.util.BehaviorLogger;
import com.midalia.szd.common.util.EmojiHelper;
import com.midalia.szd.common.util.ImageUrlHelper;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.util.TimeFormatter;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.widget.CommentPopup;
import com.midalia.szd.common.widget.CustomHintDialog;
import com.midalia.szd.common.widget.ShareDialog;
import com.midalia.szd.community.AvatarClickListener;
import com.midalia.szd.community.CommentFragment;
import com.midalia.szd.community.PraiseClickListener;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.service.XmppService;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 精选日报详情
 *
 */
public class BestBbsDetailActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener,
        CommentPopup.OnDeleteListener,
        CommentFragment.OnCommentListener {


    /**
     * Tag attached to the detail, comment-list and favorite requests so that onDestroy can cancel
     * them together.
     */
    final String requestTag = getClass().getSimpleName();

    /**
     * topbar，背景颜色根据热度类型设置
     */
    private RelativeLayout topBarLayout;
    private TextView topBarTitle;
    private TextView shareButton;
    TextView favoriteButton;

    /**
     * header，包含标题和热度
     */
    private RelativeLayout headerLayout;
    private TextView titleView;
    private TextView timeView;
    private TextView dateView;
    private TextView sourceView;
    private TextView hotValueView;

    TextView commentView;
    WebView contentWebView;

    PullableListView listView;
    CommentAdapter adapter;

    CommentFragment commentBar;
    /**
     * Holds the comment id of the reply being answered (set in onItemClick); it is the key used to
     * read BbsDetailActivity.cacheCommentContent.
     */
    int commentCachePosition;

    /**
     * 进入页面的时间，用于统计
     */
    private int startTime;

    /**
     * Starts from the int extra "bbs"; onCreate replaces it with the id inside the JSON extra when
     * that extra is present.
     */
    int bbsId;
    int tagCommentId;
    BestBbs bestBbs;

    /**
     * Read once when the activity is constructed; onCreate copies the fields it needs into myUser
     * and then drops this reference.
     */
    private UserInfo myUserInfo = UserInfoHelper.getMyUserInfo();
    /**
     * Snapshot of the current user; each locally posted comment or reply gets its own clone rather
     * than this shared instance.
     */
    private final Note.User myUser = new Note.User();

    /**
     * A value of 1 means favorited (shown with the highlighted icon); any other value is treated
     * as not favorited.
     */
    int favoriteStatus = 2;

    /**
     * Empty-list tip; onComment removes it as a list header once a comment has been posted.
     */
    View emptyTipView;
    /**
     * Reply container of the floor the user is answering; onItemClick sets it, and onComment
     * appends to it and then clears it.
     */
    SecondLevelCommentLayout replyLayout;

    private WebViewClient webViewClient = new ContentWebViewClient(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView, because
        // requesting them after content is added throws.
        requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);

        super.onCreate(savedInstanceState);

        bbsId = getIntent().getIntExtra("bbs", 0);
        String bbsJson = getIntent().getStringExtra("bbsJson");
        tagCommentId = getIntent().getIntExtra("tagCommentId", 0);

        // The JSON extra wins over the plain id: for example, bbs=5 together with JSON whose bbs
        // is 9 leaves bbsId at 9, and the parsed post is shown at once before the detail request
        // returns.
        if (!TextUtils.isEmpty(bbsJson)) {
            bestBbs = new Gson().fromJson(bbsJson, BestBbs.class);
            bbsId = bestBbs.bbs;
        }

        if (myUserInfo != null) {
            myUser.uid = myUserInfo.getUid();
            myUser.headerIcon = myUserInfo.getHeaderIcon();
            myUser.nickname = myUserInfo.getNickname();
            myUser.jobName = myUserInfo.getJobName();
            myUser.companyName = myUserInfo.getCompanyName();
            myUser.level = myUserInfo.getLevel();

            // Only the copied fields in myUser are used from here on.
            myUserInfo = null;
        }

        commentBar = new CommentFragment();
        commentBar.setType(2);
        commentBar.setOnCommentListener(this);

        setContentView(R.layout.best_bbs_detail);

        // The fragment replaces the container only after setContentView, so R.id.bottom_layout
        // exists.
        getSupportFragmentManager().beginTransaction().replace(R.id.bottom_layout, commentBar).commit();

        // Must run after commentBar is created, because initHeader installs a click listener on
        // it.
        initViews();

        // The detail is requested even when a JSON copy was passed, so the server's version of the
        // post is fetched every time.
        loadBestBbsDetail();

        // Entry time in whole seconds; onDestroy subtracts it from the exit time to log how long
        // the page was open.
        startTime = Long.valueOf(System.currentTimeMillis() / 1000).intValue();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (listView != null) {
            // The scroll listener is attached on focus changes, not in initViews, so scroll events
            // before the window first gains focus are not handled; setting it again simply
            // replaces it.
            listView.setOnScrollListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 恢复网页计时器
        contentWebView.resumeTimers();
    }

    @Override
    protected void onPause() {
        if (contentWebView != null) {
            try {
                // Calls WebView.onPause reflectively; any reflection failure is printed and
                // ignored, and the timers are still paused below.
                Method onPause = contentWebView.getClass().getMethod("onPause");
                onPause.invoke(contentWebView, (Object[]) null);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            // 暂停网页计时器
            contentWebView.pauseTimers();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ApiClient.cancelRequest(requestTag);

        if (adapter != null) {
            adapter.clear();
        }

        // Static clear on the reply layout class, shared with every other screen that uses it.
        SecondLevelCommentLayout.recycleClear();

        listView = null;
        replyLayout = null;

        if (contentWebView != null) {
            ((ViewGroup) contentWebView.getParent()).removeView(contentWebView);
            contentWebView.removeAllViews();
            contentWebView.destroy();
        }

        // Duration in seconds; for example, entering at 1000 s and leaving at 1090 s logs 90.
        BehaviorLogger.logUserBehavior(3029, 0,
                Long.valueOf(System.currentTimeMillis() / 1000).intValue() - startTime, true);

        super.onDestroy();
    }

    /**
     * 初始化各视图
     */
    private void initViews() {

        topBarLayout = (RelativeLayout) findViewById(R.id.top_bar_layout);
        topBarTitle = (TextView) findViewById(R.id.top_bar_title);

        shareButton = (TextView) findViewById(R.id.share);
        favoriteButton = (TextView) findViewById(R.id.favorite);

        listView = (PullableListView) findViewById(R.id.list_view);
        // Comments arrive in one request, so paging and the list's default empty view are turned
        // off.
        listView.setLoadMoreEnable(false);
        listView.setShowDefaultEmptyView(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));

        findViewById(R.id.back).setOnClickListener(this);
        shareButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);

        adapter = new CommentAdapter(this);

        // Inflated with listView only to supply layout params and not attached; the cast assumes
        // the layout root is a TextView.
        emptyTipView = LayoutInflater.from(this).inflate(R.layout.empty_tip_view, listView, false);
        ((TextView) emptyTipView).setText("集齐7个沙发，说不定可以召唤神龙呢！");

        initHeader();
    }

    /**
     * 初始化listView的header
     */
    private void initHeader() {
        // The list gets exactly two headers: this title header at position 0 and the WebView body
        // at position 1. onScroll relies on that order.
        View header = LayoutInflater.from(this).inflate(R.layout.best_bbs_detail_header, listView, false);
        header.setOnClickListener(new HeaderClickListener(this));

        headerLayout = (RelativeLayout) header.findViewById(R.id.header_layout);
        titleView = (TextView) header.findViewById(R.id.title);
        titleView.setOnClickListener(this);
        timeView = (TextView) header.findViewById(R.id.time);
        sourceView = (TextView) header.findViewById(R.id.source);
        hotValueView = (TextView) header.findViewById(R.id.hotValue);
        dateView = (TextView) header.findViewById(R.id.date);

        listView.addHeaderView(header);

        View body = LayoutInflater.from(this).inflate(R.layout.best_bbs_detail_body, listView, false);

        contentWebView = (WebView) body.findViewById(R.id.content);
        contentWebView.setWebViewClient(webViewClient);
        contentWebView.setOnTouchListener(new ContentTouchListener(this));

        configureWebSettings(contentWebView.getSettings());

        commentView = (TextView) body.findViewById(R.id.comment);

        // Comment rows start after both headers, so listView positions are offset by two from
        // adapter positions.
        listView.addHeaderView(body);

		/*
         * 设置点击输入框edit外的其他区域时，收起edit和emoji面板
		 */
        commentBar.setClickEditListener(new ReplyEditClickListener(this));

        // With a JSON copy the post is bound and the adapter attached now; otherwise both wait for
        // the detail response.
        if (bestBbs != null) {
            // 绑定精选日报数据
            bindBestBbs();

            // 设置listView的adapter
            listView.setAdapter(adapter);
        }
    }

    /**
     * 恢复评论缓存的内容
     */
    final void restoreCachedComment() {
        CharSequence content = BbsDetailActivity.cacheCommentContent.get(commentCachePosition);
        EditText editText = commentBar.getContentEdit();

        // Cached text is restored only when there is some and the field is still empty, so text
        // the user has already typed is never overwritten; the cursor goes to the end.
        if (!TextUtils.isEmpty(content) && TextUtils.isEmpty(editText.getText())) {
            editText.setText(content);
            editText.setSelection(content.length());
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings(WebSettings settings) {
        /*
         * 1.支持js
		 */
        settings.setJavaScriptEnabled(true);

        /*
         * 2.设置自适应屏幕，两者合用 setUseWideViewPort()和setLoadWithOverviewMode()
		 */
        settings.setUseWideViewPort(false); // 不使用宽视口
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        /*
         * 3.缩放操作
		 */
        settings.setSupportZoom(false); // 不支持缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setAllowFileAccess(false); // 禁止访问文件

	        /*
         * 4.图片加载
			 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setSavePassword(false);
        settings.setLightTouchEnabled(true);

        /*
         * 5.缓存
         */
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(false);
        // getExternalCacheDir can return null when external storage is unavailable; new File(null,
        // "html") then yields the relative path "html".
        File file = getExternalCacheDir();
        settings.setAppCachePath(new File(file, "html").getPath());

        settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 根据cache-control决定是否从网络上取数据
        // 1024 * 1024 * 10 = 10,485,760 bytes.
        settings.setAppCacheMaxSize(1024 * 1024 * 10);   // 设置缓冲大小，10M
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

    }

    /**
     * delete a comment
     */
    @Override
    public void onDelete(View view, int position) {
        // The long-pressed view carries the ids in tags: key_tag_2 is preferred and key_tag_1 is
        // the fallback. onItemLongClick sets key_tag_1 to null and key_tag_2 to the reply id, so
        // cid is that reply's id. At least one tag must hold an Integer or the unboxing fails.
        Object replyCommentId = view.getTag(R.id.key_tag_1);
        Object commentId = view.getTag(R.id.key_tag_2);

        final int cid = commentId == null ? (Integer) replyCommentId : (Integer) commentId;

        // Uses bestBbs.bbs rather than bbsId, so the post must already be loaded.
        RequestParams params = new RequestParams("bbs", String.valueOf(bestBbs.bbs));
        params.put("comment", String.valueOf(cid));

        // The callback gets the list position, the raw key_tag_2 value, the comment-count view and
        // the pressed view, so it can update the list and the counter after the delete.
        ApiClient.get("/bestBbs/deleteComment.html", params, CommonResponse.class,
                new DeleteResponseCallback(this, position, commentId, commentView, view));
    }

    /**
     * 回复评论
     *
     * @param hint 可以考虑去掉@部分
     */
    void showReplyHint(String hint) {
        commentBar.getContentEdit().setHint(hint);
        commentBar.getContentEdit().requestFocus();

        CommonUtils.showKeyboard(this);
    }

    /**
     * 重置评论
     */
    final void resetCommentInput() {
        // Does nothing unless the input has focus. Otherwise it returns the bar to a top-level
        // comment (position -1), clears the reply target, text and hint, and hides the emoji panel
        // and keyboard.
        if (commentBar.getContentEdit().hasFocus()) {
            commentBar.hideEmoji();

            commentBar.setFirstCommentPosition(-1);
            commentBar.clearParams();
            commentBar.getContentEdit().setText(null);
            commentBar.getContentEdit().setHint("评论...");
            commentBar.getContentEdit().clearFocus();

            CommonUtils.hideKeyboard(this);
        }
    }

    /**
     * 加载精选日报详情
     */
    private void loadBestBbsDetail() {
        // A loading dialog is shown before the detail request is sent.
        CommonUtils.showLoadingDialog(this);

        RequestParams params = new RequestParams();
        params.put("bbs", String.valueOf(bbsId));

        ApiClient.get("/bestBbs/detail.html", requestTag,
                params, BestBbsDetailResponse.class, new DetailResponseCallback(this));
    }

    /**
     * 加载评论列表
     */
    final void loadCommentList() {
        RequestParams params = new RequestParams();
        params.put("bbs", String.valueOf(bbsId));

        ApiClient.get("/bestBbs/commentList.html", requestTag,
                params, CommentListResponse.class, new CommentListResponseCallback(this));
    }

    /**
     * 点击收藏按钮
     */
    private void toggleFavorite() {
        // Taps are ignored while the request is outstanding; within this class the listener is set
        // only in initViews.
        favoriteButton.setOnClickListener(null);

        RequestParams params = new RequestParams();
        params.put("bbs", String.valueOf(bbsId));
        // Requests the opposite state: favoriteStatus 1 sends "2", and any other value (for
        // example the default 2) sends "1".
        params.put("status", favoriteStatus == 1 ? "2" : "1");

        // The behavior event is logged only when the current status is 2, that is, when the user
        // is favoriting.
        switch (favoriteStatus) {
            case 2:
                BehaviorLogger.logUserBehavior(3031, 0, true);
                break;
        }

        ApiClient.get("/bestBbs/favorite.html", requestTag,
                params, CommonResponse.class, new FavoriteResponseCallback(this));
    }

    /**
     * 绑定精选日报数据
     */
    final void bindBestBbs() {
        if (bestBbs == null) {
            return;
        }

        // Syncs the local favorite state with the bound post so the next toggle asks for the
        // opposite of what the server reported.
        favoriteStatus = bestBbs.favoriteStatus;

        titleView.setText(bestBbs.title);
        sourceView.setText(bestBbs.source);

        // One colour resource, chosen from the hot type, tints the status bar (Lollipop and later
        // only), the top bar and the header.
        int colorId = CommonUtils.getHotColorResId(bestBbs.hotType, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorId));
        }

        topBarLayout.setBackgroundResource(colorId);
        headerLayout.setBackgroundResource(colorId);

        favoriteButton.setCompoundDrawablesWithIntrinsicBounds(bestBbs.favoriteStatus == 1 ?
                R.drawable.nav_icon_collect_h : R.drawable.nav_icon_collect_n, 0, 0, 0);

        hotValueView.setText(CommonUtils.getHotValueString(bestBbs.hotValue));
        dateView.setText(TimeFormatter.formatTime(bestBbs.date));
    }

    /**
     * 日报已删除
     */
    final void showDeletedDialog() {
        // Hiding the bottom bar removes the comment input for a deleted post.
        findViewById(R.id.bottom_layout).setVisibility(View.GONE);

        final CustomHintDialog deleteDialog = new CustomHintDialog();
        deleteDialog.setContent("该内容已删除");
        deleteDialog.setConfirm("确定", new ConfirmClickListener(this, deleteDialog));
        deleteDialog.setShowCancel(false);
        // Not cancelable and with no cancel button, the confirm button is the only way to close
        // the dialog.
        deleteDialog.setCancelable(false);
        deleteDialog.show(this);
    }

    @Override
    public void onComment(int comment, String content, int anonymous, int position) {
        // The list now has at least one comment, so the empty-list tip header is removed.
        listView.removeHeaderView(emptyTipView);

        // The count is incremented in the model before display; for example, 4 comments becomes
        // "评论(5)".
        String commentText = String.valueOf("评论(" + (++bestBbs.comment) + ")");

        commentView.setText(commentText);

        // A negative position means a new top-level comment (resetCommentInput sets -1). Otherwise
        // position is the adapter index of the floor being replied to.
        if (position < 0) {
            Comment floorComment = new Comment();

            floorComment.user = myUser.clone();
            floorComment.comment = comment;
            floorComment.content = content;
            floorComment.anonymity = anonymous;
            floorComment.date = TimeFormatter.format(System.currentTimeMillis());

            adapter.add(floorComment);

            // getCount includes the two headers, so count - 1 is the last row, which is the
            // comment just added.
            listView.smoothScrollToPosition(listView.getCount() - 1);
        } else {
            Comment floorComment = adapter.getItem(position);

            if (floorComment != null) {
                ReplyComment replyComment = new ReplyComment();

                replyComment.comment = comment;
                replyComment.user = myUser.clone();

                // The reply target's nickname comes from the hint set in showReplyHint; for
                // "@Tom", indexOf gives 0, which becomes 1, so substring yields "Tom". A hint
                // without "@" is used whole.
                String hint = commentBar.getContentEdit().getHint().toString();
                int atIndex = hint.indexOf("@");
                if (atIndex > -1) {
                    atIndex++;
                    hint = hint.substring(atIndex);
                }
                replyComment.replyNickname = hint;
                replyComment.content = content;
                replyComment.anonymity = anonymous;

                // A floor with no replies yet gets a fresh list, which is bound to the stored
                // reply container before the new reply is added.
                if (floorComment.replyCommentList == null) {
                    floorComment.replyCommentList = new ArrayList<>();

                    replyLayout.setComments(floorComment.replyCommentList);
                }

                if (replyLayout != null) {
                    replyLayout.add(replyComment);

                    // Scrolls to the bottom only when the floor is the last adapter item; for
                    // example, with 3 items and position 2, 2 + 1 >= 3 holds.
                    if ((position + 1) >= adapter.getCount()) {
                        listView.smoothScrollToPosition(listView.getCount() - 1);
                    }
                }

                // Cleared so the next reply must pick its container again through onItemClick.
                replyLayout = null;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any drag or fling closes the comment input.
        if (scrollState != SCROLL_STATE_IDLE) {
            resetCommentInput();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (bestBbs == null) {
            return;
        }

        // Position 0 (title header visible) clears the bar title, and position 1 (the title has
        // scrolled away) shows it; further down the title is left as last set.
        if (firstVisibleItem <= 1) {
            String title = firstVisibleItem == 1 ? bestBbs.title : "";
            topBarTitle.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();

                break;
            case R.id.content:
                resetCommentInput();

                break;
            case R.id.share:
                if (bestBbs != null) {
                    ShareDialog shareDialog = new ShareDialog(v.getContext(), 6);
                    String iconUrl = TextUtils.isEmpty(bestBbs.imageUrl) ? "" :
                            ImageUrlHelper.getIconUri(bestBbs.imageUrl);

                    // The share link carries the post id and the current user's uid as query
                    // parameters.
                    String shareUrl = BehaviorLogger.getServerConfig().getShareURL() +
                            "/share/qualityBBS.html?bbsID=" + bestBbs.bbs +
                            "&selfUID=" + XmppService.getMyUid();

                    // The icon passed is a local file path looked up from the icon URL; an empty
                    // imageUrl gives an empty URL for that lookup.
                    shareDialog.setParams(bestBbs.title,
                            ImageLoaderHelper.getImageLocalPath(iconUrl),
                            "我们为你挑选每日与职场有关的一切重要资讯。",
                            shareUrl);

                    shareDialog.setOnShareCompleteParam(bestBbs.bbs, 2);
                    shareDialog.show();
                } else {
                    ToastHelper.warning(getContext(), "获取精选详情失败");
                }

                break;
            case R.id.title:
                listView.smoothScrollToPosition(0);

                break;
            case R.id.favorite:
                toggleFavorite();

                break;
        }
    }

    /**
     * Binds top-level comments and also receives events from the nested reply containers and the
     * praise buttons.
     */
    class CommentAdapter extends ArrayAdapter<Comment> implements SecondLevelCommentLayout.ItemEventListener,
            PraiseClickListener.ChangeStatusListener {

        public CommentAdapter(Context context) {
            // Resource id 0 is never inflated, because getView inflates its own row layout.
            super(context, 0, new ArrayList<Comment>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Comment comment = getItem(position);

            ViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_note_comment_item,
                        parent, false);

                holder = new ViewHolder();
                convertView.setTag(holder);

                holder.portrait = (SimpleDraweeView) convertView.findViewById(R.id.portrait);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.job = (TextView) convertView.findViewById(R.id.job);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.praise = (CheckedTextView) convertView.findViewById(R.id.praise);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.replyContainer = (SecondLevelCommentLayout) convertView.findViewById(R.id.reply_comment_container);
                holder.replyContainer.setOnItemEventListener(this);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Click listeners are created once per holder and reused; each bind only updates their
            // fields, so recycled rows never stack listeners.
            if (holder.portraitListener == null) {
                holder.portraitListener = new AvatarClickListener();
                holder.portrait.setOnClickListener(holder.portraitListener);
            }

            String nickName;
            String companyJob = null;

            if (comment.anonymity == 1) {
                nickName = "匿名";

                /*
                 * 要考虑如果之前显示了昵称的情况，这时item可能被重用，要将昵称设置为匿名
				 */
                comment.user.nickname = nickName;

                // 匿名头像资源
                holder.portrait.setImageURI(Uri.parse("res:///" + R.drawable.pic_head_niming));
                // Anonymous avatars cannot be tapped, so the author's uid is not exposed.
                holder.portrait.setClickable(false);

                holder.job.setText(null);
                holder.job.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                nickName = comment.user.nickname;

                holder.portrait.setImageURI(TextUtils.isEmpty(comment.user.headerIcon) ? null : Uri.parse(ImageUrlHelper.getIconUri(comment.user.headerIcon)));
                holder.portrait.setClickable(true);
                holder.portraitListener.uid = comment.user.uid;

                if (!TextUtils.isEmpty(comment.user.jobName)) {
                    // With no job name, companyJob stays null and the job text is cleared, which
                    // matters for recycled rows.
                    companyJob = " | " + comment.user.jobName;
                }

                holder.job.setText(companyJob);
                holder.job.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        CommonUtils.getUserLabelDrawableId(comment.user.level), 0);
            }

            holder.name.setText(nickName);
            holder.time.setText(TimeFormatter.formatTime(comment.date));
            EmojiHelper.toSpannable(holder.content, comment.content);

            // The row position is passed to the reply container so its reply events report which
            // floor they belong to.
            holder.replyContainer.setFirstCommentPosition(position);
            holder.replyContainer.notifyCommentSetChange(comment.replyCommentList);

            int praiseStatus;

            // praiseStatus is the state to request on the next tap: an already praised comment (1)
            // sends 0 to unpraise, and otherwise 1 sends praise.
            if (comment.praiseStatus == 1) {
                holder.praise.setChecked(true);
                praiseStatus = 0;
            } else {
                holder.praise.setChecked(false);
                praiseStatus = 1;
            }

            if (holder.praiseListener == null) {
                holder.praiseListener = new PraiseClickListener();
                holder.praiseListener.setChangeStatusListener(this);
                holder.praise.setOnClickListener(holder.praiseListener);
            }

            holder.praiseListener.position = position;
            // id
            holder.praiseListener.refId = comment.comment;
            // status
            holder.praiseListener.status = praiseStatus;

            // A positive count comes first and the label is appended after it; a zero count shows
            // only the label.
            holder.praise.setText(comment.praise > 0 ? String.valueOf(comment.praise) : null);
            holder.praise.append(getString(R.string.praise));

            return convertView;
        }

        /**
         * 改变点赞事件
         */
        @Override
        public void onChange(int position, boolean isPraise, int newPraise) {
            // Only the model is updated here; the row shows the new count the next time it is
            // bound.
            Comment comment = getItem(position);
            comment.praise = newPraise;
            if (isPraise) {
                comment.praiseStatus = 1;
            } else {
                comment.praiseStatus = 0;
            }
        }

        /**
         * 单击一条评论后，输入框隐藏或准备输入对某人回复
         */
        @Override
        public void onItemClick(View view, ReplyComment reply, int position) {
            // A tap while the input has focus only closes it. Taps on the user's own replies are
            // ignored, so nobody replies to themselves.
            if (commentBar.getContentEdit().hasFocus()) {
                resetCommentInput();
            } else if (reply.user.uid != XmppService.getMyUid()) {

                if (view.getId() == R.id.reply_comment_content) {
                    // Only a tap on the reply text records the container, found two levels up from
                    // the text view; other views leave replyLayout unchanged.
                    replyLayout = (SecondLevelCommentLayout) view.getParent().getParent();
                }

                Comment comment = getItem(position);

                /*
                 * 回复对某人的回复
				 */
                commentBar.getContentEdit().setText(null);
                commentBar.setFirstCommentPosition(position);
                // The target is the floor's comment id plus the reply's id and nickname, so the
                // answer is posted under this floor and addressed to that user.
                commentBar.setParams(bestBbs.bbs, 0, comment.comment,
                        reply.comment, reply.user.nickname);

                showReplyHint("@" + reply.user.nickname);

                // Keyed by the reply id, so each reply target restores its own unsent draft.
                commentCachePosition = reply.comment;
                restoreCachedComment();
            }
        }

        /**
         * 长按一条评论后，删除自己的评论或复制文本
         */
        @Override
        public void onItemLongClick(View view, ReplyComment reply, int position) {

            CommentPopup window;

            // Own replies get a popup with a delete option, and the tags are set so onDelete
            // resolves the reply id. Other users' replies get a popup built only from the text.
            if (reply.user.uid == XmppService.getMyUid()) {
				/*
				 * 删除对某人的回复
				 */
                view.setTag(R.id.key_tag_1, null);
                view.setTag(R.id.key_tag_2, reply.comment);

                window = new CommentPopup(view, reply.content, 1);
                window.setPosition(position);
                window.setOnDeleteCallBack(BestBbsDetailActivity.this);
            } else {
                window = new CommentPopup(view, reply.content);
            }

            window.show();
        }
    }

    /**
     * Caches one row's views and its two reusable click listeners.
     */
    private static class ViewHolder {

        SimpleDraweeView portrait;
        TextView name;
        TextView job;
        TextView time;
        CheckedTextView praise;
        TextView content;
        SecondLevelCommentLayout replyContainer;
        PraiseClickListener praiseListener;
        AvatarClickListener portraitListener;
    }

    /**
     * Detail response shape; bbsInfo holds the post returned by the detail request.
     */
    public class BestBbsDetailResponse extends CommonResponse {
        public BestBbs bbsInfo;
    }

}
