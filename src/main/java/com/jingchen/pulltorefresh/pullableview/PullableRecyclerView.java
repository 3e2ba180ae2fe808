/*
 * Turns a list view into a pullable list with a load-more footer and an empty-state header.
 * canPullDown reports whether the list sits at its very top. A scroll listener added during
 * construction calls loadMore, which moves the status to LOADING and calls OnLoadMoreListener
 * once. The caller must then call loadMoreFinish so that status, footer and empty view catch up.
 * The footer's visibility and text are driven only by changeStatus, from the single status field.
 */
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.recycler.widget.RecyclerAdapter;
import com.midalia.szd.R;

public class PullableRecyclerView extends RecyclerAdapter implements Pullable {

    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Stored and returned here for other code to call; this class never invokes it itself.
     */
    OnExtraScrollListener onExtraScrollListener;

    /**
     * Load-more states kept in status; changeStatus maps each one to footer visibility and text.
     */
    public static final int INIT = 0;
    public static final int LOADING = 1;
    public static final int FINISH = 2;
    public static final int FINISH_ALL = 3;

    /**
     * Gates loadMore: a new request starts only from INIT or FINISH, never while LOADING or after
     * FINISH_ALL.
     */
    private int status = INIT;

    /**
     * Text written into the default empty layout's R.id.tv by emptyViewRunnable.
     */
    CharSequence emptyViewMessage = "暂无内容";
    private boolean showDefaultEmptyView = true;
    /**
     * True while emptyView is attached as a header; stops it being added or removed twice.
     */
    boolean emptyViewShown = false;
    View emptyView;
    private int emptyViewResId = R.layout.common_empty_view;
    private View loadingIcon;
    private TextView stateText;
    private View footerView;
    private RecyclerView.Adapter adapter;


