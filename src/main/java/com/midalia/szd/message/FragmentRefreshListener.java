/*
 * On pull-to-refresh, reloads the conversation list on the calling thread, reattaches the adapter
 * so the view rebinds, and always reports success.
 */
package com.midalia.szd.message;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

/**
 * Fragment刷新监听器
 */
class FragmentRefreshListener implements PullToRefreshLayout.OnRefreshListener {
    final MessageFragment fragment;

    FragmentRefreshListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        fragment.loadMsgList();
        // Set after loading because loadMsgList may create the adapter on its first run.
        fragment.listView.setAdapter(fragment.adapter);
        fragment.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }
}
