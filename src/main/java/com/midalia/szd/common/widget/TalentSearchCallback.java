/*
 * Handles the reply to a first-page talent search by writing straight into the fields of
 * TalentChanceSearchActivity. Both paths first close the loading dialog and end the
 * pull-to-refresh. On success it shows the results area, filter bar and divider, creates the
 * adapter if needed, and replaces the list. When rows came back, it also stores the reply's extra
 * cursor in requestParams and sets the load-more state from the code. On error only the network
 * message is shown.
 */
package com.midalia.szd.common.widget;

import android.view.View;

import com.android.volley.VolleyError;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.midalia.szd.R;
import com.midalia.szd.adapter.TalentListAdapter;
import com.midalia.szd.common.model.Talent;
import com.midalia.szd.common.model.TalentListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

import java.util.ArrayList;

/**
 * First page of a talent search: shows the results area with the filters and replaces the list,
 * or shows the empty state when nothing matched.
 */
class TalentSearchCallback implements ResponseCallback<TalentListResponse> {
    final TalentChanceSearchActivity activity;

    TalentSearchCallback(TalentChanceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TalentListResponse response) {
        CommonUtils.hideLoadingDialog();
        activity.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        // A null reply has already ended the refresh as SUCCEED, but it leaves the views and the
        // list untouched.
        if (response == null) {
            CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
            return;
        }
        activity.contentView.setVisibility(View.VISIBLE);
        activity.paramsLayout.setVisibility(View.VISIBLE);
        activity.paramsDivider.setVisibility(View.VISIBLE);
        // The adapter is made on the first non-null reply and then reused, so later searches
        // refill the same list object.
        if (activity.talentAdapter == null) {
            activity.talentAdapter = new TalentListAdapter(activity, new ArrayList<Talent>());
            activity.resultRecyclerView.setAdapter(activity.talentAdapter);
        }
        // The list is cleared before adding, so each first page replaces the previous search. A
        // null list leaves the adapter empty.
        activity.talentAdapter.getDataList().clear();
        if (response.list != null) {
            activity.talentAdapter.getDataList().addAll(response.list);
        }
        activity.talentAdapter.notifyDataSetChanged();
        // With no rows the empty state is shown, and the return skips storing extra, re-enabling
        // refresh and the load-more update.
        if (activity.talentAdapter.getDataList().isEmpty()) {
            activity.showEmptyState();
            return;
        }
        activity.requestParams.put("extra", response.extra);
        activity.refreshLayout.setCanRefresh(true);
        // "0001" marks the last page.
        activity.resultRecyclerView.loadMoreFinish("0001".equals(response.code));
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        activity.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
