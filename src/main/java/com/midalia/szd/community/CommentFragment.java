/*
 * Comment input bar for the note screens: an edit box, a send button, an anonymity checkbox and an
 * emoji pager. The host first fixes the target with one of the setParams overloads or setType.
 * sendComment then posts those fields plus the text to /bbs/comment.html and disables the send
 * button until CommentCallback re-enables it. The host activity must implement OnCommentListener,
 * which receives each successful comment. The emoji pager is filled lazily by FaceAdapter, which
 * writes straight into contentEdit, and EmojiPageListener keeps its page indicator in step.
 */
package com.midalia.szd.community;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.midalia.szd.R;
import com.midalia.szd.common.model.CommentResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.common.widget.PageControl;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

public class CommentFragment extends Fragment implements TextWatcher,
		View.OnClickListener {
	private String bbs;
	private String bbsUid;
	/**
	 * Community type sent as "type"; "1" forces anonymous posting and hides the checkbox, and
	 * CommentCallback picks its refresh broadcast from it.
	 */
	String type;
	/**
	 * refId, refContent, refUid and refAnonymity describe the comment being replied to; "0" and ""
	 * mean a first-level comment.
	 */
	private String refId;
	private String refContent;
	private String refUid;
	private String refAnonymity;
	OnCommentListener onCommentListener;
	public EditText contentEdit;
	private CheckBox emojiToggle;
	ViewPager emojiPager;
	PageControl emojiIndicator;
	Button sendButton;
	CheckBox anonymousCheck;
	private View rootView;
	/**
	 * Sent as "floor" only for type "1", and only when above 0.
	 */
	public int floor = -1;
	/**
	 * Set by the bbs screens: 1 for a topic note, 2 for a best note. 0 leaves the community types.
	 */
	private int bbsType;
	/**
	 * Set only by the int setParams overload; while non-null, the request also carries
	 * replyComment and replyNickname.
	 */
	private String replyComment;
	private String replyNickname;
	/**
	 * Passed back unchanged to OnCommentListener after a successful post.
	 */
	int firstCommentPosition = -1;
	private View.OnClickListener clickEditListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and kept until onDestroy, so typed text and emoji state
		// survive the view being recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_comment_layout,
					container, false);
			initViews();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A cached view may still sit under its old container, and Android refuses to add a view
		// that already has a parent.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement OnCommentListener; the rethrow replaces the bare cast
			// failure with a clear message.
			onCommentListener = (OnCommentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnCommentListener");
		}
		// The bbs screens set only the type; their note comes in the host's "bbs" extra, or as its "note".
		if (bbs == null) {
			com.midalia.szd.common.model.Note note = activity.getIntent().getParcelableExtra("note");
			// With neither a note nor a "bbs" extra, bbs becomes "0".
			setParams(String.valueOf(note != null ? note.bbs : activity.getIntent().getIntExtra("bbs", 0)), "0", type);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared on detach so that a late CommentCallback finds no listener to call.
		onCommentListener = null;
	}

	@Override
	public void onDestroy() {
		rootView = null;
		super.onDestroy();
	}

	/**
	 * Resets every reply field, so the next comment is first-level.
	 */
	public void setParams(String bbs, String bbsUid, String type) {
		this.bbs = bbs;
		this.bbsUid = bbsUid;
		this.type = type;
		this.refId = "0";
		this.refContent = "";
		this.refUid = "0";
		this.refAnonymity = "0";
	}

	public void setParams(String bbs, String bbsUid, String type, String refId,
						  String refContent, String refUid, String refAnonymity) {
		this.bbs = bbs;
		this.bbsUid = bbsUid;
		this.type = type;
		this.refId = refId;
		this.refContent = refContent;
		this.refUid = refUid;
		this.refAnonymity = refAnonymity;
	}

	public EditText getContentEdit() {
		return contentEdit;
	}

	/**
	 * Forces type "0": the checkbox then decides anonymity, bbsType is sent when above 0, and
	 * CommentCallback sends no refresh broadcast.
	 */
	public void setType(int bbsType) {
		this.bbsType = bbsType;
		this.type = "0";
	}

	public void setOnCommentListener(OnCommentListener onCommentListener) {
		this.onCommentListener = onCommentListener;
	}

	public void setClickEditListener(View.OnClickListener clickEditListener) {
		this.clickEditListener = clickEditListener;
	}

	public void setFirstCommentPosition(int firstCommentPosition) {
		this.firstCommentPosition = firstCommentPosition;
	}

	/**
	 * A reply on a bbs screen: to the first-level comment, or to one of its replies when
	 * replyCommentId is above 0.
	 */
	public void setParams(int bbs, int bbsUid, int commentId, int replyCommentId, String replyNickname) {
		// Keeps the current type and puts the comment id in refId, while refContent, refUid and
		// refAnonymity are blanked.
		setParams(String.valueOf(bbs), String.valueOf(bbsUid), type, String.valueOf(commentId), "", "0", "0");
		this.replyComment = String.valueOf(replyCommentId);
		this.replyNickname = replyNickname;
	}

	/**
	 * Back to a first-level comment on the same note.
	 */
	public void clearParams() {
		// Reuses the stored bbs, bbsUid and type, so these must have been set earlier.
		setParams(bbs, bbsUid, type);
		replyComment = null;
		replyNickname = null;
	}

	private void initViews() {
		emojiToggle = (CheckBox) rootView.findViewById(R.id.emoji);
		emojiToggle.setOnClickListener(this);
		anonymousCheck = (CheckBox) rootView.findViewById(R.id.nm);
		// type must be set before the view is created; "1" hides the checkbox because those
		// comments are always anonymous.
		if (type.equals("1")) {
			anonymousCheck.setVisibility(View.GONE);
		}
		emojiPager = (ViewPager) rootView.findViewById(R.id.emoji_container);
		emojiPager.addOnPageChangeListener(new EmojiPageListener(this));
		emojiIndicator = (PageControl) rootView.findViewById(R.id.indicator);
		contentEdit = (EditText) rootView.findViewById(R.id.comment_edit);
		contentEdit.addTextChangedListener(this);
		contentEdit.setOnClickListener(this);
		contentEdit.setHint("评论...");
		sendButton = (Button) rootView.findViewById(R.id.send);
		sendButton.setOnClickListener(this);
	}

	private void showEmojiDelayed(int delay) {
		// The pager and indicator appear only after the given delay, through ShowEmojiRunnable.
		emojiPager.postDelayed(new ShowEmojiRunnable(this), delay);
	}

	public void hideEmoji() {
		// Does nothing unless the fragment is attached.
		if (isAdded()) {
			emojiToggle.setChecked(false);
			emojiPager.setVisibility(View.GONE);
			emojiIndicator.setVisibility(View.GONE);
		}
	}

	private void sendComment() {
		CharSequence content = contentEdit.getText().toString();
		// Input that is empty or only whitespace sends nothing and leaves the button enabled.
		if (!TextUtils.isEmpty(content.toString().trim())) {
			// Disabled to block double sends; CommentCallback turns it back on after both success
			// and error.
			sendButton.setClickable(false);
			RequestParams params = new RequestParams();
			params.put("bbs", bbs);
			params.put("bbsUid", bbsUid);
			params.put("type", type);
			params.put("content", content.toString());
			if (type.equals("1")) {
				// Type "1" is always posted as anonymous, whatever the checkbox shows.
				anonymousCheck.setChecked(false);
				params.put("anonymity", "1");
				if (floor > 0) {
					params.put("floor", String.valueOf(floor));
				}
			} else {
				params.put("anonymity",  anonymousCheck.isChecked() ? "1" : "0");
			}
			params.put("refId", refId);
			params.put("refContent", refContent);
			params.put("refUid", refUid);
			params.put("refAnonymity", refAnonymity);
			if (bbsType > 0) {
				params.put("bbsType", String.valueOf(bbsType));
			}
			if (replyComment != null) {
				params.put("replyComment", replyComment);
				params.put("replyNickname", replyNickname);
			}
			// The CharSequence taken before the box is cleared goes to the callback, so the
			// listener gets the text as posted.
			ApiClient.post("/bbs/comment.html", "comment", params,
					CommentResponse.class, new CommentCallback(this, content));
			contentEdit.clearFocus();
			hideEmoji();
			CommonUtils.hideKeyboard(getActivity());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.send:
				sendComment();
				break;
			case R.id.emoji:
				if (emojiToggle.isChecked()) {
					CommonUtils.hideKeyboard(getActivity());
					FaceAdapter faceAdapter = (FaceAdapter) emojiPager.getAdapter();
					// The adapter is built on the first open only; later opens reuse it and its
					// page count.
					if (faceAdapter == null) {
						faceAdapter = new FaceAdapter(contentEdit);
						emojiPager.setAdapter(faceAdapter);
						emojiIndicator.setPageCount(faceAdapter.getCount());
					}
					showEmojiDelayed(100);
				} else {
					hideEmoji();
					CommonUtils.showKeyboard(getActivity());
				}
				// Focus returns to the edit box in either branch, so emoji inserts and typing land
				// there.
				contentEdit.requestFocus();
				break;
			case R.id.comment_edit:
				hideEmoji();
				CommonUtils.showKeyboard(getActivity());
				// The host's hook runs after the keyboard is shown.
				if (clickEditListener != null) {
					clickEditListener.onClick(v);
				}
				break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Over 200 characters the send button is disabled and a warning gives the excess, e.g. 215
		// characters gives 15; at 200 or fewer it is enabled again.
		if (s.length() > 200) {
			int spareCount = s.length() - 200;
			ToastHelper.warning(getActivity(), "评论内容最多可输入200字，您已超出" + spareCount + "字");
			sendButton.setClickable(false);
		} else {
			sendButton.setClickable(true);
		}
	}

	/**
	 * Both methods have defaults, an empty body or delegation, so a host overrides whichever form
	 * it needs.
	 */
	public interface OnCommentListener {
		default void onComment(int commentId, String content, int anonymity) {
		}

		/**
		 * The bbs screens also get the first-level comment a reply went under, -1 for none.
		 */
		default void onComment(int commentId, String content, int anonymity, int firstCommentPosition) {
			onComment(commentId, content, anonymity);
		}
	}
}
