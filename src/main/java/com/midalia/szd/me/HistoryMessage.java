/*
 * Shows history messages from "/user/messageCenter.html" in a pull-to-refresh list with load more.
 * One requestParams object is shared by all requests. initViews sets the page size of 30 and type
 * "2" once, and loadFirstPage also sets getType "down" and an empty extra. loadNextPage sends the
 * object as it stands.
 */
package com.midalia.szd.me;

import android.os.Bundle;
import android.view.View;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.adapter.MessageListAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.MessageResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.util.List;

public class HistoryMessage extends BaseActivity {

	PullToRefreshLayout refreshLayout;
	PullableListView	listView;

	View		  emptyView;

	List<MessageResponse.Message> messages;
	MessageListAdapter	messageAdapter;
	RequestParams		requestParams = new RequestParams();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center);
		initViews();
		bindListeners();
	}

	private void initViews() {
		View titleBar = findViewById(R.id.title_bar);
		CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back,
								getString(R.string.history_message), 0);
		titleBar.findViewById(R.id.title_bar_back).setBackgroundResource(R.drawable.selector);

		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);

		emptyView = findViewById(R.id.ll_empty);
		listView = (PullableListView) findViewById(R.id.pull_list_view);

		requestParams.put("pageSize", "30");
		requestParams.put("type", "2");
		// The dialog is shown before the first load, which initViews starts before bindListeners
		// attaches the list listeners.
		CommonUtils.showLoadingDialog(getContext());
		loadFirstPage();
	}

	private void bindListeners() {
		refreshLayout.setOnRefreshListener(new HistoryRefreshListener(this));
		listView.setOnLoadMoreListener(new HistoryLoadMoreListener(this));
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
	}

	final Object loadFirstPage() {
		requestParams.put("getType", "down");
		requestParams.put("extra", "");
		ApiClient.get("/user/messageCenter.html", requestParams, MessageResponse.class, new HistoryRefreshCallback(HistoryMessage.this));
		return null;
	}

	/**
	 * getType and extra are left untouched here, so whichever code last set them decides which
	 * page is asked for.
	 */
	final void loadNextPage() {
		ApiClient.get("/user/messageCenter.html", requestParams, MessageResponse.class, new HistoryLoadMoreCallback(HistoryMessage.this));
	}

}
