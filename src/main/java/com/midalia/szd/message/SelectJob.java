/*
 * Lets the user pick one job from a paged list fetched from /job/jobInfo.html and hands it back to
 * the calling screen. onCreate shows a loading dialog, wires pull-to-refresh and load-more, then
 * requests the first page with getType "down"; load-more asks with "up". Tapping a row opens a
 * confirm dialog, and confirming returns that row's JobInfo with RESULT_OK and closes the screen.
 */
package com.midalia.szd.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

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
import com.midalia.szd.common.widget.CustomHintDialog;
import com.midalia.szd.service.XmppService;

/**
 * 选择一个职位
 */
public class SelectJob extends BaseActivity{

    PullToRefreshLayout refreshLayout;
    PullableListView listView;
    /**
     * Sent as the "extra" parameter on every request; this class only ever sets it to empty, on
     * refresh.
     */
    String extraFilter = "";
    JobListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.msg_select_job);

        CommonUtils.showLoadingDialog(this);

        initViews();

        setListeners();

        loadJobs("down");
    }

    private void initViews(){
        CommonUtils.setTitleBar(this, findViewById(R.id.title_bar), R.drawable.icon_back,
                "选择职位", 0);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        listView = (PullableListView) findViewById(R.id.list_view);
        listView.setEmptyViewMessage("暂无职位信息，赶快去发布职位吧！");
    }

    private void loadJobs(String getType){
        RequestParams params = new RequestParams();
        params.put("reqUid", String.valueOf(XmppService.getMyUid()));
        params.put("getType", getType);
        params.put("extra", extraFilter);
        params.put("pageSize", "10");
        // JobListCallback gets this activity and the same getType the request was made with.
        ApiClient.get("/job/jobInfo.html", params, ChanceJobListResponse.class,
                new JobListCallback(this, getType));
    }

    private void setListeners(){
        refreshLayout.setOnRefreshListener(this::onRefresh);
        listView.setOnLoadMoreListener(this::onLoadMore);
        listView.setOnItemClickListener(this::showInviteConfirm);
    }

    private void onRefresh(PullToRefreshLayout view) {
        // Clearing extraFilter before the "down" load makes a refresh send an empty extra.
        extraFilter = "";
        loadJobs("down");
    }

    private void onLoadMore(PullableListView listView) {
        loadJobs("up");
    }

    private void showInviteConfirm(AdapterView<?> parent, View view, int position, long id){
        CustomHintDialog confirmDialog = new CustomHintDialog();
        confirmDialog.setContent("确定向人才发出该职位邀请？");
        // parent and position are captured here and only read once the user confirms.
        confirmDialog.setConfirm("确定", v -> returnSelectedJob(parent, position, v));
        confirmDialog.show(this);
    }

    /** 将选择的 job信息返回 */
    final void returnSelectedJob(AdapterView<?> parent, int position, View view){
        // Items in the list must be JobInfo for this cast to hold.
        JobInfo jobInfo = (JobInfo)parent.getItemAtPosition(position);
        Intent data = new Intent();
        data.putExtra("jobInfo", jobInfo);
        // The result is set before finish so the caller receives the "jobInfo" extra in its
        // onActivityResult.
        setResult(RESULT_OK, data);
        finish();
    }

}
