// Stands in for PullableListView of the com.jingchen.pulltorefresh library (written from the app's callers).
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.midalia.szd.R;

/**
 * ListView with a load-more footer: when its last row shows, it asks its listener for more rows.
 * An empty list shows a default empty view as a header.
 */
public class PullableListView extends ListView implements Pullable {

    public final static int INIT = 0;
    public final static int LOADING = 1;
    public final static int FINISH_ALL = 3;

    private OnLoadMoreListener onLoadMoreListener;
    private View loadMoreView;
    private View loadingIcon;
    private TextView stateText;
    private int status = INIT;
    private boolean loadMoreEnabled = true;
    private boolean autoLoad = true;
    private boolean loadMoreVisible = true;
    private boolean showDefaultEmptyView = true;

    String emptyViewMessage = "暂无内容";
    boolean emptyViewShown = false;
    View emptyView;

    Runnable emptyViewRunnable = new Runnable() {
        @Override
        public void run() {
            TextView textView = (TextView) emptyView.findViewById(R.id.tv);
            if (textView != null) {
                textView.setText(emptyViewMessage);
            }
        }
    };

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        loadMoreView = LayoutInflater.from(context).inflate(R.layout.load_more, this, false);
        loadingIcon = loadMoreView.findViewById(R.id.loading_icon);
        stateText = (TextView) loadMoreView.findViewById(R.id.loadstate_tv);
        loadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == INIT && loadMoreEnabled) {
                    triggerLoadMore();
                }
            }
        });
        changeState(INIT);

        emptyView = LayoutInflater.from(context).inflate(R.layout.common_empty_view, this, false);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnabled = enable;
        if (enable) {
            changeState(INIT);
        } else {
            removeFooterView(loadMoreView);
        }
    }

    /**
     * With auto loading off, the footer asks to be tapped instead.
     */
    public void enableAutoLoad(boolean enable) {
        autoLoad = enable;
        changeState(status);
    }

    public void setLoadmoreVisible(boolean visible) {
        loadMoreVisible = visible;
        if (visible) {
            ensureLoadMoreFooter();
        } else {
            removeFooterView(loadMoreView);
        }
    }

    public void setShowDefaultEmptyView(boolean show) {
        showDefaultEmptyView = show;
        if (!show) {
            hideEmptyView();
        }
    }

    public void setEmptyViewMessage(String message) {
        emptyViewMessage = message;
        post(emptyViewRunnable);
    }

    /**
     * The rows asked for have arrived; more may follow.
     */
    public void loadmoreFinish() {
        updateEmptyView();
        changeState(INIT);
    }

    /**
     * The rows asked for have arrived and there are no more.
     */
    public void finishAll() {
        updateEmptyView();
        changeState(FINISH_ALL);
    }

    private void ensureLoadMoreFooter() {
        if (getFooterViewsCount() < 1 && loadMoreVisible && loadMoreEnabled) {
            addFooterView(loadMoreView, null, false);
        }
    }

    /**
     * 0 (INIT) rearms loading, 1 shows the loading footer, 3 marks everything loaded.
     */
    public void changeState(int status) {
        this.status = status;
        switch (status) {
            case INIT:
                ensureLoadMoreFooter();
                loadMoreView.setVisibility(autoLoad ? GONE : VISIBLE);
                loadingIcon.setVisibility(GONE);
                stateText.setText("点击加载更多");
                break;
            case LOADING:
                loadMoreView.setVisibility(VISIBLE);
                loadingIcon.setVisibility(VISIBLE);
                stateText.setText(R.string.loading);
                break;
            case FINISH_ALL:
                // Short lists drop the footer instead of showing the finished text.
                if (getCount() < 11) {
                    removeFooterView(loadMoreView);
                } else {
                    loadMoreView.setVisibility(VISIBLE);
                    loadingIcon.setVisibility(GONE);
                    stateText.setText(R.string.load_finished);
                }
                break;
        }
    }

    private int dataCount() {
        ListAdapter adapter = getAdapter();
        return adapter == null ? 0 : adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    private void checkLoadMore() {
        if (status == INIT && loadMoreEnabled && loadMoreVisible && autoLoad && dataCount() > 0
                && getLastVisiblePosition() >= getCount() - 1) {
            triggerLoadMore();
        }
    }

    private void triggerLoadMore() {
        changeState(LOADING);
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore(this);
        }
    }

    private void updateEmptyView() {
        if (showDefaultEmptyView && getAdapter() != null && dataCount() < 1) {
            if (!emptyViewShown) {
                addHeaderView(emptyView, null, false);
                emptyViewShown = true;
                post(emptyViewRunnable);
            }
        } else {
            hideEmptyView();
        }
    }

    private void hideEmptyView() {
        if (emptyViewShown) {
            removeHeaderView(emptyView);
            emptyViewShown = false;
        }
    }

    @Override
    public boolean canPullDown() {
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        // The library's version compares the first row's top with 0. This one compares it with the
        // top padding, so a padded list counts as at its top once the first row sits at the
        // padding.
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        checkLoadMore();
    }

    public interface OnLoadMoreListener {
        void onLoadMore(PullableListView pullableListView);
    }
}
