/*
 * Shows one discussion topic and a paged list of its notes, with follow, join, share, delete and
 * praise actions. onCreate reads the topic id and flags from the launching intent and builds the
 * views. refreshNotes then fetches the first page from /topic/detail.html, and that one response
 * both binds the topic header through bindTopic and fills NoteAdapter, while its extra value is
 * kept as the cursor that loadMoreNotes sends for the next page. A header and an action bar sit
 * inside the list as header views, and a sticky copy of the action bar outside the list is toggled
 * on scroll, so the favorite state is written to both copies. Local broadcasts go both ways: an
 * incoming note refresh bumps a note's comment count, and deletions send topic refresh broadcasts.
 */
package com.midalia.szd.bbs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.animators.recyclerview.item.InterpolatorItemAnimator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableRecyclerView;
import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.config.AppConfig;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.net.ResponseCallback;
import com.midalia.szd.common.util.BehaviorLogger;
import com.midalia.szd.common.util.ImageUrlHelper;
import com.midalia.szd.common.util.TimeFormatter;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.EmojiHelper;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.model.Note;
import com.midalia.szd.common.model.NoteInfoResponse;
import com.midalia.szd.common.model.NoteListResponse;
import com.midalia.szd.common.model.Topic;
import com.midalia.szd.common.widget.CustomHintDialog;
import com.midalia.szd.common.widget.ExpandableTextView;
import com.midalia.szd.common.widget.ImageGridLayout;
import com.midalia.szd.common.widget.RoundTextView;
import com.midalia.szd.common.widget.ShareDialog;
import com.midalia.szd.community.AvatarClickListener;
import com.midalia.szd.community.NoteShareClickListener;
import com.midalia.szd.community.PraiseClickListener;
import com.midalia.szd.service.XmppService;

import java.util.ArrayList;
import java.util.List;

public class TopicBbsListActivity extends BaseActivity implements View.OnClickListener, PullableRecyclerView.OnExtraScrollListener {
    private View rootView;
    private View headerView;
    private ViewGroup stickyView;
    private ViewGroup actionView;
    private TextView titleView;
    private TextView joinCountView;

    /**
     * Simple class name used as the request tag; refreshNotes, loadMoreNotes and loadNoteInfo pass
     * it so onDestroy can cancel them together, while toggleFavorite and deleteNote call
     * ApiClient.get without a tag.
     */
    private final String tag = this.getClass().getSimpleName();
    /**
     * Only broadcasts with type 1 are handled: the bbs extra is taken as a note id whose comment
     * count goes up by one. Example: type 1, bbs 42, and the third loaded note has bbs 42, so its
     * comment goes from 5 to 6 and list index 2 is redrawn. A missing id, or a note that is not in
     * the loaded pages, is ignored.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                int bbs = intent.getIntExtra("bbs", 0);
                NotePosition notePosition = findNotePosition(bbs);
                if (notePosition != null) {
                    notePosition.note.comment++;
                    adapter.notifyItemChanged(notePosition.index);
                }
            }
        }
    };

    NoteAdapter adapter;
    Topic topic;
    int topicId;//话题id
    int favoriteStatus;//关注状态
    private int topicUid;//话题发布者的uid
    /**
     * Paging cursor from the last non-empty detail response; null until the first page arrives,
     * then sent as the extra parameter by loadMoreNotes.
     */
    String extraKey;
    /**
     * Read once from the intent with default 0 and passed unchanged to every detail request as the
     * isNew parameter.
     */
    private int isNew;