    /**
     * Posted rather than run at once, so the message is set on a later pass of the message queue,
     * after the header has been added. It looks up R.id.tv, so a custom layout without that id
     * simply keeps its own text.
     */
    Runnable emptyViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (showDefaultEmptyView) {
                TextView textView = (TextView) emptyView.findViewById(R.id.tv);
                if (textView != null) {
                    textView.setText(emptyViewMessage);
                }

            }
        }
    };

    public PullableRecyclerView(Context context) {
        super(context);
        // Every constructor ends in init, so the footer and scroll listener exist before any
        // adapter is set.
        init(context);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the reference, so after re-attachment setAdapter treats even the same adapter as
        // new and passes it to super again.
        adapter = null;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The empty view is inflated lazily on the first setAdapter, so setEmptyViewResId only
        // takes effect if called before that.
        if (emptyView == null) {
            // 创建空view
            createEmptyView();
        }
        // Passing the current adapter again is a no-op, so the list is not reset.
        if (this.adapter != adapter) {
            this.adapter = adapter;
            super.setAdapter(adapter);
        }
    }

    @Override
    public boolean canPullDown() {
        // An empty list (no children) counts as pullable.
        boolean r = true;
        if (getChildCount() != 0) {
            // Both parts are needed: position 0 is first, and its top edge is not scrolled above
            // the list. With a non-linear layout manager getFirstVisible returns -1, so a list
            // with children is never pullable.
            r = getFirstVisible() == 0 && getChildAt(0).getTop() >= 0;
        }

        return r;
    }

    private void init(Context context) {
        footerView = LayoutInflater.from(context).inflate(R.layout.load_more, this, false);
        loadingIcon = footerView.findViewById(R.id.loading_icon);
        stateText = (TextView) footerView.findViewById(R.id.loadstate_tv);


        // The listener receives whatever layout manager is set at construction time.
        addOnScrollListener(new LoadMoreScrollListener(this, getLayoutManager()));

        addFooterView(footerView);
        // Starts with the footer added but GONE.
        changeStatus(INIT);

    }

    /**
     * 设置空view资源id。默认为common_empty_view
     *
     * @param emptyViewResId 资源id
     */
    public void setEmptyViewResId(int emptyViewResId) {
        this.emptyViewResId = emptyViewResId;
    }

    /**
     * 创建空view
     */
    private void createEmptyView() {
        emptyView = LayoutInflater.from(getContext()).inflate(emptyViewResId, this, false);
        emptyView.setVisibility(GONE);
    }

    /**
     * 通知更新空view
     */
    public void shouldShowEmptyView() {
        // The header is managed if the default view is enabled, or if a custom layout id was set.
        if (showDefaultEmptyView || emptyViewResId != R.layout.common_empty_view) {
            // A null adapter falls to the removal branch, so nothing is shown before setAdapter.
            if (adapter != null && adapter.getItemCount() < 1) {
                if (!emptyViewShown) {
                    post(emptyViewRunnable);
                    addHeaderView(emptyView);
                    emptyView.setVisibility(VISIBLE);
                    // The guard makes this toggle equal to setting true; the removal branches
                    // below likewise set false.
                    emptyViewShown = !emptyViewShown;
                }
            } else {
                if (emptyViewShown) {
                    removeHeaderView(emptyView);
                    emptyViewShown = !emptyViewShown;
                }
            }
        } else {
            if (emptyViewShown) {
                removeHeaderView(emptyView);
                emptyViewShown = !emptyViewShown;
            }
        }
    }

    public void setShowDefaultEmptyView(boolean showDefaultEmptyView) {
        this.showDefaultEmptyView = showDefaultEmptyView;
    }

    public void setEmptyViewMessage(CharSequence emptyViewMessage) {
        this.emptyViewMessage = emptyViewMessage;
    }


    /**
     * Returns -1 for any layout manager other than LinearLayoutManager and its subclasses.
     */
    final int getFirstVisible() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();

        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else {
            return -1;
        }
    }

    private int getCount() {
        return getLayoutManager().getItemCount();
    }

    /**
     * Package-private entry point for the load-more scroll listener.
     */
    final void loadMore() {
        if (status != LOADING && status != FINISH_ALL) {
            // Status moves to LOADING before the listener runs, so repeated scroll callbacks
            // during the request are ignored.
            changeStatus(LOADING);
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore();
            }
        }

    }

    public void loadMoreFinish(boolean finishAll) {
        // The empty view is updated first, so a load returning no items shows it.
        shouldShowEmptyView();
        if (finishAll) {

            changeStatus(FINISH_ALL);
        } else {
            changeStatus(FINISH);
            // Re-adds the footer because a previous FINISH_ALL may have removed it.
            addFooterView(footerView);
        }
    }

    public void changeStatus(int status) {
        this.status = status;
        switch (status) {
            case INIT:
                footerView.setVisibility(GONE);
                break;
            case LOADING:
                footerView.setVisibility(VISIBLE);
                loadingIcon.setVisibility(VISIBLE);
                stateText.setText(R.string.loading);
                break;
            case FINISH:
                footerView.setVisibility(VISIBLE);
                loadingIcon.setVisibility(GONE);
                stateText.setText(R.string.load_succeed);
                break;
            case FINISH_ALL:
                // Short lists drop the footer entirely. With 8 items the footer is removed; with
                // 25 it stays and shows the load_finished text.
                if (getCount() < 11) {
                    removeFooterView(footerView);
                } else {
                    footerView.setVisibility(VISIBLE);
                    loadingIcon.setVisibility(GONE);
                    stateText.setText(R.string.load_finished);
                }
                break;
        }
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return onLoadMoreListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public OnExtraScrollListener getOnExtraScrollListener() {
        return onExtraScrollListener;
    }

    public void setOnExtraScrollListener(OnExtraScrollListener onExtraScrollListener) {
        this.onExtraScrollListener = onExtraScrollListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnExtraScrollListener {
        void onScrolled(int dx, int dy, int childCount);

        void onScrolledToTop();

        void onScrolledToBottom();
    }
}
