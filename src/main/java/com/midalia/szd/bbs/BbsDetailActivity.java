/*
 * Shows one forum post with its comments and the users who praised it, and lets the current user
 * comment, reply, praise and delete their own comments. onCreate reads either a post id or a ready
 * Note from the intent and mounts a CommentFragment as the bottom input bar. initViews then binds
 * the passed note or fetches it. bindNote fills the list header and calls loadComments, which
 * feeds one CommentAdapter that switches between comments and praisers according to currentTab.
 * The fields note, adapter, replyCommentId and replyLayout, plus the static draft map, connect the
 * input bar to the comment being answered. Pull-to-refresh and a local broadcast both reload the
 * post, which rebinds the header and swaps the adapter data.
 */
package com.midalia.szd.bbs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.config.AppConfig;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.common.model.Comment;
import com.midalia.szd.common.model.CommentListResponse;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.model.Note;
import com.midalia.szd.common.model.NoteInfoResponse;
import com.midalia.szd.common.model.ReplyComment;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.util.EmojiHelper;
import com.midalia.szd.common.util.ImageUrlHelper;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.util.TimeFormatter;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.widget.CommentPopup;
import com.midalia.szd.common.widget.CustomHintDialog;
import com.midalia.szd.common.widget.ImageGridLayout;
import com.midalia.szd.community.AvatarClickListener;
import com.midalia.szd.community.CommentFragment;
import com.midalia.szd.community.NoteShareClickListener;
import com.midalia.szd.community.PraiseClickListener;
import com.midalia.szd.service.XmppService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Besides showing the post, the activity is the scroll listener, the delete callback for comment
 * popups, the praise-change listener for the post, and the receiver of comments posted from the
 * input fragment.
 */