    PullToRefreshLayout refreshLayout;
    PullableRecyclerView recyclerView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        topicId = intent.getIntExtra("topic", 0);
        favoriteStatus = intent.getIntExtra("status", 0);
        topicUid = intent.getIntExtra("uid", 0);
        isNew = intent.getIntExtra("isNew", 0);

        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("com.midalia.action.note.refresh"));

        rootView = getLayoutInflater().inflate(R.layout.activity_topic_bbs_list, null, false);
        setContentView(rootView);

        initViews();

        refreshNotes(true);
    }

    @Override
    public void onDestroy() {
        ApiClient.cancelRequest(tag);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        ImageGridLayout.viewCacheClear();
        refreshReceiver = null;
        rootView = null;
        super.onDestroy();
    }

    /**
     * Adds one to the topic's hot value and rewrites the join count in the same number-plus-suffix
     * format that bindTopic uses; topic and joinCountView are only set in bindTopic, so that must
     * have run first.
     */
    final void incrementJoinCount() {
        topic.hotValue++;
        joinCountView.setText(String.valueOf(topic.hotValue));
        joinCountView.append(getString(R.string.topic_join_user_msg));
    }

    /**
     * Called on every refresh and load-more success, and a null topic leaves the header as it was.
     * When the current user owns the topic, the second child and the favorite button of both the
     * sticky bar and the in-list action bar are hidden. favoriteStatus from the server overrides
     * the value taken from the intent. iconColor must be a string that Color.parseColor accepts,
     * such as #FF8800, or it throws IllegalArgumentException.
     */
    private void bindTopic(Topic topic) {
        if (topic != null) {
            this.topic = topic;
            topicUid = topic.uid;
            if (topicUid == XmppService.getMyUid()) {
                stickyView.getChildAt(1).setVisibility(View.GONE);
                actionView.getChildAt(1).setVisibility(View.GONE);
                stickyView.findViewById(R.id.favorite).setVisibility(View.GONE);
                actionView.findViewById(R.id.favorite).setVisibility(View.GONE);
            }
            favoriteStatus = topic.favoriteStatus;
            refreshFavoriteState();

            RoundTextView roundView = (RoundTextView) headerView.findViewById(R.id.round_view);
            roundView.getDelegate().setBackgroundColor(Color.parseColor(topic.iconColor));
            roundView.setText(topic.iconWord);

            TextView titleText = (TextView) headerView.findViewById(R.id.topic_title);
            titleText.setText(topic.title);
            titleText.setTextIsSelectable(true);

            joinCountView = (TextView) headerView.findViewById(R.id.join_count);
            joinCountView.setCompoundDrawablesWithIntrinsicBounds(CommonUtils.getHotDrawableResId(topic.hotType), 0, 0, 0);
            joinCountView.setText(String.valueOf(topic.hotValue));
            joinCountView.append(getString(R.string.topic_join_user_msg));

            // The mine bubble is hidden here for topics the current user did not publish, and
            // nothing in this class shows it again.
            View bubbleMine = headerView.findViewById(R.id.bubble_mine);
            if (topic.uid != XmppService.getMyUid()) {
                bubbleMine.setVisibility(View.GONE);
            }

            TextView describeView = (TextView) headerView.findViewById(R.id.describe);
            // A null or empty description hides the view instead of leaving a blank line.
            if (TextUtils.isEmpty(topic.desc)) {
                describeView.setVisibility(View.GONE);
            } else {
                describeView.setText(topic.desc);
                describeView.setTextIsSelectable(true);
            }
        }
    }

    /**
     * Wires the title bar, the sticky bar and both list headers to this activity's click handling,
     * and sets up pull-to-refresh and load-more. The header is added before the action view, so
     * the topic header comes first and the action bar sits under it. The adapter starts with an
     * empty list that the refresh and load-more callbacks fill.
     */
    private void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.title);
        titleView.setText("话题详情");
        titleView.setOnClickListener(this);
        TextView tv = (TextView) rootView.findViewById(R.id.back);
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        tv.setOnClickListener(this);
        tv = (TextView) rootView.findViewById(R.id.done);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_dot_more, 0);
        tv.setOnClickListener(this);

        // Hidden at start and shown by onScrolled; its favorite and join buttons share ids with
        // those in actionView, so one case in onValidClick handles both copies.
        stickyView = (ViewGroup)rootView.findViewById(R.id.sticky);
        stickyView.setVisibility(View.GONE);
        stickyView.findViewById(R.id.favorite).setOnClickListener(this);
        stickyView.findViewById(R.id.join_topic).setOnClickListener(this);

        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refreshNotes(false);
            }
        });

        recyclerView = (PullableRecyclerView) rootView.findViewById(R.id.list_view);
        // Add and remove animations run for 250 ms with accelerate-decelerate easing; a deleted
        // note uses the remove animation.
        recyclerView.setItemAnimator(new InterpolatorItemAnimator(new AccelerateDecelerateInterpolator()));
        recyclerView.getItemAnimator().setAddDuration(250);
        recyclerView.getItemAnimator().setRemoveDuration(250);
        recyclerView.setOnExtraScrollListener(this);
        recyclerView.setEmptyViewMessage("暂无帖子，抢个沙发吧");

        headerView = getLayoutInflater().inflate(R.layout.topic_bbs_list_header, recyclerView, false);
        recyclerView.addHeaderView(headerView);

        actionView = (ViewGroup)getLayoutInflater().inflate(R.layout.topic_action_view, recyclerView, false);
        recyclerView.addHeaderView(actionView);
        actionView.findViewById(R.id.favorite).setOnClickListener(this);
        actionView.findViewById(R.id.join_topic).setOnClickListener(this);

        recyclerView.setOnLoadMoreListener(new PullableRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreNotes();
            }
        });
        // Opens the detail screen with the whole Note and the topic id; the comment button does
        // the same and also sets openKeyBoard.
        recyclerView.setOnItemClickListener(new PullableRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Note note = adapter.getItem(position);
                Intent intent = new Intent(TopicBbsListActivity.this, BbsDetailActivity.class);
                intent.putExtra("note", note);
                intent.putExtra("topic", topicId);
                startActivity(intent);
            }
        });
        // A long press copies the note's text to the clipboard through CommonUtils.
        recyclerView.setOnItemLongClickListener(new PullableRecyclerView.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final View v, int position) {
                Note note = adapter.getItem(position);
                CommonUtils.copyNoteText2Clipboard(TopicBbsListActivity.this, note);
            }
        });

        adapter = new NoteAdapter(new ArrayList<Note>());
        recyclerView.setAdapter(adapter);
    }

    private void loadNoteInfo(int bbs) {
        RequestParams params = new RequestParams();
        params.put("bbs", String.valueOf(bbs));
        ApiClient.get("/topic/bbsDetail.html", tag, params, NoteInfoResponse.class, new ResponseCallback<NoteInfoResponse>() {
            @Override
            public void onSuccess(NoteInfoResponse response) {
            }

            @Override
            public void onError(VolleyError message) {

            }
        });
    }

    /**
     * Sends the current favoriteStatus, and the reply decides the new state: a response status of
     * 1 means followed and anything else maps to 2, after which both buttons are redrawn. The log
     * call takes its second argument from the status before the toggle: 1 logs 2, 2 logs 1, and
     * other values log nothing. Example: favoriteStatus 1 sends status 1 and logs (3026, 2); a
     * reply with status 2 sets favoriteStatus to 2 and unchecks both buttons. An error leaves the
     * state as it was.
     */
    private void toggleFavorite() {
        RequestParams params = new RequestParams();
        params.put("topic", String.valueOf(topicId));
        params.put("status", String.valueOf(favoriteStatus));
        switch (favoriteStatus) {
            case 1:
                BehaviorLogger.logUserBehavior(3026, 2, true);
                break;
            case 2:
                BehaviorLogger.logUserBehavior(3026, 1, true);
                break;
            default:
                break;
        }
        ApiClient.get("/topic/favorite.html", params, CommonResponse.class, new ResponseCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response) {
                if (response.status == 1) {
                    favoriteStatus = 1;
                } else {
                    favoriteStatus = 2;
                }
                refreshFavoriteState();
            }

            @Override
            public void onError(VolleyError message) {

            }
        });
    }

    /**
     * Status 1 is the only checked state, and 0, 2 or any other value draws both buttons
     * unchecked. The first child of each favorite container must be a CheckedTextView, or the
     * casts throw. Both the sticky copy and the in-list copy are updated together so they never
     * disagree.
     */
    final void refreshFavoriteState() {
        ViewGroup stickyFavorite = (ViewGroup) stickyView.findViewById(R.id.favorite);
        ViewGroup actionFavorite = (ViewGroup)actionView.findViewById(R.id.favorite);
        CheckedTextView stickyFavoriteText = (CheckedTextView)stickyFavorite.getChildAt(0);
        CheckedTextView actionFavoriteText = (CheckedTextView)actionFavorite.getChildAt(0);
        if (favoriteStatus == 1) {
            stickyFavoriteText.setChecked(true);
            actionFavoriteText.setChecked(true);
            stickyFavoriteText.setText("已关注");
            actionFavoriteText.setText("已关注");
        } else {
            stickyFavoriteText.setChecked(false);
            actionFavoriteText.setChecked(false);
            stickyFavoriteText.setText("关注话题");
            actionFavoriteText.setText("关注话题");
        }
    }

    /**
     * Only the dialog's confirm button calls deleteNote; closing the dialog any other way deletes
     * nothing.
     */
    private void confirmDelete(final Note note) {
        CustomHintDialog dialog = new CustomHintDialog();
        dialog.setContent("确认删除吗？");
        dialog.setConfirm(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteNote(note);
            }
        });
        dialog.show(this);
    }

    /**
     * Removes the note locally only after the server answers with status 1. The index is read
     * before removal because notifyItemRemoved needs the old position. The topic refresh broadcast
     * carries what set to comment and this topic_id. shouldShowEmptyView runs last, so the empty
     * message can appear once the final note is gone.
     */
    private void deleteNote(final Note note) {
        RequestParams params = new RequestParams();
        params.put("topic", String.valueOf(topicId));
        params.put("bbs", String.valueOf(note.bbs));
        ApiClient.get("/topic/deleteBbs.html", params, CommonResponse.class, new ResponseCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response) {
                if (response.status == 1) {
                    int index = adapter.notes.indexOf(note);
                    adapter.notes.remove(note);
                    adapter.notifyItemRemoved(index);
                    //发送广播，通知更新话题列表
                    Intent intent = new Intent("com.midalia.action.topic.refresh");
                    intent.putExtra("what", "comment");
                    intent.putExtra("topic_id", topicId);
                    LocalBroadcastManager.getInstance(TopicBbsListActivity.this).sendBroadcast(intent);
                    //判空显示
                    recyclerView.shouldShowEmptyView();
                }
            }

            @Override
            public void onError(VolleyError message) {

            }
        });
    }

    @Override
    public void onScrolled(int dx, int dy, int scrollY) {
        if (dx > 0) {
            stickyView.setVisibility(View.VISIBLE);
            titleView.setText(topic.title);
        } else {
            titleView.setText("话题详情");
            stickyView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onScrolledToTop() {

    }

    @Override
    public void onScrolledToBottom() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result code returned when the topic has been deleted
        if (resultCode == 3039) {
            onTopicDeleted();
        }
    }

    @Override
    public void onValidClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            case R.id.done:
                if (topic != null) {
                    ShareDialog dialog = new ShareDialog(this);
                    dialog.setParams(topicId, 5, topic);
                    // Only the topic's publisher gets the delete entry, which opens
                    // DeleteTopicActivity for a result handled in onActivityResult.
                    if (topic.uid == XmppService.getMyUid()) {
                        dialog.setCanDelete(true, new ShareDialog.OnDeleteClickListener() {
                            @Override
                            public void onDelete() {
                                Intent intent = new Intent(TopicBbsListActivity.this, DeleteTopicActivity.class);
                                intent.putExtra("topic", topic);
                                startActivityForResult(intent, 1);
                                overridePendingTransition(R.anim.activity_slide_in_from_bottom, 0);
                            }
                        });
                    }
                    dialog.show();
                }
                break;

            case R.id.title:
                // Tapping the title scrolls the list back to the first position.
                recyclerView.smoothScrollToPosition(0);
                break;

            case R.id.favorite:
                toggleFavorite();
                break;

            case R.id.join_topic:
                // Logs the join action and then opens the publish screen for this topic.
                BehaviorLogger.logUserBehavior(3025, 1, true);
                Intent intent = new Intent(this, PublishNoteActivity.class);
                intent.putExtra("topic", topicId);
                // Joining before the first successful refresh has no title to pass.
                intent.putExtra("title", topic != null ? topic.title : null);
                startActivityForResult(intent, 1);
                break;

            default:
                break;
        }
    }

    /**
     * first is true only from onCreate: it shows a loading dialog, while pull-to-refresh calls
     * pass false and end the pull indicator with SUCCEED or FAIL instead. The request asks for 10
     * notes with getType down and an empty extra cursor. The list is replaced and extraKey reset
     * only when notes come back, so an empty page keeps the notes already shown.
     */
    private void refreshNotes(final boolean first) {
        if (first) {
            CommonUtils.showLoadingDialog(this);
        }

        RequestParams params = new RequestParams();
        params.put("getType", "down");
        params.put("extra", "");
        params.put("pageSize", "10");
        params.put("topic", String.valueOf(topicId));
        params.put("isNew", String.valueOf(isNew));
        ApiClient.get("/topic/detail.html", tag, params, NoteListResponse.class, new ResponseCallback<NoteListResponse>() {
            @Override
            public void onSuccess(NoteListResponse response) {
                bindTopic(response.topic);
                if (response.notes != null && response.notes.size() > 0) {
                    adapter.clear();
                    adapter.addAll(response.notes);
                    extraKey = response.extra;
                    adapter.notifyDataSetChanged();
                }
                if (first) {
                    CommonUtils.hideLoadingDialog();
                } else {
                    refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
            }

            @Override
            public void onError(VolleyError message) {
                if (first) {
                    CommonUtils.hideLoadingDialog();
                } else {
                    refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                }
            }
        });
    }

    /**
     * The dialog has no cancel button and can't be dismissed, so confirming is the only way out,
     * and confirming finishes the activity; the content behind it is blurred. The broadcast with
     * what set to delete is sent at once, before the user confirms.
     */
    final void onTopicDeleted() {
        CustomHintDialog dialog = new CustomHintDialog();
        dialog.setContent("该话题已删除");
        dialog.setConfirm(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.setShowCancel(false);
        dialog.setCancelable(false);
        dialog.setEnableBlur(true, getWindow().getDecorView().findViewById(android.R.id.content));
        dialog.show(this);
        Intent intent = new Intent("com.midalia.action.topic.refresh");
        intent.putExtra("topic_id", topicId);
        intent.putExtra("what", "delete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Asks for the next 10 notes with getType up and the saved extraKey. A non-empty page is
     * appended, the footer hidden and the cursor moved on. An empty or null page shows the
     * no-more-data footer and keeps the cursor, and an error shows the error footer.
     */
    final void loadMoreNotes() {
        RequestParams params = new RequestParams();
        params.put("getType", "up");
        params.put("extra", extraKey);
        params.put("pageSize", "10");
        params.put("topic", String.valueOf(topicId));
        params.put("isNew", String.valueOf(isNew));
        ApiClient.get("/topic/detail.html", tag, params, NoteListResponse.class, new ResponseCallback<NoteListResponse>() {
            @Override
            public void onSuccess(NoteListResponse response) {
                bindTopic(response.topic);
                if (response.notes != null && response.notes.size() > 0) {
                    adapter.addAll(response.notes);
                    recyclerView.hideFooterView();
                    adapter.notifyDataSetChanged();
                    extraKey = response.extra;
                } else {
                    recyclerView.showNoMoreDataView();
                }
            }

            @Override
            public void onError(VolleyError message) {
                recyclerView.showErrorView();
            }
        });
    }

    /**
     * Binds notes to rows and is the shared listener for the delete, comment, expand and praise
     * events of every row; each event finds its note through a view tag or the position stored at
     * bind time. expandStates is handed to each content view together with the note's bbs id.
     */
    class NoteAdapter extends RecyclerView.Adapter<NoteViewHolder> implements View.OnClickListener, ExpandableTextView.OnExpandStateChangeListener, PraiseClickListener.ChangeStatusListener {
        ArrayList<Note> notes;
        SparseBooleanArray expandStates = new SparseBooleanArray();

        public NoteAdapter(ArrayList<Note> notes) {
            this.notes = notes;
        }

        public ArrayList<Note> getNotes() {
            return notes;
        }

        /**
         * Clears without notifying; the refresh callback calls notifyDataSetChanged after
         * refilling.
         */
        public void clear() {
            notes.clear();
        }

        /**
         * add and remove notify the list and update the empty view themselves, unlike clear and
         * addAll.
         */
        public void add(int index, Note note) {
            notes.add(index, note);
            notifyItemInserted(index);
            recyclerView.shouldShowEmptyView();
        }

        public void addAll(List<Note> notes) {
            this.notes.addAll(notes);
        }

        public void remove(Note note) {
            int pos = this.notes.indexOf(note);
            this.notes.remove(note);
            notifyItemRemoved(pos);
            recyclerView.shouldShowEmptyView();
        }

        public Note getItem(int position) {
            return notes.get(position);
        }

        @Override
        public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bbs_note_item, parent, false);
            return new NoteViewHolder(view, this);
        }

        @Override
        public void onBindViewHolder(NoteViewHolder holder, final int position) {
            final Note note = notes.get(position);
            note.title = topic.title;

            CharSequence name;
            // The avatar listener always gets the real uid, even for anonymous notes, but an
            // anonymous avatar is made unclickable.
            holder.avatarClickListener.uid = note.user.uid;
            if (note.anonymity == 1) {
                name = "匿名";
                holder.avatarView.setImageURI(Uri.parse("res:///" + R.drawable.pic_head_niming));
                holder.avatarView.setClickable(false);
                holder.jobView.setText(null);
                holder.jobView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.companyView.setText(null);
            } else {
                name = note.user.nickname;
                holder.avatarView.setImageURI(Uri.parse(ImageUrlHelper.getIconUri(note.user.headerIcon)));
                holder.avatarView.setClickable(true);

                String job = null;
                // The job text becomes " | " plus the job name, for example " | Engineer"; an
                // empty name sets null so a recycled row does not keep the last job.
                if (!TextUtils.isEmpty(note.user.jobName)) {
                    job = " | " + note.user.jobName;
                }
                holder.jobView.setText(job);
                holder.jobView.setCompoundDrawablesWithIntrinsicBounds(0, 0, CommonUtils.getUserLabelDrawableId(note.user.level), 0);
                holder.companyView.setText(note.user.companyName);

                // Notes from the account AppConfig.XIAO_ER_UID get their whole name drawn in the
                // theme colour.
                if (note.user.uid == AppConfig.XIAO_ER_UID) {
                    SpannableString spannableString = new SpannableString(name);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(TopicBbsListActivity.this.getContext(), R.color.theme)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    name = spannableString;
                }
            }

            holder.nameView.setText(name);
            holder.timeView.setText(TimeFormatter.formatTime(note.date));
            // Even an empty note resets the content view with its expand state, so a recycled row
            // drops the earlier text before it is hidden.
            if (TextUtils.isEmpty(note.content)) {
                holder.contentView.setText(null, expandStates, note.bbs);
                holder.contentView.setVisibility(View.GONE);
            } else {
                // EmojiHelper builds the emoji spans asynchronously and sets them on the content
                // view.
                EmojiHelper.asyncSetSpanned(holder.contentView, note.content, expandStates, note.bbs);
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setOnExpandStateChangeListener(this);
            }
            holder.viewCache.notifyChange(note.images);
            // The note rides on the view tag so that the adapter's onClick knows which note to
            // delete.
            holder.deleteView.setTag(note);
            if (note.user.uid == XmppService.getMyUid()) {
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }
            // The listener gets the inverse of the current state: praised (1) sends 0 and anything
            // else sends 1. Type 1 and refId bbs identify this note.
            int status;
            if(note.praiseStatus == 1){
                holder.praiseView.setChecked(true);
                status = 0;
            }else {
                holder.praiseView.setChecked(false);
                status = 1;
            }
            holder.praiseListener.position = position;
            holder.praiseListener.type = 1;
            holder.praiseListener.refId = note.bbs;
            holder.praiseListener.status = status;
            // Counts of zero or less show the label strings instead; for example, praise 0 shows
            // the praise label and 3 shows "3".
            holder.praiseView.setText(note.praise > 0 ? String.valueOf(note.praise) : getString(R.string.praise));
            holder.commentView.setTag(note);
            holder.commentView.setText(note.comment > 0 ? String.valueOf(note.comment) : getString(R.string.comment));
            holder.shareListener.note = note;
        }

        @Override
        public int getItemCount() {
            return notes.size();
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.delete) {
                Note note = (Note) v.getTag();
                confirmDelete(note);
            } else if (id == R.id.comment) {
                Note note = (Note) v.getTag();
                Intent intent = new Intent(v.getContext(), BbsDetailActivity.class);
                intent.putExtra("topic", topicId);
                intent.putExtra("note", note);
                intent.putExtra("openKeyBoard", 1);
                startActivity(intent);
            }
        }

        @Override
        public void onExpandStateChanged(TextView textView, boolean isExpanded) {
        }

        @Override
        public void onExpand(ExpandableTextView textView, int noteId) {
            Intent intent = new Intent(textView.getContext(), BbsDetailActivity.class);
            intent.putExtra("topic", topicId);
            intent.putExtra("bbs", noteId);
            startActivity(intent);
        }

        @Override
        public void onChange(int position, boolean isPraise, int praise) {
            Note note = notes.get(position);
            if(note != null){
                note.praise = praise;
                if(isPraise){
                    note.praiseStatus = 1;
                } else {
                    note.praiseStatus = 0;
                }
            }
        }
    }

    /**
     * Finds the row views and creates one avatar, praise and share listener per holder, and
     * onBindViewHolder changes their fields instead of creating new listeners. Delete and comment
     * clicks go to the adapter.
     */
    private class NoteViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatarView;
        TextView nameView;
        TextView jobView;
        TextView companyView;
        TextView timeView;
        ExpandableTextView contentView;
        ImageGridLayout viewCache;
        View deleteView;
        FrameLayout container;
        CheckedTextView praiseView;
        TextView commentView;
        TextView shareView;
        PraiseClickListener praiseListener;
        AvatarClickListener avatarClickListener;
        NoteShareClickListener shareListener;

        public NoteViewHolder(View itemView, NoteAdapter adapter) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.portrait);
            avatarClickListener = new AvatarClickListener();
            avatarView.setOnClickListener(avatarClickListener);
            nameView = (TextView) itemView.findViewById(R.id.name);
            jobView = (TextView) itemView.findViewById(R.id.job);
            companyView = (TextView) itemView.findViewById(R.id.company);
            timeView = (TextView) itemView.findViewById(R.id.time);
            contentView = (ExpandableTextView) itemView.findViewById(R.id.content);
            deleteView = itemView.findViewById(R.id.delete);
            container = (FrameLayout) itemView.findViewById(R.id.container);

            praiseView = (CheckedTextView) itemView.findViewById(R.id.praise);
            commentView = (TextView) itemView.findViewById(R.id.comment);
            shareView = (TextView) itemView.findViewById(R.id.share);
            deleteView.setOnClickListener(adapter);

            // ImageGridLayout builds the image grid inside container and is refreshed with
            // note.images on each bind.
            viewCache = new ImageGridLayout(container);

            praiseListener = new PraiseClickListener();
            praiseListener.setChangeStatusListener(adapter);
            praiseView.setOnClickListener(praiseListener);

            commentView.setOnClickListener(adapter);

            shareListener = new NoteShareClickListener();
            shareView.setOnClickListener(shareListener);
        }
    }

    /**
     * Pairs a note with its index in the adapter's list, as returned by findNotePosition.
     */
    class NotePosition {
        private int index;
        Note note;

        private NotePosition() {
        }
    }

    /**
     * A linear scan that returns the first note whose bbs matches, or null for an empty list or no
     * match. Example: bbs 7 at list index 4 gives index 4 and that Note.
     */
    private NotePosition findNotePosition(int bbs) {
        ArrayList<Note> notes = adapter.getNotes();
        if (notes != null && notes.size() > 0) {
            int length = notes.size();
            for (int i = 0; i < length; i++) {
                if (notes.get(i).bbs == bbs) {
                    NotePosition notePosition = new NotePosition();
                    notePosition.index = i;
                    notePosition.note = notes.get(i);
                    return notePosition;
                }
            }
        }
        return null;
    }
}
