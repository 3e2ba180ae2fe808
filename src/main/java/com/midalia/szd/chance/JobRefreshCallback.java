/*
 * Handles the reply to a first-page request. It hides the loading dialog, replaces the owner's
 * jobList and extra when the page has items, and otherwise hides the list and shows the empty
 * view. In the empty case, refreshFinish is not called here; the refresh layout is hidden instead.
 * The reply code then sets the load-more footer state. A null response or a network error ends the
 * refresh with FAIL and shows the network error message.
 */
package com.midalia.szd.chance;

import android.view.View;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;
import com.android.volley.VolleyError;

class JobRefreshCallback implements ResponseCallback<ChanceJobListResponse> {
    final ChanceListFragment owner;

    JobRefreshCallback(ChanceListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ChanceJobListResponse response) {
        CommonUtils.hideLoadingDialog();
        if (response != null) {
            if (response.getList() != null && response.getList().size() > 0) {
                owner.refreshLayout.setVisibility(View.VISIBLE);
                owner.emptyView.setVisibility(View.GONE);
                owner.extra = response.getExtra();
                owner.jobList.clear();
                owner.jobList.addAll(response.getList());
                owner.adapter.notifyDataSetChanged();
                if (owner.refreshLayout != null) {
                    owner.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
            } else {
                owner.refreshLayout.setVisibility(View.GONE);
                owner.emptyView.setVisibility(View.VISIBLE);
            }
            // Checked after both branches. "0001" calls finishAll, and any other code resets the
            // list with changeState(PullableListView.INIT).
            if (response.getCode().equals("0001")) {
                owner.listView.finishAll();
            } else {
                owner.listView.changeState(PullableListView.INIT);
            }
        } else {
            CommonUtils.showMessage(owner.getActivity(), owner.getString(R.string.sys_network_error));
            owner.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Dismisses the loading dialog shown when a filter was applied. The refresh ends with FAIL
        // here, while the success path uses SUCCEED.
        CommonUtils.hideLoadingDialog();
        owner.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        CommonUtils.showError(owner.getActivity(), owner.getString(R.string.sys_network_error));
    }
}
