/*
 * Shows the signed-in user's message list with pull-to-refresh and load-more, and can ask the
 * server to clear chosen messages. onCreate builds the views, attaches the refresh, load-more and
 * item-click listeners, then resets the reply notice state. initViews already fires the first page
 * request, and the views it finds must exist before bindListeners attaches listeners to them. Both
 * list requests go to the same endpoint with the shared params field and differ only in the
 * callback that receives the reply.
 */
package com.midalia.szd.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.adapter.MessageListAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.model.MessageResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.NoticeHelper;
import com.midalia.szd.community.PublishNoteActivity;
import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.util.List;

/**
 * 消息中心
 */
public class MessageCenter extends BaseActivity {

    PullToRefreshLayout refreshLayout;
    PullableListView listView;
    MessageListAdapter adapter;
    List<MessageResponse.Message> messages;
    View emptyView;

    /**
     * Shared query for every list request. initViews fixes pageSize and type here, and
     * loadFirstPage overwrites getType and extra.
     */
    RequestParams params = new RequestParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_center);
        initViews();
        bindListeners();
        NoticeHelper.setDynamic("");
        NoticeHelper.clearNotice(AppConstants.NOTICE_TYPE_REPLY);
    }

    private void initViews(){
        View title = findViewById(R.id.title_bar);
        CommonUtils.setTitleBar(this,title, R.drawable.icon_back,getString(R.string.message_center), R.drawable.icon_message_history);
        title.findViewById(R.id.title_bar_back).setBackgroundResource(R.drawable.selector);
        TextView txt = (TextView) findViewById(R.id.title_bar_operate);
        txt.setBackgroundResource(R.drawable.selector);
        txt.setOnClickListener(new HistoryClickListener(this));
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        findViewById(R.id.head_view).setVisibility(View.GONE);
        emptyView = findViewById(R.id.ll_empty);
        listView = (PullableListView) findViewById(R.id.pull_list_view);
        // Page size 30 and type 1 stay in params for all later list requests, because the same map
        // is reused.
        params.put("pageSize", "30");
        params.put("type", "1");
        CommonUtils.showLoadingDialog(getContext());
        loadFirstPage();
    }

    private void bindListeners(){
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        listView.setOnLoadMoreListener(new LoadMoreListener(this));
        listView.setOnItemClickListener(new MessageItemClickListener(this));
    }

    private Object loadFirstPage(){
        // Resets to the first-page query, getType "down" with an empty extra, replacing whatever
        // an earlier request left in the shared params.
        params.put("getType", "down");
        params.put("extra","");
        ApiClient.get("/user/messageCenter.html", params, MessageResponse.class, new MessageLoadCallback(this));
        return null;
    }

    /**
     * Sends whatever getType and extra the shared params hold at call time, so a caller must set
     * them first. The reply goes to MessageListCallback rather than MessageLoadCallback.
     */
    final void refreshData() {
        ApiClient.get("/user/messageCenter.html", params, MessageResponse.class, new MessageListCallback(this));
    }

    void clearMessages(List<MessageResponse.Message> messages){
        // This local params shadows the field, so a clear request leaves the list query untouched.
        RequestParams params = new RequestParams();
        params.put("msgType", "3");

        StringBuilder sb=new StringBuilder();
        for(MessageResponse.Message message:messages){
            sb.append(message.getId()).append(",");
        }
        // Drops the trailing comma, e.g. ids 5 and 9 give "5,9," and then "5,9". The list must
        // hold at least one message so that there is a character to remove.
        sb.deleteCharAt(sb.length()-1);
        params.put("idList",sb.toString());
        ApiClient.get("/user/clearMessage.html",params, CommonResponse.class,new MessageCenterCommonCallback(this));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_publish:
                startActivity(new Intent(this, PublishNoteActivity.class));
                break;
        }
    }

}
