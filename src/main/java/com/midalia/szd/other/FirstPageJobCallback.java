/*
 * Handles the reply to JobListFragment's first-page job request by writing straight into the
 * fragment's fields. On success it stores the paging cursor, then either turns emptyTip into a
 * no-results notice or replaces jobs with the page; on failure emptyTip shows a load-failed
 * notice.
 */
package com.midalia.szd.other;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.common.model.JobInfo;
import com.midalia.szd.net.ResponseCallback;

import java.util.List;

class FirstPageJobCallback implements ResponseCallback<ChanceJobListResponse> {

    final JobListFragment fragment;

    FirstPageJobCallback(JobListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ChanceJobListResponse response) {
        // Stored even when the page is empty, because loadNextPage sends it as the extra
        // parameter.
        fragment.extra = response.getExtra();
        List<JobInfo> list = response.getList();
        if (list == null || list.isEmpty()) {
            fragment.emptyTip.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.icon_none, 0, 0);
            fragment.emptyTip.setText("暂无招聘信息");
        } else {
            // emptyTip is a list header, so it is removed rather than hidden once there are rows.
            fragment.listView.removeHeaderView(fragment.emptyTip);
            fragment.jobs.clear();
            fragment.jobs.addAll(list);
            fragment.adapter.notifyDataSetChanged();
        }

        // A "0001" code calls finishAll, so pull-up paging stops after this page.
        if(response.getCode().equals("0001")){
            fragment.listView.finishAll();
        }
    }

    @Override
    public void onError(VolleyError e) {
        fragment.emptyTip.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.icon_none, 0, 0);
        fragment.emptyTip.setText("加载失败");
    }

}
