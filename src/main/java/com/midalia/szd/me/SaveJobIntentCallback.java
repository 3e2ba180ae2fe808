/*
 * Handles the answer to saving a job intent from HuntJobIntentActivity; a failed answer keeps the
 * screen open with an error. On success every entry of the activity's selectedParams is copied
 * into the result extras, and jobName is taken from the request params.
 */
package com.midalia.szd.me;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.net.ResponseCallback;

import java.util.Map;

/**
 * A saved intent is handed back with RESULT_OK under the same keys the screen reads from its
 * extras; the job name is the one that was sent.
 */
class SaveJobIntentCallback implements ResponseCallback<ChanceJobListResponse> {
    final HuntJobIntentActivity activity;
    /**
     * The params the request was sent with; only jobName is read back from them.
     */
    final RequestParams params;

    SaveJobIntentCallback(HuntJobIntentActivity activity, RequestParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onSuccess(ChanceJobListResponse response) {
        CommonUtils.hideLoadingDialog();
        if (response != null && "0000".equals(response.getCode())) {
            CommonUtils.showMessage(activity, R.string.save_success);
            Intent data = new Intent();
            // Each selected key and value goes out as a String extra under its own key.
            for (Map.Entry<String, String> entry : activity.selectedParams.entrySet()) {
                data.putExtra(entry.getKey(), entry.getValue());
            }
            // Put after the loop, so it overrides any jobName entry that came from selectedParams.
            data.putExtra("jobName", params.get("jobName"));
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            CommonUtils.showError(activity, response == null
                    ? activity.getString(R.string.sys_network_error) : response.getMsg());
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
