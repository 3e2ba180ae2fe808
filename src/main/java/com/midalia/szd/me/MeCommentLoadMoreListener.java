/*
 * When the list is pulled up at its end, asks the fragment for the next page with getType "up",
 * which appends to the adapter.
 */
package com.midalia.szd.me;

import com.jingchen.pulltorefresh.pullableview.PullableListView;

class MeCommentLoadMoreListener implements PullableListView.OnLoadMoreListener {
    final MeCommentFragment fragment;

    MeCommentLoadMoreListener(MeCommentFragment meCommentFragment){
        this.fragment = meCommentFragment;
    }

    @Override
    public void onLoadMore(PullableListView view) {
        fragment.loadComments("up");
    }

}
