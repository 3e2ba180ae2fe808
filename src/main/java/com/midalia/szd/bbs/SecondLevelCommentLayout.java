/*
 * Shows second-level reply comments as a vertical list, one child inflated from reply_comment_item
 * per ReplyComment. notifyCommentSetChange reconciles existing children with a new list by
 * rebinding them in place and adding or removing the difference; removed children go into a static
 * pool shared by every instance, and new children are taken from that pool before any inflation.
 * Each content TextView is tagged with its list index, which the click handlers use to look up the
 * comment and report it, with firstCommentPosition, to the ItemEventListener.
 */
package com.midalia.szd.bbs;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.common.model.ReplyComment;
import com.midalia.szd.common.util.EmojiHelper;
import com.midalia.szd.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SecondLevelCommentLayout extends LinearLayout implements
		View.OnClickListener, View.OnLongClickListener {

	public interface ItemEventListener {
		void onItemClick(View v, ReplyComment comment, int position);

		void onItemLongClick(View v, ReplyComment comment, int position);
	}

	private int firstCommentPosition;
	private List<ReplyComment> comments;
	private ViewGroup parentView;
	private ItemEventListener itemListener;

	/**
	 * Static, so views dropped by one layout can be reused by any other; recycleClear empties it.
	 */
	private static List<View> recycledViews = new ArrayList<>();

	public SecondLevelCommentLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public SecondLevelCommentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	public SecondLevelCommentLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Builds the layout and adds it to the given parent at once.
	 */
	public SecondLevelCommentLayout(ViewGroup parentView) {
		super(parentView.getContext());
		setOrientation(LinearLayout.VERTICAL);
		this.parentView = parentView;
		attachToParent();
	}

	private void attachToParent() {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp == null) {
			// 添加到父控件时，如果当前控件没有指定LayoutParams，那么默认设置一个
			lp = generateDefaultLayoutParams();
			setLayoutParams(lp);
		}
		// Skips adding when already attached, since addView throws for a view that has a parent.
		if (parentView != null && getParent() == null) {
			parentView.addView(this, lp);
		}
	}

	public void setComments(List<ReplyComment> comments) {
		notifyCommentSetChange(comments);
	}

	public List<ReplyComment> getComments() {
		return comments;
	}

	public int getFirstCommentPosition() {
		return firstCommentPosition;
	}

	public void setFirstCommentPosition(int position) {
		this.firstCommentPosition = position;
	}

	/**
	 * Ignored until a comment list has been set; the new view is bound at the index indexOf
	 * reports, normally the last.
	 */
	public void add(ReplyComment comment) {
		if (comments != null) {
			if (getVisibility() != VISIBLE) {
				setVisibility(VISIBLE);
			}
			comments.add(comment);
			int position = comments.indexOf(comment);
			addCommentView(position);
		}
	}

	public static void recycleClear() {
		if (recycledViews != null) {
			recycledViews.clear();
		}
	}

	private void recycleView(View recycledView) {
		if (recycledViews != null) {
			recycledViews.add(recycledView);
		}
		removeView(recycledView);
	}

	public void removeChild(View child) {
		int index = indexOfChild(child);
		// Later children shift down one place, so their tags are lowered to keep matching their
		// comment index: removing child 1 of 4 retags children 2 and 3 as 1 and 2. The comment at
		// the same index is removed, so child order must match list order.
		int hideIndex = index + 1;
		if (hideIndex < getChildCount()) {
			for (int i = hideIndex; i < getChildCount(); i++) {
				View v = getChildAt(i);
				TextView tv = (TextView) v
						.findViewById(R.id.reply_comment_content);
				tv.setTag(i - 1);
			}
		}
		if (comments != null) {
			comments.remove(index);
		}
		recycleView(child);
	}

	public void notifyCommentSetChange(List<ReplyComment> comments) {
		this.comments = comments;
		final int childCount = getChildCount();
		// A null or empty list sends every child to the pool and hides the layout.
		if (comments == null || comments.isEmpty()) {
			while (getChildCount() > 0) {
				recycleView(getChildAt(0));
			}
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		final int itemCount = comments.size();
		// Otherwise existing children are rebound by index first; missing ones are added and extra
		// ones pooled.
		if (childCount == 0) {
			for (int i = 0; i < itemCount; i++) {
				addCommentView(i);
			}
		} else if (childCount == itemCount) {
			for (int i = 0; i < childCount; i++) {
				View commentView = getChildAt(i);
				bindCommentView(commentView, i);
			}
		} else if (childCount < itemCount) {
			for (int i = 0; i < childCount; i++) {
				View commentView = getChildAt(i);
				bindCommentView(commentView, i);
			}
			for (int i = childCount; i < itemCount; i++) {
				addCommentView(i);
			}
		} else {
			for (int i = 0; i < itemCount; i++) {
				View commentView = getChildAt(i);
				bindCommentView(commentView, i);
			}
			for (int i = itemCount; i < childCount; i++) {
				// Each removal shifts the next extra child into index itemCount, so that index is
				// removed repeatedly: 5 children and 3 comments remove index 3 twice.
				recycleView(getChildAt(itemCount));
			}
		}
	}

	private void addCommentView(int position) {
		// A pooled view comes back already bound; only a freshly inflated one is bound here.
		View recycledView = obtainRecycledView(position);
		if (recycledView == null) {
			View commentView = LayoutInflater.from(getContext()).inflate(
					R.layout.reply_comment_item, this, false);
			bindCommentView(commentView, position);
			recycledView = commentView;
		}
		// Guards addView, which throws for a view that still has a parent.
		if (recycledView.getParent() == null) {
			addView(recycledView);
		}
	}

	/**
	 * Takes the first pooled view, removes it from the pool and binds it; returns null when the
	 * pool is empty.
	 */
	private View obtainRecycledView(int position) {
		View recycledView = null;
		if (recycledViews != null && !recycledViews.isEmpty()) {
			recycledView = recycledViews.get(0);
			recycledViews.remove(recycledView);
			bindCommentView(recycledView, position);
		}
		return recycledView;
	}

	private void bindCommentView(View commentView, int position) {
		if (commentView != null) {
			// Needs comments set and position in range. Tag and listeners are set on every bind,
			// since a pooled view may come from another position or layout.
			ReplyComment replyComment = comments.get(position);
			TextView replyCommentContent = (TextView) commentView
					.findViewById(R.id.reply_comment_content);
			replyCommentContent.setTag(position);
			replyCommentContent.setOnClickListener(this);
			replyCommentContent.setOnLongClickListener(this);
			// LinkMovementMethod lets the name's ClickableSpan receive taps; it is installed once
			// per TextView.
			if (replyCommentContent.getMovementMethod() == null) {
				replyCommentContent.setMovementMethod(LinkMovementMethod
						.getInstance());
			}
			// Cleared first so a rebound view never keeps text from its previous comment.
			replyCommentContent.setText("");
			if (replyComment.user != null && replyComment.user.nickname != null) {
				int clickableColor = ContextCompat.getColor(getContext(),
						R.color.second_level_comment_name);
				int anonymity = replyComment.anonymity;
				// For anonymous comments the model's nickname itself is overwritten before
				// display, so later readers of the same ReplyComment see the replacement too; the
				// span still receives the anonymity flag and uid.
				if (anonymity == 1) {
					replyComment.user.nickname = "\u533f\u540d";
				}
				SpannableString name = new SpannableString(
						replyComment.user.nickname);
				name.setSpan(new NameClickableSpan(this, clickableColor,
						anonymity, replyComment.user.uid), 0, name.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				replyCommentContent.setText(name);
			}
			if (replyComment.content != null) {
				// Content follows the name as a separator character, "@", the reply nickname, a
				// space and the text, with emoji converted by EmojiHelper and the whole span
				// coloured hint_assist; the cast requires toSpannable to return a SpannableString.
				SpannableString content = (SpannableString) EmojiHelper
						.toSpannable(getContext(),
								"\uff1a@" + replyComment.replyNickname + " "
										+ replyComment.content);
				content.setSpan(
						new ForegroundColorSpan(ContextCompat.getColor(
								getContext(), R.color.hint_assist)), 0, content
								.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				replyCommentContent.append(content);
			}
		}
	}

	public static class ColorClickableSpan extends ClickableSpan {
		private int color;

		public ColorClickableSpan(int color) {
			this.color = color;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// A colour of 0 falls back to the paint's link colour, which is then kept in the field
			// for later draws; underlining is always off, and clicks do nothing.
			if (color == 0) {
				color = ds.linkColor;
			}
			ds.setColor(color);
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {

		}
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isFastClick()) {
			// The tag from bindCommentView gives the comment's index, but the listener receives
			// firstCommentPosition; taps flagged by isFastClick and indexes beyond the list are
			// dropped.
			int position = (int) v.getTag();
			if (itemListener != null && position < comments.size()) {
				itemListener
						.onItemClick(v, comments.get(position), firstCommentPosition);
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		int position = (int) v.getTag();
		if (itemListener != null && position < comments.size()) {
			itemListener.onItemLongClick(v, comments.get(position), firstCommentPosition);
		}
		// Always consumes the long press, so no click follows it; unlike onClick it is not
		// filtered by isFastClick.
		return true;
	}

	public void setOnItemEventListener(ItemEventListener listener) {
		this.itemListener = listener;
	}

}
