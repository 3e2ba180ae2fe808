/*
 * Appends one page of messages to MessageCenter's list. Each reply ends the load-more spinner. A
 * non-empty page advances the paging cursor, appends to the shared messages list, refreshes the
 * adapter and hands the page to clearMessages. Code "0001" marks the list as complete.
 */
package com.midalia.szd.me;

import com.midalia.szd.R;
import com.midalia.szd.common.model.MessageResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;
import com.android.volley.VolleyError;

import java.util.ArrayList;

/**
 * 消息列表的接口响应回调
 * <p/>
 */
class MessageListCallback implements ResponseCallback<MessageResponse> {

	final MessageCenter center;

	MessageListCallback(MessageCenter center) {
		this.center = center;
	}

	@Override
	public void onSuccess(MessageResponse messageResponse) {
		center.listView.loadmoreFinish();
		if (messageResponse == null) {
			center.listView.loadmoreFinish();
			CommonUtils.showMessage(center.getContext(), center.getString(R.string.sys_network_error));
			return;
		}

		// An empty or missing page leaves the messages and the "extra" value as they were; code
		// "0001" still ends the list.
		if (messageResponse.getList() == null || messageResponse.getList().isEmpty()) {
			if (messageResponse.getCode().equals("0001")) {
				center.listView.finishAll();
			}
			return;
		}

		// The next load-more request reads this extra value from center.params, so the cursor
		// moves only when a page actually arrived.
		center.params.put("extra", messageResponse.getExtra());
		if (center.messages == null) {
			center.messages = new ArrayList<>();
		}
		center.messages.addAll(messageResponse.getList());
		center.adapter.notifyDataSetChanged();

		if (messageResponse.getCode().equals("0001")) {
			center.listView.finishAll();
		}

		center.clearMessages(messageResponse.getList());
	}

	@Override
	public void onError(VolleyError error) {
		center.listView.loadmoreFinish();
		CommonUtils.showError(center.getContext(), center.getString(R.string.sys_network_error));
	}
}
