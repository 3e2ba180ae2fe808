// Stands in for LoadMoreScrollListener of the com.jingchen.pulltorefresh library (written from the app's callers).
package com.jingchen.pulltorefresh.pullableview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Reports scrolling of a PullableRecyclerView to its extra scroll listener and asks it for more
 * rows when the user scrolls down to its last row.
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private final PullableRecyclerView view;
    private final RecyclerView.LayoutManager layoutManager;

    public LoadMoreScrollListener(PullableRecyclerView view, RecyclerView.LayoutManager layoutManager) {
        this.view = view;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (view.onExtraScrollListener != null) {
            view.onExtraScrollListener.onScrolled(dx, dy, recyclerView.getChildCount());
            if (!recyclerView.canScrollVertically(-1)) {
                view.onExtraScrollListener.onScrolledToTop();
            }
            if (!recyclerView.canScrollVertically(1)) {
                view.onExtraScrollListener.onScrolledToBottom();
            }
        }
        if (dy > 0 && layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            view.loadMore();
        }
    }
}
