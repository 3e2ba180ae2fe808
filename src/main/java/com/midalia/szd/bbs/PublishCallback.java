/*
 * Parses the raw publish reply with Gson into a CoinResponse. The loading dialog is hidden and the
 * done button made clickable again before anything else, on both success and error. A "0000" reply
 * hides the keyboard, broadcasts the new bbs id through LocalBroadcastManager, sets RESULT_OK and
 * closes the screen. Any other outcome shows a toast and leaves the screen open.
 */
package com.midalia.szd.bbs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.net.StringCallback;

/**
 * Handles the publish reply: a published note is announced with its bbs id and the screen closes
 * with RESULT_OK; otherwise done is clickable again for a retry.
 */
class PublishCallback implements StringCallback {
    final PublishNoteActivity.UploadThread uploadThread;
    final PublishNoteActivity activity;

    PublishCallback(PublishNoteActivity.UploadThread uploadThread, PublishNoteActivity activity) {
        this.uploadThread = uploadThread;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        CommonUtils.hideLoadingDialog();
        // Re-enabled before parsing, so the button is usable again whatever the reply holds.
        activity.findViewById(R.id.done).setClickable(true);
        // A null or empty body makes Gson return null, which lands in the failure branch.
        PublishNoteActivity.CoinResponse response = new Gson().fromJson(result, PublishNoteActivity.CoinResponse.class);
        if (response != null && "0000".equals(response.code)) {
            CommonUtils.hideKeyboard(activity);
            Intent intent = new Intent("com.midalia.action.note.refresh");
            intent.putExtra("bbs", response.bbs);
            // Sent through the application's LocalBroadcastManager with the bbs id, so listeners
            // can act on just this post.
            LocalBroadcastManager.getInstance(activity.getApplication()).sendBroadcast(intent);
            // The result code is set before finish so that it reaches the caller.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // A null response shows a fixed failure text. A non-success reply shows the server's
            // msg.
            ToastHelper.show(activity.getApplication(), response == null ? "发表失败" : response.msg);
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        activity.findViewById(R.id.done).setClickable(true);
        ToastHelper.show(activity.getApplication(), R.string.sys_network_error);
    }
}