public class BbsDetailActivity extends BaseActivity implements AbsListView.OnScrollListener,
		CommentPopup.OnDeleteListener, PraiseClickListener.ChangeStatusListener, CommentFragment.OnCommentListener {
	/**
	 * Every ApiClient request from this screen carries this tag, so onDestroy can cancel all
	 * pending ones with a single call.
	 */
	private final String requestTag = getClass().getSimpleName();
	/**
	 * Post id from the "bbs" extra, or 0 when the extra is absent; it is overwritten with note.bbs
	 * when a Note was passed in.
	 */
	int bbsId;
	Note note;
	PullToRefreshLayout refreshLayout;
	PullableListView listView;
	CommentAdapter adapter;
	TextView emptyTipView;
	private View headerView;
	TextView commentButton;
	CheckedTextView praiseButton;
	private FrameLayout bottomLayout;
	CommentFragment commentFragment;
	/**
	 * Key into cacheCommentContent for the draft being edited. It is 0 when answering a top-level
	 * comment, the reply's id when answering a reply, and -1 after a new top-level comment is
	 * posted.
	 */
	int replyCommentId;
	/**
	 * Comment id to scroll to when the comment list first arrives; a value of 0 or less turns the
	 * scroll off.
	 */
	int tagCommentId;
	/**
	 * When this is 1, each onResume opens the keyboard and focuses the input; nothing here resets
	 * it.
	 */
	int openKeyboard;
	/**
	 * The reply container the user last tapped in. onComment appends the new reply straight into
	 * it instead of redrawing the whole list, and clears it after each post.
	 */
	SecondLevelCommentLayout replyLayout;
	/**
	 * Used only in onCreate to fill myUser, then dropped.
	 */
	private UserInfo myUserInfo = UserInfoHelper.getMyUserInfo();
	/**
	 * Snapshot of the current user's profile. Clones of it become the author of locally added
	 * comments and replies, and the object itself is added to the praise list when the post is
	 * liked.
	 */
	private final Note.User myUser = new Note.User();
	private TextView commentTab;
	private TextView praiseTab;
	/**
	 * Holds the hashCode of the selected TabType. The adapter, the touch handlers and
	 * updateEmptyTip all compare against these hash codes; the screen starts on the comment tab.
	 */
	int currentTab = TabType.comment.hashCode();
	enum TabType {
		comment, praise
	}
	// Unsent comment text, keyed by the id of the comment being replied to
	public static android.support.v4.util.ArrayMap<Integer, CharSequence> cacheCommentContent = new android.support.v4.util.ArrayMap<Integer, CharSequence>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are optional: with no "note" the post is fetched by bbsId in initViews.
		bbsId = getIntent().getIntExtra("bbs", 0);
		note = getIntent().getParcelableExtra("note");
		tagCommentId = getIntent().getIntExtra("tagCommentId", 0);
		openKeyboard = getIntent().getIntExtra("openKeyBoard", 0);

		// When no user info is available, myUser keeps its default field values.
		if (myUserInfo != null) {
			myUser.uid = myUserInfo.getUid();
			myUser.headerIcon = myUserInfo.getHeaderIcon();
			myUser.nickname = myUserInfo.getNickname();
			myUser.jobName = myUserInfo.getJobName();
			myUser.companyName = myUserInfo.getCompanyName();
			myUser.level = myUserInfo.getLevel();
			myUserInfo = null;
		}

		// The fragment is created before initViews, because bindNote and the list listeners call
		// into it.
		commentFragment = new CommentFragment();
		commentFragment.setType(1);
		commentFragment.setOnCommentListener(this);
		// The layout must be set before the transaction so that R.id.bottom_layout exists as the
		// fragment's container.
		setContentView(R.layout.activity_cao_detail);
		FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction().replace(R.id.bottom_layout, commentFragment).commit();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The keyboard is requested with an extra argument of 500 and the input is focused, so the
		// reply box is ready when the screen opens from a "reply" action.
		if (openKeyboard == 1) {
			CommonUtils.showKeyboard(this,500);
			commentFragment.getContentEdit().requestFocus();
		}
	}

	@Override
	protected void onDestroy() {
		// Pending requests are cancelled first; the view fields are then nulled and the refresh
		// receiver is unregistered so broadcasts stop calling loadNote.
		ApiClient.cancelRequest(requestTag);
		adapter = null;
		SecondLevelCommentLayout.recycleClear();
		refreshLayout = null;
		listView = null;
		headerView = null;
		replyLayout = null;
		if (refreshReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
		super.onDestroy();
	}

	private View.OnClickListener commentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Refills the input with any saved draft for the current replyCommentId. When the list
			// holds more than two headers, it also drops the empty tip and scrolls to the last
			// row.
			restoreCachedComment();
			if (listView.getHeaderViewsCount() > 2) {
				listView.removeHeaderView(emptyTipView);
				listView.smoothScrollToPosition(listView.getCount() - 1);
			}
		}
	};

	@Override
	public void onValidClick(View v) {
		// The tab headers do nothing until the first comment load has created the adapter.
		if (adapter == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.comment_list:
				// currentTab must change before changeDataType and updateEmptyTip, because both
				// re-read it to decide which data set to show.
				currentTab = TabType.comment.hashCode();
				adapter.changeDataType();
				// The comment tab shows the input bar; the praise tab hides it, since nothing can
				// be written there.
				setCommentFragmentVisible(true);
				CommonUtils.hideKeyboard(getContext());
				updateEmptyTip();
				commentTab.setTextColor(ContextCompat.getColor(getContext(), R.color.theme));
				commentTab.setBackgroundResource(R.drawable.bbs_bottom_border);
				praiseTab.setTextColor(ContextCompat.getColor(getContext(), R.color.content));
				praiseTab.setBackgroundResource(0);
				break;
			case R.id.praise_list:
				currentTab = TabType.praise.hashCode();
				adapter.changeDataType();
				setCommentFragmentVisible(false);
				CommonUtils.hideKeyboard(getContext());
				updateEmptyTip();
				praiseTab.setTextColor(ContextCompat.getColor(getContext(), R.color.theme));
				praiseTab.setBackgroundResource(R.drawable.bbs_bottom_border);
				commentTab.setTextColor(ContextCompat.getColor(getContext(), R.color.content));
				commentTab.setBackgroundResource(0);
				break;
		}
	}

	public void setCommentFragmentVisible(boolean visible){
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		if (visible) {
			t.show(commentFragment);
		} else {
			t.hide(commentFragment);
		}
		// commitAllowingStateLoss does not throw if the activity state was already saved; in that
		// case a lost show or hide is accepted.
		t.commitAllowingStateLoss();
	}

	// Finds the list position of the comment (or of the comment holding the reply) with the target id and scrolls to it
	public static class CommentPositionTask extends AsyncTask<Void,Void, Integer> {
		private int targetCommentId;
		private ArrayList<Comment> comments;
		private ListView listView;
		@Override
		protected Integer doInBackground(Void... params) {
			// The search runs on a background thread; onPostExecute then scrolls on the UI thread.
			return findCommentPosition(params);
		}

		@Override
		protected void onPostExecute(Integer position) {
			scrollToPosition(position);
		}

		public CommentPositionTask(int targetCommentId, ArrayList<Comment> comments, ListView listView) {
			this.targetCommentId = targetCommentId;
			this.comments = comments;
			this.listView = listView;
		}

		/**
		 * Returns the index of the first top-level comment whose id matches, or that holds a reply
		 * with that id; returns -1 if there is none. For example, with A(id 5, replies 9 and 12)
		 * and B(id 20), target 12 gives 0, target 20 gives 1, and target 7 gives -1. Null entries
		 * are skipped.
		 */
		protected Integer findCommentPosition(Void... params){
			for (int i = 0; i < comments.size(); i++) {
				Comment comment = comments.get(i);
				if (comment == null) {
					continue;
				}
				if (targetCommentId == comment.comment) {
					return i;
				} else {
					List<ReplyComment> replyCommentList = comment.replyCommentList;
					if(replyCommentList != null && !replyCommentList.isEmpty()) {

						for (ReplyComment replyComment : replyCommentList) {
							if (replyComment.comment == targetCommentId) {
								return i;
							}
						}
					}
				}
			}
			return -1;
		}

		protected void scrollToPosition(Integer position) {
			super.onPostExecute(position);
			// ListView positions count header views, so the index is shifted by the number of
			// headers. For example, index 3 with only the post header scrolls to position 4.
			if (position > -1) {
				listView.smoothScrollToPosition(position + listView.getHeaderViewsCount());
			}
		}
	}

	private void initViews() {

		((TextView) findViewById(R.id.title)).setText("帖子详情");
		// Tapping the title does the same header and scroll step as the comment button, but
		// without restoring a draft.
		findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listView.getHeaderViewsCount() > 2) {
					listView.removeHeaderView(emptyTipView);
					listView.smoothScrollToPosition(listView.getCount() - 1);
				}
			}
		});
		TextView backTv = (TextView) findViewById(R.id.back);
		backTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
		backTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bottomLayout = (FrameLayout) findViewById(R.id.bottom_layout);
		TextView doneTv = (TextView) findViewById(R.id.done);
		doneTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dot_more, 0, 0, 0);
		doneTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		// Pulling down reloads the whole post. Load-more is empty and is also disabled on the list
		// below.
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				loadNote(bbsId);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			}
		});
		listView = (PullableListView) findViewById(R.id.list_view);
		listView.setLoadMoreEnable(false);
		// The built-in empty view is off; emptyTipView is added as an extra header instead.
		listView.setShowDefaultEmptyView(false);
		listView.setOnTouchListener(this::onListTouch);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// On the praise tab a tap only keeps the input bar hidden.
				if (currentTab == TabType.praise.hashCode()) {
					setCommentFragmentVisible(false);
					return;
				}
				// If a reply is being typed, a tap cancels it rather than starting a new one.
				if (commentFragment.getContentEdit().hasFocus()) {
					resetCommentInput();
				} else {
					if (note.comment == 0) {
						return;
					}
					// A negative index means a header row was tapped.
					int index = position - listView.getHeaderViewsCount();
					if (index < 0) {
						return;
					}
					Comment comment = adapter.getCommentData().get(index);
					// The user cannot reply to their own comment.
					if (comment.user.uid == XmppService.getMyUid()) {
						return;
					}

					commentFragment.setClickEditListener(commentClickListener);
					// Old text is cleared before restoreCachedComment, which only fills an empty
					// input. replyLayout is nulled so onComment redraws through the adapter
					// instead of appending into a stale container.
					commentFragment.getContentEdit().setText(null);
					replyLayout = null;
					// The arguments are the post id, 0, the tapped comment's id, 0 for "no reply
					// target", and the nickname.
					commentFragment.setParams(note.bbs,0, comment.comment, 0,comment.user.nickname);
					focusCommentInput("@" + (comment.anonymity == 1 ? "匿名" : comment.user.nickname));
					replyCommentId = 0;
					restoreCachedComment();
					// Records which top-level comment is being answered; onComment uses it to
					// route the new text as a reply under that comment.
					commentFragment.setFirstCommentPosition(index);
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Long presses are always consumed, even when they are ignored, so no click fires
				// afterwards.
				if (note.comment == 0) {
					return true;
				}
				int index = position - listView.getHeaderViewsCount();
				if (index < 0) {
					return true;
				}
				Comment comment = adapter.getCommentData().get(index);
				CommentPopup commentPopup;
				if (comment.user.uid == XmppService.getMyUid()) {
					// For a top-level comment, tag 1 carries its id and tag 2 is null; onDelete
					// uses this to tell it apart from a reply. Only the user's own comments get
					// the deletable popup.
					view.setTag(R.id.key_tag_1, comment.comment);
					view.setTag(R.id.key_tag_2, null);
					commentPopup = new CommentPopup(view, comment.content, 1);
					commentPopup.setPosition(index);
					commentPopup.setOnDeleteCallBack(BbsDetailActivity.this);
				} else {
					commentPopup = new CommentPopup(view, comment.content);
				}
				commentPopup.show();
				return true;
			}
		});

		// Inflated once and then added or removed as the second header, depending on whether the
		// current tab has data.
		emptyTipView = (TextView) LayoutInflater.from(this).inflate(R.layout.empty_tip_view, listView, false);
		emptyTipView.setText("集齐7个沙发，说不定可以召唤神龙呢！");
		// A passed Note is shown without a request; otherwise the post is fetched by id.
		if (note == null) {
			loadNote(bbsId);
		} else {
			bbsId = note.bbs;
			bindNote(note);
		}
		// Other screens can send this local broadcast to make this one reload the post; the
		// receiver is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter("com.midalia.action.note.refresh");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
	}

	/**
	 * Any touch on the list cancels an in-progress reply. It returns false so scrolling and item
	 * clicks still work.
	 */
	final boolean onListTouch(View v, MotionEvent event) {
		resetCommentInput();
		if (currentTab == TabType.praise.hashCode()) {
			setCommentFragmentVisible(false);
		}
		return false;
	}

	/**
	 * Created when the activity is constructed, so it already exists when initViews registers it.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadNote(bbsId);
		}
	};

	/**
	 * Same behavior as onListTouch, for touches on the post header.
	 */
	private boolean onHeaderTouch(View v, MotionEvent event) {
		resetCommentInput();
		if (currentTab == TabType.praise.hashCode()) {
			setCommentFragmentVisible(false);
		}
		return false;
	}

	private void bindNote(final Note note) {
		if (note == null) {
			return;
		}
		// The header is inflated and added only once, so a refresh rebinds it instead of stacking
		// headers. The loading dialog shown here is closed by loadComments when its request
		// finishes.
		if (headerView == null) {
			CommonUtils.showLoadingDialog(this);
			headerView = LayoutInflater.from(this)
					.inflate(R.layout.bbs_detail_header, listView, false);
			listView.addHeaderView(headerView);
		}
		ImageView portraitView = (ImageView) headerView.findViewById(R.id.portrait);
		TextView nameView = (TextView) headerView.findViewById(R.id.name);
		TextView jobView = (TextView) headerView.findViewById(R.id.job);
		TextView companyView = (TextView) headerView.findViewById(R.id.company);
		TextView timeView = (TextView) headerView.findViewById(R.id.time);
		TextView contentView = (TextView) headerView.findViewById(R.id.content);
		FrameLayout container = (FrameLayout) headerView.findViewById(R.id.container);
		praiseButton = (CheckedTextView) headerView.findViewById(R.id.praise);
		commentButton = (TextView) headerView.findViewById(R.id.comment);
		commentTab = (TextView) headerView.findViewById(R.id.comment_list);
		praiseTab = (TextView) headerView.findViewById(R.id.praise_list);
		commentTab.setOnClickListener(this);
		praiseTab.setOnClickListener(this);
		View shareView = headerView.findViewById(R.id.share);
		// A long press on the header opens a popup with the post text.
		headerView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				new CommentPopup(contentView, String.valueOf(note.content)).show();
				return true;
			}
		});
		headerView.setOnTouchListener(this::onHeaderTouch);
		bindUserName(nameView, note.user.uid, note.user.nickname, note.anonymity);
		// Anonymous posts show a placeholder portrait with no avatar click, and the job and
		// company views are not filled.
		if (note.anonymity == 1) {
			portraitView.setImageResource(R.drawable.pic_head_niming);
		} else {
			ImageLoaderHelper.setImage(portraitView, ImageUrlHelper.getIconUri(note.user.headerIcon),
					R.drawable.default_portrait);
			AvatarClickListener listener = new AvatarClickListener();
			listener.uid = note.user.uid;
			portraitView.setOnClickListener(listener);
			String job = null;
			if (!TextUtils.isEmpty(note.user.jobName)) {
				job = " | " + note.user.jobName;
			}
			jobView.setText(job);
			jobView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					CommonUtils.getUserLabelDrawableId(note.user.level), 0);
			companyView.setText(note.user.companyName);
		}
		timeView.setText(TimeFormatter.formatTime(note.date));
		if (TextUtils.isEmpty(note.content)) {
			contentView.setVisibility(View.GONE);
		} else {
			EmojiHelper.toSpannable(contentView, note.content);
		}
		new ImageGridLayout(container, note.images).show();

		PraiseClickListener listener = new PraiseClickListener();
		listener.type = 1;
		listener.refId = note.bbs;
		// status is the action the click will send: 0 to remove an existing praise, 1 to add one.
		listener.status = note.praiseStatus == 1 ? 0 : 1;
		listener.setChangeStatusListener(this);
		praiseButton.setOnClickListener(listener);
		bindPraiseState();
		bindCommentCount();
		NoteShareClickListener actionListener = new NoteShareClickListener();
		actionListener.note = note;
		shareView.setOnClickListener(actionListener);
		commentButton.setOnClickListener(commentClickListener);
		commentFragment.setClickEditListener(commentClickListener);
		// Comments are fetched only after the header is bound, since the request needs note.bbs.
		loadComments();
	}
	/**
	 * Anonymous names show the anonymous label in content color. The account equal to
	 * AppConfig.XIAO_ER_UID is drawn in theme_text color, and every other account in content
	 * color.
	 */
	private void bindUserName(TextView nameView, int uid, String nickname, int anonymity) {
		if (anonymity == 1) {
			nameView.setText("匿名");
			nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.content));
		} else if (uid == AppConfig.XIAO_ER_UID) {
			nameView.setText(nickname);
			nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_text));
		} else {
			nameView.setText(nickname);
			nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.content));
		}
	}

	final void bindPraiseState() {
		praiseButton.setChecked(note.praiseStatus == 1);
		// Shows the number of praises when it is positive, and the plain praise label otherwise.
		praiseButton.setText(note.praise > 0 ? String.valueOf(note.praise) : getString(R.string.praise));
	}

	final void bindCommentCount() {
		if (note.comment > 0) {
			commentButton.setText(String.valueOf(note.comment));
		} else {
			commentButton.setText(R.string.comment);
		}
	}

	/**
	 * Restores the draft for replyCommentId only when a draft exists and the input is empty, so
	 * text the user has typed is never overwritten. For example, draft "hello" into an empty input
	 * sets the text and puts the cursor at 5.
	 */
	final void restoreCachedComment() {
		CharSequence cache = cacheCommentContent.get(replyCommentId);
		EditText input = commentFragment.getContentEdit();
		if (!TextUtils.isEmpty(cache) && TextUtils.isEmpty(input.getText())) {
			input.setText(cache);
			input.setSelection(cache.length());
		}
	}

	@Override
	public void onDelete(View v, int position) {
		// The popup's anchor view carries the ids: a non-null tag 2 marks a reply, and tag 1
		// otherwise holds the top-level comment id. position is always the index of the top-level
		// comment.
		Object commentTag = v.getTag(R.id.key_tag_1);
		Object replyTag = v.getTag(R.id.key_tag_2);
		int commentId;
		if (replyTag == null) {
			commentId = (int) commentTag;
		} else {
			commentId = (int) replyTag;
		}
		RequestParams params = new RequestParams("bbs", String.valueOf(note.bbs));
		params.put("comment", String.valueOf(commentId));
		ApiClient.get("/topic/deleteComment.html", requestTag, params, CommonResponse.class,
				new ApiClient.AsyncHttpResponseHandler<CommonResponse>() {
					@Override
					public void onHttpStart() {
						super.onHttpStart();
						CommonUtils.showLoadingDialog(BbsDetailActivity.this);
					}

					@Override
					public void onHttpFinish() {
						super.onHttpFinish();
						CommonUtils.hideLoadingDialog();
					}

					@Override
					public void onSuccess(CommonResponse commonResponse) {
						CommentAdapter adapter = BbsDetailActivity.this.adapter;

						// The post's comment count is decremented on any successful delete,
						// including a reply delete, and before the adapter check.
						note.comment--;
						if (adapter == null) {
							return;
						}
						ArrayList<Comment> comments = adapter.getCommentData();
						if (comments == null) {
							return;
						}
						if (replyTag == null) {
							// A top-level delete removes the whole row at position, replies
							// included.
							comments.remove(position);
						} else {
							Comment comment = comments.get(position);
							if (comment == null || comment.replyCommentList == null) {
								return;
							}
							// A reply delete removes only the first reply with the matching id and
							// lowers the parent's reply count.
							Iterator<ReplyComment> iterator = comment.replyCommentList.iterator();
							while (iterator.hasNext()) {
								ReplyComment replyComment = iterator.next();
								if (replyComment.comment == commentId) {
									iterator.remove();
									break;
								}
							}
							comment.reply--;
						}

						adapter.notifyDataSetChanged();

						updateEmptyTip();
					}
				});
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (listView != null) {
			// Each focus change sets the listener again; setOnScrollListener replaces the previous
			// one, so only one listener stays attached.
			listView.setOnScrollListener(this);
		}
	}

	private void focusCommentInput(String hint) {
		commentFragment.getContentEdit().setHint(hint);
		commentFragment.getContentEdit().requestFocus();
		CommonUtils.showKeyboard(this);
	}

	final void resetCommentInput() {
		// Does nothing unless the input has focus. When it does, the fragment's parameters are
		// cleared and the first-comment position is set to -1, so the next send becomes a new
		// top-level comment.
		if (commentFragment.getContentEdit().hasFocus()) {
			commentFragment.hideEmoji();
			commentFragment.setFirstCommentPosition(-1);
			commentFragment.clearParams();
			commentFragment.getContentEdit().setText(null);
			commentFragment.getContentEdit().setHint("评论...");
			commentFragment.getContentEdit().clearFocus();
			CommonUtils.hideKeyboard(this);
		}
	}

	private void loadNote(int bbsId) {
		RequestParams params = new RequestParams();
		params.put("bbs", String.valueOf(bbsId));
		ApiClient.get("/topic/bbsDetail.html", requestTag, params, NoteInfoResponse.class, new ApiClient.AsyncHttpResponseHandler<NoteInfoResponse>() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				CommonUtils.showLoadingDialog(BbsDetailActivity.this);
			}

			@Override
			public void onHttpFinish() {
				super.onHttpFinish();
				// Ends the pull-to-refresh with SUCCEED and hides the dialog whenever the request
				// ends, whatever its outcome.
				refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				CommonUtils.hideLoadingDialog();
			}

			@Override
			public void onSuccess(NoteInfoResponse response) {
				// A response without a note means the post no longer exists.
				if (response.getNote() == null) {
					showDeletedDialog();
					return;
				}
				note = response.getNote();
				// Rebinding triggers loadComments, so a refresh also reloads comments and praises.
				bindNote(note);
			}
		});
	}

	private void loadComments() {
		RequestParams params = new RequestParams();
		params.put("bbs", String.valueOf(note.bbs));
		ApiClient.get("/topic/bbsCommentList.html", requestTag, params, CommentListResponse.class, new ApiClient.AsyncHttpResponseHandler<CommentListResponse>() {
			@Override
			public void onHttpFinish() {
				super.onHttpFinish();
				CommonUtils.hideLoadingDialog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// If the load fails and only the post header is present, the empty tip is shown.
				if (listView.getHeaderViewsCount() == 1) {
					listView.addHeaderView(emptyTipView);
				}
			}

			@Override
			public void onSuccess(CommentListResponse commentListResponse) {
				// The first successful load creates the adapter and attaches it; later loads only
				// swap its lists.
				if (listView.getAdapter() == null) {
					adapter = new CommentAdapter(BbsDetailActivity.this, commentListResponse.getComments(), commentListResponse.getPraises());
					// The empty tip is added before setAdapter when there are no comments.
					if (commentListResponse.getComments().size() == 0) {
						listView.addHeaderView(emptyTipView);
					}
					listView.setAdapter(adapter);
					// The scroll to tagCommentId happens only on the first load, not on refreshes.
					if (tagCommentId > 0) {
						int targetCommentId = tagCommentId;
						BbsDetailActivity.CommentPositionTask task =
								new CommentPositionTask(targetCommentId, commentListResponse.getComments(), listView);
						task.execute();
					}
				} else {
					adapter.updateData(commentListResponse.getComments(), commentListResponse.getPraises());
				}
			}
		});
	}


	final void showDeletedDialog() {
		// Hides the input bar and shows a non-cancelable dialog whose only button closes the
		// screen.
		findViewById(R.id.bottom_layout).setVisibility(View.GONE);
		CustomHintDialog dialog = new CustomHintDialog();
		dialog.setContent("该内容已删除");
		dialog.setConfirm(null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.setShowCancel(false);
		dialog.setCancelable(false);
		dialog.show(BbsDetailActivity.this);
	}

	final void updateEmptyTip() {
		if (currentTab == TabType.comment.hashCode()) {
			// Two headers means the post header plus the empty tip. The tip is removed when the
			// tab has data, and added when the tab is empty and only the post header is present.
			// Its text is then set for that tab.
			if (adapter.getCommentData().size() > 0 && listView.getHeaderViewsCount() == 2) {
				listView.removeHeaderView(emptyTipView);
			} else if (adapter.getCommentData().size() == 0) {
				if (listView.getHeaderViewsCount() == 1) {
					listView.addHeaderView(emptyTipView);
				}
				emptyTipView.setText("集齐7个沙发，说不定可以召唤神龙呢！");
			}
		} else if (currentTab == TabType.praise.hashCode()) {
			// For example, on the praise tab with 0 praisers and one header, the tip is added and
			// shows the praise-tab text.
			if (adapter.getPraiseData().size() > 0 && listView.getHeaderViewsCount() == 2) {
				listView.removeHeaderView(emptyTipView);
			} else if (adapter.getPraiseData().size() == 0) {
				if (listView.getHeaderViewsCount() == 1) {
					listView.addHeaderView(emptyTipView);
				}
				emptyTipView.setText("暂无信息");
			}
		}
	}

	@Override
	public void onChange(int position, boolean islike, int praise) {
		// Stores the new count and state on the note, then adds myUser to the praise list or
		// removes the user's own entry.
		note.praise = praise;
		note.praiseStatus = islike ? 1 : 0;
		if (adapter == null) {
			return;
		}
		if (islike) {
			adapter.getPraiseData().add(myUser);
		} else {
			adapter.removeMyPriase();
		}
		adapter.notifyDataSetChanged();
		updateEmptyTip();
	}

	@Override
	public void onComment(int comment, String content, int anonymity, int firstCommentPosition) {
		// The empty tip is removed first, because the list now holds at least one comment.
		listView.removeHeaderView(emptyTipView);
		// A negative firstCommentPosition means a new top-level comment; otherwise it is the index
		// of the comment being answered.
		if (firstCommentPosition < 0) {
			Comment newComment = new Comment();
			newComment.user = myUser.clone();
			newComment.comment = comment;
			newComment.content = content;
			newComment.anonymity = anonymity;
			newComment.date = TimeFormatter.format(System.currentTimeMillis());
			adapter.getCommentData().add(newComment);
			adapter.notifyDataSetChanged();
			note.comment++;
			bindCommentCount();
			// After appending, the view scrolls to the end and the draft for this target is
			// dropped. replyCommentId is then set to -1.
			listView.smoothScrollToPosition(listView.getCount() - 1);
			cacheCommentContent.remove(Integer.valueOf(replyCommentId));
			replyCommentId = -1;
		} else {
			Comment parentComment = (Comment) adapter.getCommentData().get(firstCommentPosition);
			if (parentComment != null) {
				ReplyComment reply = new ReplyComment();
				reply.comment = comment;
				reply.user = myUser.clone();
				// The input hint reads "@nickname"; keep only the nickname
				String replyNickname = commentFragment.getContentEdit().getHint().toString();
				// For example, the hint "@Tom" yields "Tom"; a hint without "@" is used whole.
				int atIndex = replyNickname.indexOf("@");
				if (atIndex > -1) {
					atIndex++;
					replyNickname = replyNickname.substring(atIndex);
				}
				reply.replyNickname = replyNickname;
				reply.content = content;
				reply.anonymity = anonymity;
				// When the parent has no reply list yet, a new list is created and bound to
				// replyLayout, so that add() writes into the same list the model holds.
				if (parentComment.replyCommentList == null) {
					parentComment.replyCommentList = new ArrayList<>();
					if (replyLayout != null) {
						replyLayout.setComments(parentComment.replyCommentList);
					}
				}
				// When the tapped container is known, the reply is appended into it directly. If
				// the parent is the last comment, the view scrolls so the new reply is visible;
				// otherwise the model is updated and the whole list redrawn.
				if (replyLayout != null) {
					replyLayout.add(reply);
					if (firstCommentPosition + 1 >= adapter.getCommentData().size()) {
						listView.smoothScrollToPosition(listView.getCount() - 1);
					}
				} else {
					parentComment.replyCommentList.add(reply);
					adapter.notifyDataSetChanged();
				}
				replyLayout = null;
			}
		}
	}

	/**
	 * One adapter serves both tabs. Every method branches on currentTab, and recycled rows are
	 * told apart by the holder type stored in their tag.
	 */
	class CommentAdapter extends BaseAdapter implements SecondLevelCommentLayout.ItemEventListener,
			PraiseClickListener.ChangeStatusListener {
		Context context;
		ArrayList<Comment> commentData;
		ArrayList<Note.User> praiseUsers;

		public CommentAdapter(Context context, ArrayList<Comment> commentData, ArrayList<Note.User> praiseUsers) {
			this.context = context;
			this.commentData = commentData;
			this.praiseUsers = praiseUsers;
		}

		@Override
		public int getCount() {
			if (currentTab == TabType.comment.hashCode()) {
				return commentData != null ? commentData.size() : 0;
			} else {
				return praiseUsers != null ? praiseUsers.size() : 0;
			}
		}

		@Override
		public Object getItem(int position) {
			if (currentTab == TabType.comment.hashCode()) {
				return commentData != null ? commentData.get(position) : null;
			} else {
				return praiseUsers != null ? praiseUsers.get(position) : null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (currentTab == TabType.comment.hashCode()) {
				Comment comment = commentData.get(position);
				CommentViewHolder viewHolder;
				// A recycled view is reused only if it holds a CommentViewHolder, because after a
				// tab switch the list can hand back praise rows.
				if (convertView != null && convertView.getTag() instanceof CommentViewHolder) {
					viewHolder = (CommentViewHolder) convertView.getTag();
				} else {
					viewHolder = new CommentViewHolder();
					convertView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.adapter_note_comment_item, parent, false);
					convertView.setTag(viewHolder);
					viewHolder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.portrait);
					viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
					viewHolder.jobView = (TextView) convertView.findViewById(R.id.job);
					viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
					viewHolder.praiseButton = (CheckedTextView) convertView.findViewById(R.id.praise);
					viewHolder.contentView = (TextView) convertView.findViewById(R.id.content);

					viewHolder.replyContainer = (SecondLevelCommentLayout)
							convertView.findViewById(R.id.reply_comment_container);
					viewHolder.replyContainer.setOnItemEventListener(this);
				}
				// Each holder creates its click listener once; later binds only update its uid.
				if (viewHolder.userClickListener == null) {
					viewHolder.userClickListener = new AvatarClickListener();
					viewHolder.avatarView.setOnClickListener(viewHolder.userClickListener);
				}

				if (comment.anonymity == 1) {
					viewHolder.avatarView.setImageURI(Uri.parse("res:///" + R.drawable.pic_head_niming));
					viewHolder.avatarView.setClickable(false);
					viewHolder.jobView.setText(null);
					viewHolder.jobView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				} else {
					viewHolder.avatarView.setImageURI(TextUtils.isEmpty(comment.user.headerIcon) ? null
							: Uri.parse(ImageUrlHelper.getIconUri(comment.user.headerIcon)));
					viewHolder.avatarView.setClickable(true);
					viewHolder.userClickListener.uid = comment.user.uid;
					String job = null;
					if (!TextUtils.isEmpty(comment.user.jobName)) {
						job = " | " + comment.user.jobName;
					}
					viewHolder.jobView.setText(job);
					viewHolder.jobView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							CommonUtils.getUserLabelDrawableId(comment.user.level), 0);
				}
				bindUserName(viewHolder.nameView, comment.user.uid, comment.user.nickname, comment.anonymity);
				viewHolder.timeView.setText(TimeFormatter.formatTime(comment.date));
				EmojiHelper.toSpannable(viewHolder.contentView, comment.content);
				// The reply container receives the parent's index, so reply clicks report it back
				// as parentPosition.
				viewHolder.replyContainer.setFirstCommentPosition(position);
				viewHolder.replyContainer.notifyCommentSetChange(comment.replyCommentList);

				boolean isPraise = comment.praiseStatus == 1;
				if (isPraise) {
					viewHolder.praiseButton.setChecked(true);
				} else {
					viewHolder.praiseButton.setChecked(false);
				}
				// The praise listener is reused across binds. position, refId and status are
				// refreshed every time because the row may now show another comment; type is 2
				// here, while the post's listener uses 1.
				if (viewHolder.praiseClickListener == null) {
					viewHolder.praiseClickListener = new PraiseClickListener();
					viewHolder.praiseClickListener.setChangeStatusListener(this);
					viewHolder.praiseButton.setOnClickListener(viewHolder.praiseClickListener);
				}
				viewHolder.praiseClickListener.position = position;
				viewHolder.praiseClickListener.type = 2;
				viewHolder.praiseClickListener.refId = comment.comment;
				viewHolder.praiseClickListener.status = isPraise ? 0 : 1;

				// For example, 3 praises show "3" followed by the praise label, while 0 praises
				// show only the label.
				viewHolder.praiseButton.setText(comment.praise > 0 ? String.valueOf(comment.praise) : null);
				viewHolder.praiseButton.append(getString(R.string.praise));
			} else {
				Note.User userData = praiseUsers.get(position);
				PraiseViewHolder viewHolder;
				if (convertView != null && convertView.getTag() instanceof PraiseViewHolder) {
					viewHolder = (PraiseViewHolder) convertView.getTag();
				} else {
					viewHolder = new PraiseViewHolder();
					convertView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.praise_user_item, parent, false);
					convertView.setTag(viewHolder);
					viewHolder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.portrait);
					viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
					viewHolder.jobView = (TextView) convertView.findViewById(R.id.job);
					viewHolder.companyView = (TextView) convertView.findViewById(R.id.company);
				}
				if (viewHolder.userClickListener == null) {
					viewHolder.userClickListener = new AvatarClickListener();
					viewHolder.avatarView.setOnClickListener(viewHolder.userClickListener);
				}
				viewHolder.avatarView.setImageURI(Uri.parse(ImageUrlHelper.getIconUri(userData.headerIcon)));
				viewHolder.avatarView.setClickable(true);
				viewHolder.userClickListener.uid = userData.uid;
				viewHolder.jobView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						CommonUtils.getUserLabelDrawableId(userData.level), 0);
				// Praise rows are always shown as named, never as anonymous.
				bindUserName(viewHolder.nameView, userData.uid, userData.nickname, 0);
				if (!TextUtils.isEmpty(userData.jobName)) {
					viewHolder.jobView.setText(" | " + userData.jobName);
				} else {
					viewHolder.jobView.setText(null);
				}
				viewHolder.companyView.setText(userData.companyName);
			}
			return convertView;
		}

		/**
		 * Removes only the first entry whose uid matches the current user, then stops.
		 */
		public void removeMyPriase(){
			if (praiseUsers != null) {
				for (int i = 0; i < praiseUsers.size(); i++) {
					if (praiseUsers.get(i).uid == myUser.uid) {
						praiseUsers.remove(i);
						return;
					}
				}
			} else {
				return;
			}
		}
		/**
		 * Only notifies the list, so getCount and getView re-read currentTab after a tab switch.
		 */
		public void changeDataType() {
			notifyDataSetChanged();
		}

		public void updateData(ArrayList<Comment> commentData, ArrayList<Note.User> praiseUsers) {
			this.commentData = commentData;
			this.praiseUsers = praiseUsers;
			notifyDataSetChanged();
		}

		public ArrayList<Comment> getCommentData() {
			return commentData;
		}

		public ArrayList<Note.User> getPraiseData() {
			return praiseUsers;
		}

		/**
		 * Called by a row's praise listener. It stores the comment's new count and state, so later
		 * binds show them.
		 */
		@Override
		public void onChange(int position, boolean isPraise, int praise) {
			Comment comment = commentData.get(position);
			comment.praise = praise;
			if (isPraise) {
				comment.praiseStatus = 1;
			} else {
				comment.praiseStatus = 0;
			}
		}

		@Override
		public void onItemClick(View view, ReplyComment replyComment, int parentPosition) {
			// If a reply is being typed, a tap cancels it instead of starting another.
			if (commentFragment.getContentEdit().hasFocus()) {
				resetCommentInput();
			} else {
				if (replyComment.user.uid != XmppService.getMyUid()) {
					if (view.getId() == R.id.reply_comment_content) {
						// A tap on the reply text records the enclosing reply container, two
						// parents up, so onComment can append into it directly.
						replyLayout = (SecondLevelCommentLayout) view.getParent().getParent();
					}
					Comment rootComment = commentData.get(parentPosition);
					commentFragment.getContentEdit().setText(null);
					commentFragment.setFirstCommentPosition(parentPosition);
					// The parameters carry both the root comment id and the reply id.
					// replyCommentId is set to the reply's id, so its draft is kept separate from
					// the draft for the root comment.
					commentFragment.setParams(note.bbs,0,rootComment.comment,replyComment.comment,replyComment.user.nickname);
					focusCommentInput("@" + (replyComment.anonymity == 1 ? "匿名" : replyComment.user.nickname));
					replyCommentId = replyComment.comment;
					restoreCachedComment();
				}
			}
		}

		@Override
		public void onItemLongClick(View view, ReplyComment comment, int parentPosition) {
			CommentPopup commentPopup;
			if (comment.user.uid == XmppService.getMyUid()) {
				// For a reply, tag 2 holds its id and tag 1 is null. The popup gets the parent's
				// index, so onDelete can find the reply list to edit.
				view.setTag(R.id.key_tag_1, null);
				view.setTag(R.id.key_tag_2, comment.comment);
				commentPopup = new CommentPopup(view, comment.content, 1);
				commentPopup.setPosition(parentPosition);
				commentPopup.setOnDeleteCallBack(BbsDetailActivity.this);
			} else {
				commentPopup = new CommentPopup(view, comment.content);
			}
			commentPopup.show();
		}
	}

	/**
	 * Holds a comment row's views plus its avatar and praise listeners, which are created once and
	 * updated on each bind.
	 */
	private static class CommentViewHolder {
		SimpleDraweeView avatarView;
		TextView nameView;
		TextView jobView;
		TextView timeView;
		CheckedTextView praiseButton;
		TextView contentView;
		SecondLevelCommentLayout replyContainer;
		PraiseClickListener praiseClickListener;
		AvatarClickListener userClickListener;
	}

	/**
	 * Holds a praiser row's views and its avatar listener.
	 */
	private static class PraiseViewHolder {
		SimpleDraweeView avatarView;
		TextView nameView;
		TextView jobView;
		TextView companyView;
		AvatarClickListener userClickListener;
	}
}
