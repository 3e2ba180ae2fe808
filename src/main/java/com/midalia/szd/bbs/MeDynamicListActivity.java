/*
 * Shows the signed-in user's "my dynamic" list of notes from the join-list endpoint in a
 * pull-to-refresh RecyclerView. onCreate binds the views, fills the shared paging params, attaches
 * listeners, shows the loading dialog and starts the first request. fetchJoinedTopics and
 * refreshJoinedTopics send identical requests with the same params and differ only in their
 * callback. loadBbsDetail is a separate request for one post. A local receiver for the
 * note-refresh action lives from initViews until onDestroy.
 */
package com.midalia.szd.bbs;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableRecyclerView;
import com.midalia.szd.R;
import com.midalia.szd.adapter.NoteAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.model.JoinTopicResponse;
import com.midalia.szd.common.model.Note;
import com.midalia.szd.common.model.NoteInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class MeDynamicListActivity extends BaseActivity {
    PullToRefreshLayout refreshLayout;
    PullableRecyclerView recyclerView;

    NoteAdapter adapter;
    String listType;
    RequestParams requestParams = new RequestParams();
    List<Note> notes = new ArrayList<Note>();
    private BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_dynamic);
        initViews();
        // The params are filled after initViews, which does not read them, but before the first
        // request in refreshJoinedTopics.
        requestParams.put("getType", "down");
        requestParams.put("extra", "");
        requestParams.put("pageSize", "10");
        setListeners();
        // The loading dialog is shown only for this first request.
        CommonUtils.showLoadingDialog(MeDynamicListActivity.this);
        refreshJoinedTopics();
    }

    private void initViews() {
        View titleBar = findViewById(R.id.title_bar);
        CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "我的动态", 0);
        titleBar.findViewById(R.id.title_bar_back).setBackgroundResource(R.drawable.selector);
        titleBar.findViewById(R.id.title_bar_back).setOnClickListener(new DynamicBackClickListener(MeDynamicListActivity.this));
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        recyclerView = (PullableRecyclerView) findViewById(R.id.list_view);
        recyclerView.setItemAnimator(new com.animators.recyclerview.item.InterpolatorItemAnimator(new AccelerateDecelerateInterpolator()));
        // The default empty view stays off until setEmptyView turns it on.
        recyclerView.setShowDefaultEmptyView(false);
        // The null check prevents a second registration if initViews ever runs again.
        if (receiver == null) {
            receiver = new NoteRefreshReceiver(MeDynamicListActivity.this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.midalia.action.note.refresh");
            LocalBroadcastManager.getInstance(MeDynamicListActivity.this).registerReceiver(receiver, filter);
        }
    }

    void loadBbsDetail(int bbsId) {
        // This local variable shadows the field, so the detail request never changes the list's
        // paging params.
        RequestParams requestParams = new RequestParams();
        // The post id goes out as a decimal string; for example, 42 is sent as "42".
        requestParams.put("bbs", String.valueOf(bbsId));
        ApiClient.get("/topic/bbsDetail.html", requestParams, NoteInfoResponse.class,
                new BbsDetailCallback(MeDynamicListActivity.this));
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(new JoinRefreshListener(MeDynamicListActivity.this));
        recyclerView.setOnLoadMoreListener(new JoinLoadMoreListener(MeDynamicListActivity.this));
        recyclerView.setOnItemClickListener(new JoinItemClickListener(MeDynamicListActivity.this));
    }

    final void fetchJoinedTopics() {
        ApiClient.get("/topic/joinList.html", requestParams, JoinTopicResponse.class,
                new JoinTopicsCallback(MeDynamicListActivity.this));
    }

    final Object refreshJoinedTopics() {
        ApiClient.get("/topic/joinList.html", requestParams, JoinTopicResponse.class,
                new RefreshJoinTopicsCallback(MeDynamicListActivity.this));
        // Returns the activity's own notes list, the same instance the field holds.
        return notes;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            // LocalBroadcastManager.getInstance resolves to the application context, so this is
            // the same instance the receiver was registered with.
            LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
    /**
     * Enables the default empty view and asks the RecyclerView to re-check whether it should be
     * shown.
     */
    public void setEmptyView(){
        recyclerView.setShowDefaultEmptyView(true);
        recyclerView.shouldShowEmptyView();
    }
}
