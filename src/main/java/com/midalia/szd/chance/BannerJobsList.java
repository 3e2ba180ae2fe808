/*
 * Shows a pull-to-refresh list of jobs for one banner, fetched from /job/search.html using a
 * refValue from the launching intent. onCreate builds a single RequestParams and issues the first
 * load. Refresh, load-more and item taps go to listener objects built with this activity, and both
 * load methods send that same RequestParams object. A local broadcast receiver for the job-apply
 * action is registered during view setup and unregistered in onDestroy.
 */
package com.midalia.szd.chance;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.animators.recyclerview.item.InterpolatorItemAnimator;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableRecyclerView;
import com.midalia.szd.R;
import com.midalia.szd.adapter.JobRecyclerAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.common.model.JobInfo;

import java.util.ArrayList;
import java.util.List;

public class BannerJobsList extends BaseActivity {

    /**
     * Registered once in initViews and unregistered in onDestroy before super runs.
     */
    private BroadcastReceiver applyReceiver;

    PullToRefreshLayout refreshLayout;
    PullableRecyclerView recyclerView;

    String bannerRefValue;
    /**
     * Shared by loadJobs and loadMoreJobs, so each request sends whatever the object holds at the
     * moment of the call.
     */
    RequestParams requestParams;

    List<JobInfo> jobList = new ArrayList<>();
    JobRecyclerAdapter jobsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banner_jobs_list);
        initViews();
        bindListeners();

        requestParams = new RequestParams();
        requestParams.put("getType", "down");
        requestParams.put("extra", "");
        requestParams.put("pageSize", "10");
        // getExtras() is dereferenced without a check, so the launching intent must carry extras
        // with "title" and "refValue".
        requestParams.put("refValue", getIntent().getExtras().getString("refValue"));
        // The loading dialog is shown before the first request; the callback is handed this
        // activity.
        CommonUtils.showLoadingDialog(this);
        loadJobs();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.title_bar_title);
        title.setText(getIntent().getExtras().getString("title"));
        TextView back = (TextView) findViewById(R.id.title_bar_back);
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        back.setOnClickListener(new BackClickListener(this));

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        recyclerView = (PullableRecyclerView) findViewById(R.id.list_view);
        recyclerView.setItemAnimator(new InterpolatorItemAnimator(new AccelerateDecelerateInterpolator()));

        // The null check stops a repeated call from registering a second receiver.
        if(applyReceiver == null) {
            applyReceiver = new ApplyBroadcastReceiver(this);
            IntentFilter applyFilter = new IntentFilter();
            applyFilter.addAction("com.midalia.action.note.chance.apply");
            LocalBroadcastManager.getInstance(this).registerReceiver(applyReceiver, applyFilter);
        }
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new BannerRefreshListener(this));
        recyclerView.setOnLoadMoreListener(new BannerLoadMoreListener(this));
        recyclerView.setOnItemClickListener(new BannerItemClickListener(this));
    }

    final void loadMoreJobs() {
        ApiClient.get("/job/search.html", requestParams, ChanceJobListResponse.class,
                new BannerLoadMoreJobsCallback(this));
    }

    final void loadJobs() {
        ApiClient.get("/job/search.html", requestParams, ChanceJobListResponse.class,
                new BannerLoadJobsCallback(this));
    }

    @Override
    protected void onDestroy() {
        if(applyReceiver != null) {
            // Unregistering here keeps the receiver from outliving the activity.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(applyReceiver);
        }
        super.onDestroy();
    }

    final void showEmptyState() {
        // Switches the list to its default empty view, turns off pull-to-refresh and finishes
        // load-more with false.
        recyclerView.setShowDefaultEmptyView(true);
        recyclerView.shouldShowEmptyView();
        refreshLayout.setCanRefresh(false);
        recyclerView.loadMoreFinish(false);
    }

}
