/*
 * Lists the best posts the user has favorited, in a pull-to-refresh RecyclerView with load-more.
 * Each load builds fresh params from the shared extra and pageSize fields plus a direction ("down"
 * for the first load). It passes that direction to BestBbsCallback so the reply can be handled by
 * kind. A local receiver keeps the list in step with favorite changes broadcast elsewhere. An
 * unfavorite removes the matching item and keeps it in bestBbsList. A re-favorite puts a kept item
 * back at the top. Only items removed earlier in this activity's life can be restored this way.
 */
package com.midalia.szd.bbs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableRecyclerView;
import com.midalia.szd.R;
import com.midalia.szd.adapter.BestBbsAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.model.BestBbs;
import com.midalia.szd.common.model.BestBbsListResponse;

import java.util.ArrayList;
import java.util.List;

public class MyBestBbsActivity extends BaseActivity {
    PullToRefreshLayout refreshLayout;
    PullableRecyclerView recyclerView;

    BestBbsAdapter adapter;
    private FavoriteBbsReceiver receiver;
    /**
     * Starts empty for the first page. Because it is a field, its value is reused by every later
     * loadBestBbs call.
     */
    String extra = "";
    String pageSize = "10";
    /**
     * Holds items removed by unfavorite broadcasts, so a re-favorite can restore them without a
     * request.
     */
    private ArrayList<BestBbs> bestBbsList = new ArrayList<BestBbs>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_my_best_bbs);
        initViews();
        // The receiver is registered before the first load, and onDestroy unregisters it.
        registerFavoriteReceiver();
        CommonUtils.showLoadingDialog(this);
        loadBestBbs("down");
    }

    private void initViews() {
        View titleBar = findViewById(R.id.title_bar);
        CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "我收藏的精选", 0);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new BestBbsRefreshListener(MyBestBbsActivity.this));
        recyclerView = (PullableRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setShowDefaultEmptyView(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnLoadMoreListener(new BestBbsLoadMoreListener(MyBestBbsActivity.this));
        adapter = new BestBbsAdapter(MyBestBbsActivity.this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        unregisterFavoriteReceiver();
        super.onDestroy();
    }

    void loadBestBbs(String getType) {
        RequestParams params = new RequestParams();
        params.put("getType", getType);
        params.put("extra", extra);
        params.put("pageSize", pageSize);
        ApiClient.get("/bestBbs/favoriteList.html", null, params,
                BestBbsListResponse.class, new BestBbsCallback(MyBestBbsActivity.this, getType));
    }

    private class FavoriteBbsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.midalia.action.note.favorite_best_bbs_refresh")) {
                int bbs = intent.getIntExtra("bbs", 0);
                // A missing "bbs" extra defaults to 0, and any id of 0 or less is ignored.
                if (bbs > 0) {
                    int status = intent.getIntExtra("status", 0);
                    if (status == 2) {
                        // 取消收藏
                        List<BestBbs> data = adapter.getData();
                        // The loop stops right after removeItem, so the adapter's data is never
                        // changed while the iteration continues. Only the first item with that id
                        // is removed.
                        for (BestBbs bb : data) {
                            if (bb.bbs == bbs) {
                                // The contains check stops the same item from being kept twice if
                                // it is removed more than once.
                                if (!bestBbsList.contains(bb)) {
                                    bestBbsList.add(bb);
                                }
                                adapter.removeItem(bb);
                                break;
                            }
                        }
                    } else if (status == 1) {
                        // Example: a status-2 broadcast for bbs 7 removes item 7 and keeps it. A
                        // later status-1 broadcast for bbs 7 inserts it at position 0. If no item
                        // 7 was kept, nothing happens.
                        for (BestBbs bb : bestBbsList) {
                            if (bb.bbs == bbs) {
                                // The item stays in bestBbsList after it is restored. The contains
                                // check above prevents a duplicate when it is removed again.
                                adapter.addItem(0, bb);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    private void registerFavoriteReceiver() {
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        receiver = new FavoriteBbsReceiver();
        IntentFilter intentFilter = new IntentFilter(
                "com.midalia.action.note.favorite_best_bbs_refresh");
        mLocalBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    private void unregisterFavoriteReceiver() {
        // Guarded, since the field is null if registerFavoriteReceiver never ran.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }
}
