/*
 * On pull-down, reloads the comments with getType "down", so the callback clears the adapter
 * before adding a non-empty reply's items.
 */
package com.midalia.szd.me;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

class MeCommentRefreshListener implements PullToRefreshLayout.OnRefreshListener {
    final MeCommentFragment fragment;

    MeCommentRefreshListener(MeCommentFragment meCommentFragment){
        this.fragment = meCommentFragment;
    }

    @Override
    public void onRefresh(PullToRefreshLayout layout) {
        fragment.loadComments("down");

    }

}
