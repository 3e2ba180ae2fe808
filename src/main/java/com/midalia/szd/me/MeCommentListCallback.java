/*
 * Applies a comment-list reply to MeCommentFragment: it stores the new extra, replaces or extends
 * the adapter's items depending on the request's getType, finishes the refresh and updates the
 * paging state. The adapter is attached on the first reply if the list has none yet.
 */
package com.midalia.szd.me;

import com.android.volley.VolleyError;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.midalia.szd.R;
import com.midalia.szd.common.model.MeCommentListResponse;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.net.ResponseCallback;

class MeCommentListCallback implements ResponseCallback<MeCommentListResponse> {
    final MeCommentFragment fragment;
    final String getType;

    MeCommentListCallback(MeCommentFragment meCommentFragment,String str){
        this.fragment = meCommentFragment;
        this.getType = str;
    }

    @Override
    public void onSuccess(MeCommentListResponse result) {
        // extra is taken from every reply, including an empty one, so the next request carries the
        // latest value.
        fragment.extra = result.extra;
        if (result.list != null && !result.list.isEmpty()) {
            if (getType.equals("down")) {
                fragment.adapter.clear();
            }
            fragment.adapter.addAll(result.list);
        }
        fragment.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        // Code "0001" calls finishAll on the list; any other code only ends the current load-more.
        if (result.code.equals("0001")) {
            fragment.listView.finishAll();
        } else {
            fragment.listView.loadmoreFinish();
        }
        if (fragment.listView.getAdapter() == null) {
            fragment.listView.setAdapter(fragment.adapter);
        }
    }

    @Override
    public void onError(VolleyError e) {
        ToastHelper.warning(fragment.getActivity(), R.string.sys_network_error);
        fragment.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        fragment.listView.loadmoreFinish();
    }
}
