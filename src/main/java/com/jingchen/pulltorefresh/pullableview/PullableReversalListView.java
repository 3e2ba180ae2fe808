/*
 * Turns a ListView into a list whose older items load at the top. The load-more view is a header,
 * and canPullDown is always false. Touch dispatch records when the finger lifts. checkLoadMore
 * then runs on that lift and on every later scroll change, and starts a load once the first
 * position is visible. Callers end each load with loadMoreFinish or finishAll, which reset the
 * header state through setStatus and refresh the empty-view header.
 */
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.midalia.szd.R;

public class PullableReversalListView extends ListView implements Pullable {

	public final static int INIT = 0;
	public final static int LOADING = 1;
	public final static int FINISH = 2;
	public final static int FINISH_ALL = 3;

	private OnReversalLoadMoreListener onLoadMoreListener;

	private View loadMoreView;

	private View loadingIcon;

	private TextView stateText;

	private String finishAllText;

	private int status = INIT;

	/**
	 * Set on ACTION_UP and cleared on ACTION_DOWN, so scrolling while dragging never starts a
	 * load.
	 */
	private boolean fingerLifted = false;

	/**
	 * Switched off by setLoadMoreEnable(false), which also blocks checkLoadMore.
	 */
	private boolean loadMoreEnabled = true;

	private boolean showDefaultEmptyView = true;

	String emptyViewMessage = "暂无内容";
	boolean emptyViewShown = false;
	View emptyView;

	/**
	 * Posted from setAdapter. It runs after the adapter is installed and reveals the empty view
	 * only if the adapter is then empty.
	 */
	Runnable emptyViewRunnable = new Runnable() {
		@Override
		public void run() {
			if (showDefaultEmptyView) {
				TextView textView = (TextView) emptyView.findViewById(R.id.tv);
				if (textView != null) {
					textView.setText(emptyViewMessage);
				}
				if (getAdapter() != null && getAdapter().isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
				}

			}
		}
	};

	public PullableReversalListView(Context context) {
		super(context);
		init(context);
	}

	public PullableReversalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullableReversalListView(Context context, AttributeSet attrs,
	      int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		loadMoreView = LayoutInflater.from(context).inflate(R.layout.load_more,
		      this, false);
		loadingIcon = loadMoreView.findViewById(R.id.loading_icon);
		stateText = (TextView) loadMoreView.findViewById(R.id.loadstate_tv);

		// The header is added during construction, before any adapter is set.
		ensureLoadMoreHeader();

		setStatus(INIT);

		emptyView = LayoutInflater.from(context).inflate(
		      R.layout.common_empty_view, this, false);
		// Starts INVISIBLE. It becomes VISIBLE once the adapter is known to be empty.
		emptyView.setVisibility(View.INVISIBLE);

	}

	public void setLoadMoreEnable(boolean enable) {
		this.loadMoreEnabled = enable;
		if (enable) {
			ensureLoadMoreHeader();
		} else {
			// Written directly, without setStatus, so the FINISH_ALL text branch is skipped.
			status = FINISH_ALL;
			removeHeaderView(loadMoreView);
		}
	}

	public void setFinishAllText(String finishAllText) {
		this.finishAllText = finishAllText;
	}

	/**
	 * Adds the header only when the list has no header views at all.
	 */
	private void ensureLoadMoreHeader() {
		if (getHeaderViewsCount() < 1) {
			addHeaderView(loadMoreView, null, false);
		}
	}

	private void checkLoadMore() {
		// fingerLifted is true only after ACTION_UP. Loading therefore starts after the finger lifts,
		// either on the lift itself or during the fling that follows.
		if (status != LOADING && status != FINISH_ALL && fingerLifted && loadMoreEnabled
		      && isAtTop()) {
			triggerLoadMore();
		}
	}

	private void triggerLoadMore() {
		onLoading();
		if (onLoadMoreListener != null) {
			onLoadMoreListener.onLoadMore(this);
		}
	}

