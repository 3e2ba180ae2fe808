/*
 * Handles the server reply to publishing a topic, and hides the loading dialog in every outcome. A
 * "0000" code shows a success message, broadcasts a refresh and opens the new topic in place of
 * the form. Any other code, a null reply or a network error shows an error and keeps the form
 * open.
 */
package com.midalia.szd.bbs;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.TopicPublishResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * A published topic refreshes the topic lists and opens the new topic in place of the form.
 */
class TopicPublishCallback implements ResponseCallback<TopicPublishResponse> {
    final PublishTopic activity;

    TopicPublishCallback(PublishTopic activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TopicPublishResponse response) {
        CommonUtils.hideLoadingDialog();
        if (response != null && "0000".equals(response.code)) {
            CommonUtils.showMessage(activity, "发布成功");
            // The broadcast goes through LocalBroadcastManager, so only receivers registered
            // inside this app process get it.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.midalia.action.topic.refresh"));
            Intent intent = new Intent(activity, TopicBbsListActivity.class);
            intent.putExtra("topic", response.topic);
            // Without topicInfo, the new screen gets only the topic extra and no status or uid.
            if (response.topicInfo != null) {
                intent.putExtra("status", response.topicInfo.favoriteStatus);
                intent.putExtra("uid", response.topicInfo.uid);
            }
            activity.startActivity(intent);
            // Finishing here means that Back from the new topic does not return to the filled
            // form.
            activity.finish();
        } else {
            // A null reply falls back to the generic network error string; otherwise the server's
            // msg is shown.
            CommonUtils.showError(activity, response == null
                    ? activity.getString(R.string.sys_network_error) : response.msg);
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
