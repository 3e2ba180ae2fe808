/*
 * Acts as both the click listener for a delete control and the callback of the request it starts.
 * It holds the owning FocusTopic and the one topic it acts on. onClick sends the topic id with
 * status 1 to the favorite endpoint. Only a "0000" reply removes that topic from the activity's
 * shared topics list and refreshes the adapter. No loading dialog is opened, so none of the paths
 * hides one.
 */
package com.midalia.szd.bbs;

import android.view.View;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.model.Topic;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.net.ResponseCallback;

/**
 * The confirmed delete unfollows the topic (status 1 = followed is sent, as the follow toggle does)
 * and drops it from the list once the server answers.
 */
class DeleteTopicCallback implements View.OnClickListener, ResponseCallback<CommonResponse> {
    final FocusTopic activity;
    final Topic topic;

    DeleteTopicCallback(FocusTopic activity, Topic topic) {
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        RequestParams params = new RequestParams();
        params.put("topic", String.valueOf(topic.topic));
        params.put("status", "1");
        ApiClient.get("/topic/favorite.html", params, CommonResponse.class, this);
    }

    @Override
    public void onSuccess(CommonResponse response) {
        if (response != null && "0000".equals(response.code)) {
            // Uses List.remove(Object), so the row goes only if the list still holds an element
            // equal to this topic.
            activity.topics.remove(topic);
            activity.adapter.notifyDataSetChanged();
            // The empty view is only ever shown here, never hidden, because removing a row cannot
            // make an empty list non-empty.
            if (activity.topics.isEmpty()) {
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            CommonUtils.showError(activity, response == null
                    ? activity.getString(R.string.sys_network_error) : response.msg);
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
