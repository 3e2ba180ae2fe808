/*
 * Shows one user's hiring job posts in a pull-to-refresh list, fetched page by page from
 * /job/jobInfo.html. The uid and nickname come from the launching intent: the nickname builds the
 * title and the uid goes into the request. loadFirstPage fills the shared RequestParams and sends
 * it. loadNextPage resends the same object without adding keys, so it depends on loadFirstPage
 * having run. A local receiver for the job-apply action is registered in initViews and lives until
 * onDestroy.
 */
package com.midalia.szd.chance;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.adapter.JobListAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.common.model.JobInfo;

import java.util.ArrayList;
import java.util.List;

public class HiringJobsList extends BaseActivity {

    private BroadcastReceiver applyReceiver;
    private int userId;
    private String nickname;

    View emptyView;
    PullToRefreshLayout refreshLayout;
    PullableListView jobListView;

    String refreshTip;
    RequestParams requestParams = new RequestParams();

    List<JobInfo> jobList = new ArrayList<>();
    JobListAdapter jobsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hiring_job_list);
        // Read before initViews because the title uses nickname; Bundle.getInt returns 0 when
        // "uid" is absent.
        userId = getIntent().getExtras().getInt("uid");
        nickname = getIntent().getExtras().getString("nickname");
        initViews();
        bindListeners();

        CommonUtils.showLoadingDialog(this);
        loadFirstPage();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.title);
        // Without a nickname extra, the title starts with the text null followed by the fixed
        // suffix.
        title.setText(nickname + "热聘的职位");
        TextView back = (TextView) findViewById(R.id.back);
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        back.setOnClickListener(new HiringBackClickListener(this));

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        jobListView = (PullableListView) findViewById(R.id.lv_job);
        emptyView = findViewById(R.id.ll_empty);

        // Guards against registering the receiver twice.
        if(applyReceiver == null) {
            applyReceiver = new HiringApplyBroadcastReceiver(this);
            IntentFilter applyFilter = new IntentFilter();
            applyFilter.addAction("com.midalia.action.note.chance.apply");
            LocalBroadcastManager.getInstance(this).registerReceiver(applyReceiver, applyFilter);
        }
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new HiringRefreshListener(this));
        jobListView.setOnLoadMoreListener(new HiringLoadMoreListener(this));
        jobListView.setOnItemClickListener(new HiringItemClickListener(this));
    }

    final void loadFirstPage() {
        // Each first-page load writes these four keys again, setting "extra" to an empty string
        // and the page size to 10.
        requestParams.put("reqUid", String.valueOf(userId));
        requestParams.put("getType", "down");
        requestParams.put("extra", "");
        requestParams.put("pageSize", "10");
        ApiClient.get("/job/jobInfo.html", requestParams, ChanceJobListResponse.class, new HiringFirstPageCallback(this));
    }

    final void loadNextPage() {
        // Sends requestParams as it stands, with the values loadFirstPage put there.
        ApiClient.get("/job/jobInfo.html", requestParams, ChanceJobListResponse.class, new HiringNextPageCallback(this));
    }

    @Override
    protected void onDestroy() {
        if(applyReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(applyReceiver);
        }
        super.onDestroy();
    }

}
