/*
 * Runs the topic search screen: typed keywords are sent to the server and saved as a short,
 * newest-first history of type "topic" through the ORMLite DAO. getHistoryData loads that history
 * while the views are set up. doSearch fires the request and then refreshes or inserts a history
 * row. clearHistory and deleteHistory remove rows from both the database and the in-memory list.
 * historyList mirrors the stored rows and is shared by every history method, which update it
 * alongside the table and the clear button's visibility.
 */
package com.midalia.szd.bbs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.table.TableUtils;
import com.midalia.szd.R;
import com.midalia.szd.adapter.KeywordHistoryAdapter;
import com.midalia.szd.adapter.TopicAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.common.util.BehaviorLogger;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.model.TopicListResponse;
import com.midalia.szd.common.widget.ScrollListView;
import com.midalia.szd.db.DatabaseHelper;
import com.midalia.szd.db.model.CommonSearchHistory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TopicSearch extends BaseActivity {

    /**
     * Package-private, so other classes in this package can reach these views.
     */
    EditText keywordInput;
    ImageView deleteButton;
    TextView clearHistoryButton;
    ScrollListView historyListView;
    ListView resultListView;
    View emptyView;

    private KeywordHistoryAdapter historyAdapter;
    /**
     * Null until getHistoryData finds the table, and ordered newest first; doSearch drops the
     * oldest entry before adding once the list holds five.
     */
    private List<CommonSearchHistory> historyList;
    TopicAdapter resultAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_search);
        // initViews must follow setContentView, because findViewById only finds views of the
        // inflated layout.
        initViews();
        bindListeners();
    }

    private void initViews() {
        keywordInput = (EditText) findViewById(R.id.et_key);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        clearHistoryButton = (TextView) findViewById(R.id.tv_delete);
        historyListView = (ScrollListView) findViewById(R.id.slv_history);
        resultListView = (ListView) findViewById(R.id.list_view);
        emptyView = findViewById(R.id.ll_empty);
        // Runs last, so clearHistoryButton and historyListView are already assigned when it sets
        // their state.
        getHistoryData();
    }

    private void bindListeners() {
        keywordInput.addTextChangedListener(new KeywordTextWatcher(this));
        keywordInput.setOnClickListener(new KeywordClickListener(this));
        resultListView.setOnItemClickListener(new TopicResultItemClickListener(this));
        historyListView.setOnItemClickListener(new SearchHistoryItemClickListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_delete:
                keywordInput.setText(null);
                break;
            case R.id.tv_search:
                // The cursor is hidden even for an empty keyword, although doSearch then returns
                // at once.
                keywordInput.setCursorVisible(false);
                doSearch();
                break;
            case R.id.tv_delete:
                clearHistory();
                break;
            default:
                break;
        }
    }

    private void clearHistory() {
        try {
            // The database delete comes first; if it throws, the list, adapter and button are left
            // as they were.
            DatabaseHelper.getInstance().getCommonSearchHistoryDao().delete(historyList);
            historyListView.setAdapter(null);
            historyList.clear();
            clearHistoryButton.setVisibility(View.GONE);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    void doSearch() {
        String keyword = keywordInput.getText().toString();
        // Empty input returns before any logging, dialog or request.
        if(TextUtils.isEmpty(keyword)) {
            return;
        }

        BehaviorLogger.logUserBehavior(3023, 0, true);
        CommonUtils.showLoadingDialog(this);
        // The request is issued before the history rows are touched, and history errors are only
        // printed, so they never stop the search.
        searchTopic(keyword);

        final CommonSearchHistory newOne = new CommonSearchHistory();
        newOne.setType("topic");
        newOne.setKey(keyword);
        newOne.setTime(String.valueOf(System.currentTimeMillis()));

        // an existing entry with the same key only gets its time refreshed
        if(historyList != null && historyList.size() >0) {
            for (CommonSearchHistory existHistory : historyList) {
                // The match is decided by CommonSearchHistory.equals. The matched entry keeps its
                // place in the list and only its stored time changes, and the return skips
                // creating a new row.
                if(existHistory.equals(newOne)) {
                    try {
                        existHistory.setTime(String.valueOf(System.currentTimeMillis()));
                        DatabaseHelper.getInstance().getCommonSearchHistoryDao().update(existHistory);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        }
        // keep at most five entries: drop the last one before adding
        if(historyList != null && historyList.size() >= 5) {
            try {
                // The last element is the oldest, because the list is loaded newest first and new
                // entries go to index 0. For example, five entries drop to four here, and the add
                // below brings the count back to five.
                DatabaseHelper.getInstance().getCommonSearchHistoryDao().delete(historyList.get(historyList.size() - 1));
                // Removed from memory only after the database delete has succeeded.
                historyList.remove(historyList.size() - 1);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        try {
            DatabaseHelper.getInstance().getCommonSearchHistoryDao().create(newOne);
            // Still null when getHistoryData had to create the table, so the list is made on first
            // use.
            if(historyList == null) {
                historyList = new ArrayList<>();
            }
            // Reached only if create succeeded. Index 0 keeps the newest entry first, matching the
            // query order in getHistoryData.
            historyList.add(0, newOne);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void getHistoryData() {
        try {
            if(DatabaseHelper.getInstance().getCommonSearchHistoryDao().isTableExists()) {
                // Loads only rows whose type is "topic", sorted by the time column in descending
                // order.
                historyList = DatabaseHelper.getInstance().getCommonSearchHistoryDao().queryBuilder()
                        .orderBy("time", false).where().eq("type", "topic").query();
                if(historyList == null || historyList.size() == 0) {
                    clearHistoryButton.setVisibility(View.GONE);
                } else {
                    historyAdapter = new KeywordHistoryAdapter(getContext(), historyList);
                    historyListView.setAdapter(historyAdapter);
                    clearHistoryButton.setVisibility(View.VISIBLE);
                    historyListView.setFocusable(false);
                }
            } else {
                // A missing table is created and historyList stays null; doSearch creates the list
                // on the first search.
                TableUtils.createTableIfNotExists(DatabaseHelper.getInstance().getConnectionSource(), CommonSearchHistory.class);
                clearHistoryButton.setVisibility(View.GONE);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteHistory(CommonSearchHistory history) {
        // The entry leaves memory before the database call, so a failed delete still drops it from
        // the list; remove takes out the first entry equal to history.
        historyList.remove(history);
        try {
            DatabaseHelper.getInstance().getCommonSearchHistoryDao().delete(history);
            if(historyList.size() == 0) {
                clearHistoryButton.setVisibility(View.GONE);
            }
            // Refreshes the adapter that getHistoryData built over historyList.
            historyAdapter.notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private Object searchTopic(String keyword) {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        // The callback is built with this activity and the keyword, and the response is parsed as
        // TopicListResponse.
        ApiClient.get("/topic/search.html", params, TopicListResponse.class,
                new TopicSearchCallback(this, keyword));
        // Always returns null; doSearch ignores the value.
        return null;
    }

}