	private void setStatus(int status) {
		this.status = status;
		switch (status) {
		case INIT:
			loadMoreView.setVisibility(GONE);
			break;
		case LOADING:
			loadMoreView.setVisibility(VISIBLE);
			loadingIcon.setVisibility(VISIBLE);
			stateText.setText(R.string.loading);
			break;
		case FINISH:
			loadMoreView.setVisibility(VISIBLE);
			loadingIcon.setVisibility(GONE);
			stateText.setText(R.string.load_succeed);
			break;
		case FINISH_ALL:
			// Fewer than 11 entries in getCount drops the header; otherwise the header stays and
			// shows finishAllText, or the default load_finished string when that text is null or
			// empty.
			if (getCount() < 11) {
				removeHeaderView(loadMoreView);
			} else {
				loadMoreView.setVisibility(VISIBLE);
				loadingIcon.setVisibility(GONE);
				if (TextUtils.isEmpty(finishAllText)) {
					stateText.setText(getContext().getText(R.string.load_finished));
				} else {
					stateText.setText(finishAllText);
				}

			}
			break;
		}
	}

	/**
	 * 设置是否显示默认emptyView
	 * 
	 * @param show
	 */
	public void setShowDefaultEmptyView(boolean show) {
		this.showDefaultEmptyView = show;
	}

	/**
	 * 设置emptyView文字
	 * 
	 * @param message
	 */
	public void setEmptyViewMessage(String message) {
		this.emptyViewMessage = message;
	}

	private void showEmptyView() {
		if (!this.emptyViewShown) {
			addHeaderView(emptyView, null, false);
			this.emptyViewShown = true;
		}
	}

	private void hideEmptyView() {
		if (this.emptyViewShown) {
			removeHeaderView(emptyView);
			this.emptyViewShown = false;
		}
	}

	private void updateEmptyView() {
		if (this.showDefaultEmptyView) {
			// The emptyView is made VISIBLE here because it may still be INVISIBLE from init.
			if (getAdapter() != null && getAdapter().isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
				showEmptyView();
			} else {
				hideEmptyView();
			}
		} else {
			hideEmptyView();
		}
	}

	/**
	 * 调用该方法将通知PullableReversalListView正在加载中
	 */
	public void onLoading() {

		setStatus(LOADING);

	}

	/**
	 * 调用该方法将通知PullableReversalListView加载更多已完成
	 */
	public void loadMoreFinish() {
		// Ends a load that may have more data: the header is ensured and then hidden via INIT, so
		// the next lift at the top can trigger again.
		updateEmptyView();
		ensureLoadMoreHeader();
		setStatus(INIT);
	}

	/**
	 * 调用该方法将通知PullableReversalListView加载更多已完成，并且已经没有更多数据可以加载
	 */
	public void finishAll() {
		updateEmptyView();
		setStatus(FINISH_ALL);
	}

	@Override
	public boolean canPullDown() {
		// Always false, so this list never takes part in pull-down.
		return false;
	}

	public void setOnLoadMoreListener(OnReversalLoadMoreListener listener) {
		this.onLoadMoreListener = listener;
	}

	private boolean isAtTop() {
		int count = getCount();

		// An empty list is never at top, so no load starts with nothing shown.
		if (count == 0) {
			return false;
		} else {
			return getFirstVisiblePosition() == 0;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			fingerLifted = false;
			break;
		case MotionEvent.ACTION_UP:
			fingerLifted = true;
			checkLoadMore();
			break;
		default:
			break;
		}

		// Always passes the event on, so normal ListView scrolling is unaffected.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The header is added only on the first adapter, before super.setAdapter installs it;
		// later adapters reuse the existing state.
		if (getAdapter() == null && showDefaultEmptyView) {
			showEmptyView();
			post(emptyViewRunnable);

		}
		super.setAdapter(adapter);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Scroll changes after the lift, as in a fling reaching the top, re-check the load
		// condition.
		checkLoadMore();
	}

	public interface OnReversalLoadMoreListener {
		void onLoadMore(PullableReversalListView listview);
	}

}
