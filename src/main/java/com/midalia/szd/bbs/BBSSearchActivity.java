/*
 * Searches forum posts by keyword and keeps a short history of "bbs" keywords in the local ORMLite
 * table for CommonSearchHistory. A search starts from the search button, from a history tap, or
 * from typing while the result layout is visible, and each goes through requestSearch.
 * requestSearch asks /bbs/search.html for the first page and replaces the list. Load-more calls
 * requestNextPage, which sends the cursor saved in lastExtra and appends. Both requests share
 * requestParams, so a next page reuses the keyword of the last first-page search, and the button
 * search also records the keyword with the history capped at five entries.
 */
package com.midalia.szd.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.j256.ormlite.table.TableUtils;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.adapter.ResultAdapter;
import com.midalia.szd.adapter.KeywordHistoryAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.net.ResponseCallback;
import com.midalia.szd.common.util.BehaviorLogger;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.model.BBSListResponse;
import com.midalia.szd.common.model.Note;
import com.midalia.szd.common.widget.ScrollListView;
import com.midalia.szd.db.DatabaseHelper;
import com.midalia.szd.db.model.CommonSearchHistory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 帖子搜索.
 */

public class BBSSearchActivity extends BaseActivity {
    /** 搜索输入框. */
    private EditText searchInput;
    /** 删除按钮. */
    ImageView clearButton;
    /** 清空历史. */
    TextView clearHistoryView;
    /** 历史记录列表. */
    ScrollListView historyList;
    /** 历史记录数据. */
    private List<CommonSearchHistory> historyItems;
    /**
     * Null until getHistoryData finds stored entries.
     */
    KeywordHistoryAdapter historyAdapter;
    /** 结果列表. */
    PullToRefreshLayout refreshLayout;
    PullableListView listView;
    View emptyView;
    ResultAdapter resultAdapter;
    /**
     * Holds the paging cursor from the latest response, sent as extra when the next page is
     * requested.
     */
    String lastExtra;
    /**
     * Rows of the current first page, while next pages are appended through the adapter instead of
     * here.
     */
    List<Object> results = new ArrayList<>();

