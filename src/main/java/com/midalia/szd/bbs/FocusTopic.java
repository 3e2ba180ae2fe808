/*
 * Lists the topics a user follows. The "flag" extra chooses between the signed-in user's list
 * ("me", the default) and another user's list ("other"). One shared RequestParams is filled in
 * onCreate and initViews, then reused unchanged by both loadTopics and refreshTopics. Those two
 * send the same request and differ only in the callback that handles the reply. A local broadcast
 * receiver for the note-refresh and topic-refresh actions is registered in initViews and
 * unregistered in onDestroy.
 */
package com.midalia.szd.bbs;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.adapter.TopicAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.model.Topic;
import com.midalia.szd.common.model.TopicListResponse;
import com.midalia.szd.common.widget.CustomHintDialog;

import java.util.ArrayList;

public class FocusTopic extends BaseActivity {
    public static final String OTHER = "other";
    public static final String ME = "me";
    PullToRefreshLayout refreshLayout;
    PullableListView listView;
    TopicAdapter adapter;

    String titleText;
    /**
     * Stays ME when no "flag" extra is given. Any flag value other than OTHER also takes the ME
     * branch in initViews.
     */
    String filterType = ME;
    private Bundle args;
    RequestParams requestParams = new RequestParams();
    View emptyView;
    ArrayList<Topic> topics = new ArrayList<Topic>();
    /**
     * Created when the object is constructed, so it already exists when initViews registers it.
     */
    private BroadcastReceiver receiver = new TopicRefreshReceiver(FocusTopic.this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.focus_topic);
        // args and filterType must be set before initViews, which reads both to pick the title and
        // add request keys.
        args = getIntent().getExtras();
        if (args != null && args.containsKey("flag")) {
            filterType = args.getString("flag");
        }
        // These keys describe the first page: 10 items, an empty extra and the "down" direction.
        requestParams.put("pageSize", "10");
        requestParams.put("extra", "");
        requestParams.put("getType", "down");
        initViews();
        setListeners();
        // The loading dialog is shown only for the initial load, not for later refresh or
        // load-more calls.
        CommonUtils.showLoadingDialog(this);
        loadTopics();
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            // Setting the field to null afterwards means a repeated onDestroy skips the
            // unregister.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        View titleBar = findViewById(R.id.title_bar);
        String title;
        // Only the exact string "other" selects the other-user title. Everything else gets the
        // own-list title.
        if (filterType.equals(OTHER)) {
            title = "TA关注的话题";
        } else {
            title = "我关注的话题";
            // isNew is sent only for the signed-in user's list, and only when the extra is
            // present.
            if (args != null && args.containsKey("isNew")) {
                int isNew = args.getInt("isNew");
                requestParams.put("isNew", "" + isNew);
            }
        }
        // reqUid is added in both branches whenever the extra exists.
        if(args != null && args.containsKey("reqUid")) {
            int reqUid = args.getInt("reqUid");
            requestParams.put("reqUid", "" + reqUid);
        }
        CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, title, 0);
        titleBar.findViewById(R.id.title_bar_back).setBackgroundResource(R.drawable.selector);
        titleBar.findViewById(R.id.title_bar_back).setOnClickListener(new TopicBackClickListener(this));
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        listView = (PullableListView) findViewById(R.id.list_view);
        emptyView = findViewById(R.id.ll_empty);
        IntentFilter filter = new IntentFilter("com.midalia.action.note.refresh");
        filter.addAction("com.midalia.action.topic.refresh");
        // This registration is paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(new TopicRefreshListener(FocusTopic.this));
        listView.setOnLoadMoreListener(new TopicLoadMoreListener(FocusTopic.this));
        listView.setOnItemLongClickListener(new TopicLongClickListener(FocusTopic.this));
        listView.setOnItemClickListener(new TopicItemClickListener(FocusTopic.this));
    }

    /**
     * Only shows a confirmation dialog. The removal itself happens in DeleteTopicCallback, which
     * receives the topic, after the user confirms.
     */
    void deleteTopic(Topic topic) {
        CustomHintDialog dialog = new CustomHintDialog();
        dialog.setConfirm("确认", new DeleteTopicCallback(FocusTopic.this, topic));
        dialog.setContent("确认删除吗？");
        dialog.show(this);
    }


    /**
     * Always returns null. It shares the same requestParams object with refreshTopics.
     */
    final Object loadTopics() {
        ApiClient.get("/topic/favoriteList.html", requestParams, TopicListResponse.class,
                new FavoriteTopicsCallback(FocusTopic.this));
        return null;
    }

    final void refreshTopics() {
        ApiClient.get("/topic/favoriteList.html", requestParams, TopicListResponse.class,
                new RefreshFavoriteTopicsCallback(FocusTopic.this));
    }




}
