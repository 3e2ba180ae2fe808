/*
 * Loads a game list in pages and shows it in a pull-to-refresh list. loadList sends a page size of
 * 10, the current uid, the paging cursor held in extra and a direction, where "down" means refresh
 * and any other value means load more. GameCenterRequestCallback is given this activity and that
 * direction. handleResponse parses the reply, merges the page into data.list, moves extra forward
 * and ends the right spinner through finishRefresh. After onDestroy, listView is null, so
 * handleResponse and finishRefresh both return at once.
 */
package com.midalia.szd.me;

import android.os.Bundle;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.adapter.GameCenterAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.GameCenterResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.service.XmppService;

import java.util.ArrayList;

/**
 * Description: 游戏中心Controller
 */
public class GameCenter extends BaseActivity {

    private PullToRefreshLayout refreshLayout;
    private PullableListView  listView;
    private RequestQueue requestQueue;
    private Gson gson = new Gson();
    /**
     * Holds the list built up across pages. Its list is created on first use in handleResponse and
     * is the list handed to the adapter on later updates.
     */
    private GameCenterResponse data = new GameCenterResponse();
    private GameCenterAdapter adapter;
    private View titleBar;
    /**
     * Paging cursor sent with each request. It starts empty and is replaced only by the extra of a
     * non-empty page.
     */
    String extra = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_game_center);
        CommonUtils.showLoadingDialog(this);
        requestQueue = Volley.newRequestQueue(this);
        // The key includes the current uid, so the stored "0" applies to this user only.
        PreferenceUtils.setPrefStringByKey(this, "GAME", "GAME_NEW_" + XmppService.getMyUid(), "0");

        initViews();
        // The first load uses "down", so the header spinner is the one finished. The loading
        // dialog shown above is hidden either by finishRefresh or by the catch in loadList.
        loadList("down");
    }

    /**
     * 配置SlidingPane
     */
    private void initViews () {

        refreshLayout =  (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new GameCenterRefreshListener(this));

        listView = (PullableListView) findViewById(R.id.listView);
        listView.setOnLoadMoreListener(new GameCenterLoadMoreListener(this));

        titleBar = findViewById(R.id.title_bar);
        CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, getResources().getString(R.string.game_center), 0);
        findViewById(R.id.title_bar_back).setOnClickListener(new GameCenterBackListener(this));
    }


    final void loadList(String type) {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("pageSize", "10");
            requestParams.put("uid", String.valueOf(XmppService.getMyUid()));
            requestParams.put("extra", extra);
            requestParams.put("getType", type);
            ApiClient.get("/game/list.html", null, requestParams,
                    new GameCenterRequestCallback(this, type));
        } catch (Exception e) {
            CommonUtils.showMessage(this, "加载游戏中心失败");
            CommonUtils.hideLoadingDialog();
        }
    }


    /**
     * result is SUCCEED or FAIL, as the refresh layout takes it.
     */
    void finishRefresh(String type, int result, boolean noMore) {
        // onDestroy nulls listView, so a failure that arrives after the activity is gone is
        // dropped here, as handleResponse drops a reply.
        if (listView == null) {
            return;
        }
        // Only "down" ends the pull-down header; every other type ends the load-more footer.
        if (type.equals("down")) {
            refreshLayout.refreshFinish(result);
        } else {
            listView.loadmoreFinish();
        }
        if (noMore) {
            listView.finishAll();
        }
        CommonUtils.hideLoadingDialog();
    }

    void handleResponse(String type, String response) {
        if (listView == null) {
            return;
        }
        GameCenterResponse resp = gson.fromJson(response, GameCenterResponse.class);
        // Both 0000 and 0001 count as success. Only 0001 becomes the noMore argument below, which
        // leads to listView.finishAll().
        if (resp.code.equals("0000") || resp.code.equals("0001")) {
            // An empty page leaves the list and the cursor untouched and passes noMore as true.
            if (resp.list == null || resp.list.size() == 0) {
                finishRefresh(type, PullToRefreshLayout.SUCCEED, true);
                return;
            }
            extra = resp.extra;
            if (data.list == null) {
                data.list = new ArrayList<>();
            }

            // Example: with 10 games shown, a "down" reply of 10 leaves 10, while a load-more
            // reply of 10 leaves 20.
            if (type.equals("down")) {
                data.list.clear();
            }
            data.list.addAll(resp.list);

            // The first successful reply builds the adapter; later ones push the full accumulated
            // list through updateData.
            if (adapter == null) {
                adapter = new GameCenterAdapter(this, resp.list);
                listView.setAdapter(adapter);
            } else {
                adapter.updateData(data.list);
            }
            finishRefresh(type, PullToRefreshLayout.SUCCEED, resp.code.equals("0001"));

        } else {
            CommonUtils.showMessage(this, "加载游戏列表失败");
            finishRefresh(type, PullToRefreshLayout.FAIL, false);
        }
    }

    @Override
    public void onDestroy() {
        // The queue is stopped and listView is cleared before super.onDestroy, so replies that
        // arrive later hit the null guards.
        requestQueue.stop();
        requestQueue = null;
        listView = null;
        super.onDestroy();
    }
}
