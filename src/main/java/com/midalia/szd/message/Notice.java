/*
 * Shows the notice messages kept in the local database as a paged list and, when opened with
 * unread notices, clears their unread state. onCreate builds the list, loads the first page with
 * order "down", which replaces the adapter's rows, and then clears unread state. Each load-more
 * pull calls loadMessages with "up", which appends the next page. lastMsgId carries the paging
 * position from one load to the next.
 */
package com.midalia.szd.message;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.jingchen.pulltorefresh.pullableview.PullableRecyclerView;
import com.midalia.szd.R;
import com.midalia.szd.adapter.NoticeAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.config.AppConfig;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.db.DatabaseHelper;
import com.midalia.szd.db.model.MsgHistory;

import java.util.ArrayList;

/**
 * 通知消息
 */
public class Notice extends BaseActivity {

    private final String className = getClass().getSimpleName();

    private PullableRecyclerView recyclerView;
    private NoticeAdapter adapter;

    /**
     * Id of the last row shown: 0 before any load, and 0 again after a "down" load that finds
     * nothing.
     */
    private int lastMsgId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_notice);
        initViews();
        // Runs while lastMsgId is still 0, so the first page is fetched.
        loadMessages("down");

        clearUnreadNotice();
    }

    @Override
    public void onDestroy() {
        recyclerView = null;
        adapter = null;
        super.onDestroy();
    }

    private void initViews() {
        CommonUtils.setTitleBar(this, findViewById(R.id.title_bar), R.drawable.icon_back,
                getResources().getString(R.string.msg_notice_nickname), 0);

        recyclerView = (PullableRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setOnLoadMoreListener(() -> loadMore());
        recyclerView.setEmptyViewMessage("暂无内容");
    }


    final void loadMore(){
        loadMessages("up");
    }

    /**
     * 加载通知消息
     */
    private void loadMessages(String order) {
        // Fetches the page after lastMsgId, which starts at 0 and advances with every page shown.
        ArrayList<MsgHistory> data = DatabaseHelper.getInstance().pagingNotice(lastMsgId);
        // The adapter is made and attached on the first load only, and later loads reuse it.
        if (adapter == null) {
            adapter = new NoticeAdapter(this);
            recyclerView.setAdapter(adapter);
        }
        // A "down" load replaces the rows even when the page is empty. An "up" load appends rows
        // and moves lastMsgId only when rows came back.
        if (order.equals("down")) {
            lastMsgId = data.isEmpty() ? 0 : data.get(data.size() - 1).getId();
            adapter.resetData(data);
        } else {
            if (data != null && data.size() > 0) {
                lastMsgId = data.get(data.size() - 1).getId();
                adapter.addData(data);
            }
        }
        //加载结束
        if (data.size() < AppConfig.MSG_LIST_PAGE_SIZE) {
            recyclerView.loadMoreFinish(true);
        } else {
            recyclerView.loadMoreFinish(false);
        }
    }

    private void clearUnreadNotice() {
        // Runs only when the launch intent carries an "unread" extra above 0; a missing extra
        // reads as 0.
        if (getIntent().getIntExtra("unread", 0) > 0) {
            int friendUid = AppConfig.NOTICE_UID;
            DatabaseHelper.getInstance().resetPrivateMsgUnreadCount(friendUid);
            //发送重置未读消息数广播
            Intent intent = new Intent("com.midalia.action.message.unread.refresh");
            intent.putExtra("friendUid", friendUid);
            LocalBroadcastManager.getInstance(
                    getApplicationContext()).sendBroadcast(intent);
            //清除通知栏未读消息
            ((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancel(
                    7303);
        }
    }
}