    /**
     * Shared by both requests so the keyword carries into requestNextPage, and each call
     * overwrites only the keys it sets.
     */
    private RequestParams requestParams = new RequestParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_search);
        initViews();
        bindListeners();
    }

    private void initViews() {
        searchInput = (EditText) findViewById(R.id.et_key);
        clearButton = (ImageView) findViewById(R.id.iv_delete);
        clearHistoryView = (TextView) findViewById(R.id.tv_delete);
        historyList = (ScrollListView) findViewById(R.id.slv_history);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        listView = (PullableListView) findViewById(R.id.list_view);
        resultAdapter = new ResultAdapter(this);
        listView.setAdapter(resultAdapter);
        listView.setShowDefaultEmptyView(false);
        refreshLayout.setCanRefresh(false);
        emptyView = findViewById(R.id.ll_empty);

        // History is loaded here, after the views it shows or hides have been found.
        getHistoryData();
    }

    private void bindListeners() {
        searchInput.setHint("搜索你感兴趣的帖子");
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field hides the delete button. Because the search below needs text,
                // clearing the field never triggers a request.
                String key = searchInput.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                // Live search runs only while the result layout is visible, once per text change,
                // and the keyword is not trimmed.
                if (refreshLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(key)) {
                    showCursor(searchInput);
                    CommonUtils.showLoadingDialog(BBSSearchActivity.this);
                    requestSearch(key);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchInput.setOnClickListener(view -> showCursor(view));
        listView.setOnLoadMoreListener(view -> onLoadMoreListener(view));
        listView.setOnItemClickListener((parent, view, position, id) -> onResultItemClick(parent, view, position, id));
        historyList.setOnItemClickListener((parent, view, position, id) -> onHistoryItemClick(parent, view, position, id));
    }

    /** 打开光标. */
    private void showCursor(View v) {
        searchInput.setCursorVisible(true);
    }

    private void onLoadMoreListener(PullableListView v) {
        requestNextPage();
    }
    /** 点击结果项. */
    final void onResultItemClick(AdapterView<?> parent, View view, int position, long id) {
        // isFastClick drops rapid repeated taps.
        if (CommonUtils.isFastClick()) {
            return;
        }
        Object item = resultAdapter.getItem(position);
        // Results are typed as Object, and only Note items open the detail screen, passed as the
        // "note" extra.
        if (item instanceof Note) {
            Note note = (Note) item;
            if (note != null) {
                Intent forwarder = new Intent();
                forwarder.setClass(view.getContext(), BbsDetailActivity.class);
                forwarder.putExtra("note", note);
                startActivity(forwarder);
            }
        }
    }
    /** 历史记录点击事件. */
    private void onHistoryItemClick(AdapterView<?> parent, View v, int position, long id) {
        CommonSearchHistory item = (CommonSearchHistory) parent.getAdapter().getItem(position);
        // Setting the text also fires onTextChanged, which can start its own search when the
        // result layout is visible.
        searchInput.setText(item.getKey());
        CommonUtils.showLoadingDialog(BBSSearchActivity.this);
        requestSearch(item.getKey());
        searchInput.setCursorVisible(false);
        try {
            // Stamping the current time moves this entry to the top the next time the history is
            // queried by time.
            item.setTime(String.valueOf(System.currentTimeMillis()));
            DatabaseHelper.getInstance().getCommonSearchHistoryDao().update(item);
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:                         // 返回
                onBackPressed();
                break;
            case R.id.iv_delete:                       // 清空输入
                // An empty text makes the watcher hide the delete button.
                searchInput.setText(null);
                break;
            case R.id.tv_search:                       // 搜索
                searchInput.setCursorVisible(false);
                search();
                break;
            case R.id.tv_delete:                       // 清除历史
                clearHistory();
                break;
        }
    }

    /** 清空搜索历史. */
    private void clearHistory() {
        try {
            // Deletes every loaded history row in one call. The in-memory list and the view are
            // cleared only if that delete succeeds.
            DatabaseHelper.getInstance().getCommonSearchHistoryDao().delete(historyItems);
            historyList.setAdapter(null);
            historyItems.clear();
            clearHistoryView.setVisibility(View.GONE);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** 搜索. */
    private void search() {
        String key = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastHelper.show(this, "搜索内容不能为空");
            return;
        }

        BehaviorLogger.logUserBehavior(3023, 0, true);

        CommonUtils.showLoadingDialog(BBSSearchActivity.this);
        requestSearch(key);

        // A new entry records type "bbs" and the current time in milliseconds as a string.
        CommonSearchHistory item = new CommonSearchHistory();
        item.setType("bbs");
        item.setKey(key);
        item.setTime(String.valueOf(System.currentTimeMillis()));
        if (historyItems != null && historyItems.size() > 0) {
            for (CommonSearchHistory h : historyItems) {
                // When an equal entry already exists, only its time is updated and the method
                // returns, so neither the list nor the table gets a second row for it.
                if (h.equals(item)) {
                    try {
                        h.setTime(String.valueOf(System.currentTimeMillis()));
                        DatabaseHelper.getInstance().getCommonSearchHistoryDao().update(h);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        }
        // At five or more entries, the entry at the end of the list is deleted from the table and
        // the list before the new one is added at index 0. With five stored, one is removed and
        // the new key makes five again.
        if (historyItems != null && historyItems.size() >= 5) {
            try {
                DatabaseHelper.getInstance().getCommonSearchHistoryDao().delete(historyItems.get(historyItems.size()
                            - 1));
                historyItems.remove(historyItems.size() - 1);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        try {
            DatabaseHelper.getInstance().getCommonSearchHistoryDao().create(item);
            // The list stays null if the table did not exist when history was loaded.
            if (historyItems == null) {
                historyItems = new ArrayList<>();
            }
            historyItems.add(0, item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** 查询搜索历史. */
    public void getHistoryData() {
        try {
            // Entries are read newest first by the time column and limited to type "bbs". When the
            // table is missing it is created instead, and the history stays empty.
            if (DatabaseHelper.getInstance().getCommonSearchHistoryDao().isTableExists()) {
                historyItems = DatabaseHelper.getInstance().getCommonSearchHistoryDao().queryBuilder()
                        .orderBy("time", false)
                        .where().eq("type", "bbs")
                        .query();
                if (historyItems == null || historyItems.size() == 0) {
                    clearHistoryView.setVisibility(View.GONE);
                } else {
                    historyAdapter = new KeywordHistoryAdapter(getContext(), historyItems);
                    historyList.setAdapter(historyAdapter);
                    clearHistoryView.setVisibility(View.VISIBLE);
                    historyList.setFocusable(false);
                }
            } else {
                TableUtils.createTableIfNotExists(DatabaseHelper.getInstance().getConnectionSource(),
                        CommonSearchHistory.class);
                clearHistoryView.setVisibility(View.GONE);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** 删除搜索历史. */
    public void deleteHistory(CommonSearchHistory item) {
        // The entry leaves the in-memory list before the database delete. historyAdapter must
        // exist, and it is set only once getHistoryData has found entries.
        historyItems.remove(item);
        try {
            DatabaseHelper.getInstance().getCommonSearchHistoryDao().delete(item);
            if (historyItems.size() == 0) {
                clearHistoryView.setVisibility(View.GONE);
            }
            historyAdapter.notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按关键字搜索帖子.
     */
    private Object requestSearch(String searchKey) {
        // Requests a first page with getType "down", an empty extra and 10 rows per page. The
        // keyword stays in requestParams for requestNextPage.
        requestParams.put("keyword", searchKey);
        requestParams.put("getType", "down");
        requestParams.put("pageSize", "10");
        requestParams.put("extra", "");
        ApiClient.get("/bbs/search.html", requestParams, BBSListResponse.class, new ResponseCallback<BBSListResponse>() {
            @Override
            public void onSuccess(BBSListResponse response) {
                if (response.isSuccess()) {
                    // canLoadMore arrives as a string, and any value other than "true" turns
                    // load-more off.
                    refreshLayout.setCanLoadMore("true".equals(response.data.canLoadMore));
                    lastExtra = response.data.extra;
                    // A first page takes the place of what was listed.
                    results.clear();
                    results.addAll(response.data.data);
                    // The empty view is attached only when the first page is empty.
                    if (results.isEmpty()) {
                        listView.setEmptyView(emptyView);
                    }
                    resultAdapter.setData(results, searchKey);
                    resultAdapter.notifyDataSetChanged();
                } else {
                    ToastHelper.show(getContext(), response.errorInfo);
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
        return null;
    }

    private void requestNextPage() {
        // Requests the next page with getType "up" and the saved cursor, while the keyword and
        // other keys remain from the last requestSearch.
        requestParams.put("getType", "up");
        requestParams.put("extra", lastExtra);
        requestParams.put("pageSize", "10");
        ApiClient.get("/bbs/search.html", requestParams, BBSListResponse.class, new ResponseCallback<BBSListResponse>() {
            @Override
            public void onSuccess(BBSListResponse response) {
                if (response.isSuccess()) {
                    // Load-more is only switched off here, and the next requestSearch sets it
                    // again from its response.
                    if (!"true".equals(response.data.canLoadMore)) {
                        refreshLayout.setCanLoadMore(false);
                    }
                    lastExtra = response.data.extra;
                    // Rows are appended through the adapter, not added to results.
                    resultAdapter.addData(response.data.data);
                    resultAdapter.notifyDataSetChanged();
                } else {
                    ToastHelper.show(getContext(), response.errorInfo);
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }
}
