/*
 * Handles the reply to publishing a note. On success it clears the form, broadcasts the new note's
 * bbs id to the list for its note type, and leaves the screen. Both success and error close the
 * loading dialog and make the done button clickable again, so the user can retry after a failure.
 */
package com.midalia.szd.community;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.Gson;
import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ToastHelper;
import com.midalia.szd.net.StringCallback;

class PublishNoteCallback implements StringCallback {

    final PublishNoteActivity activity;

    PublishNoteCallback(PublishNoteActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(String response) {
        Log.i(activity.logTag, response);
        CommonUtils.hideLoadingDialog();
        activity.findViewById(R.id.done).setClickable(true);
        PublishNoteActivity.PublishResponse publishResponse = new Gson().fromJson(response, PublishNoteActivity.PublishResponse.class);
        // Any code other than "0000" keeps the typed content and images and only shows a failure
        // toast.
        if (publishResponse.code.equals("0000")) {
            CommonUtils.hideKeyboard(activity);
            activity.contentInput.setText(null);
            activity.imageGrid.getImages().clear();
            String action = "com.midalia.action.note.cao.refresh";
            // CAREER and LIFE pick their own refresh actions. Every other type keeps the cao
            // action, which NoteRefreshReceiver handles by fetching the note and adding it to the
            // top of the list.
            switch (activity.noteType) {
                case PublishNoteActivity.CAREER:
                    action = "com.midalia.action.note.career.refresh";
                    break;
                case PublishNoteActivity.LIFE:
                    action = "com.midalia.action.note.life.refresh";
                    break;
            }
            Intent intent = new Intent(action);
            intent.putExtra("what", "add note");
            intent.putExtra("bbs", publishResponse.bbs);
            LocalBroadcastManager.getInstance(activity.getApplication()).sendBroadcast(intent);
            activity.onBackPressed();

        } else {
            ToastHelper.show(activity.getApplication(), "发表失败");
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError requestError) {
        CommonUtils.hideLoadingDialog();
        activity.findViewById(R.id.done).setClickable(true);
        ToastHelper.show(activity.getApplication(), R.string.sys_network_error);
    }
}
