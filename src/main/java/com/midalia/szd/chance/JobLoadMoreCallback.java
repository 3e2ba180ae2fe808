/*
 * Handles the reply to a load-more request by appending the new page to the owner's jobList.
 * loadmoreFinish is called first on both success and error, so the footer always leaves its
 * loading state. extra is updated only when the page has items, so the next load-more asks from
 * the same place after an empty reply. Code "0001" calls finishAll whether the page is empty or
 * not. A null response shows the network error message.
 */
package com.midalia.szd.chance;

import com.midalia.szd.R;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;
import com.android.volley.VolleyError;

class JobLoadMoreCallback implements ResponseCallback<ChanceJobListResponse> {
    final ChanceListFragment owner;

    JobLoadMoreCallback(ChanceListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ChanceJobListResponse response) {
        owner.listView.loadmoreFinish();
        if (response != null) {
            if (response.getList() != null && !response.getList().isEmpty()) {
                owner.extra = response.getExtra();
                owner.jobList.addAll(response.getList());
                owner.adapter.notifyDataSetChanged();
                if (response.getCode().equals("0001"))
                    owner.listView.finishAll();
            } else {
                if (response.getCode().equals("0001"))
                    owner.listView.finishAll();
            }
        } else {
            CommonUtils.showMessage(owner.getActivity(), owner.getString(R.string.sys_network_error));
        }
    }

    @Override
    public void onError(VolleyError error) {
        owner.listView.loadmoreFinish();
        CommonUtils.showError(owner.getActivity(), owner.getString(R.string.sys_network_error));
    }
}
