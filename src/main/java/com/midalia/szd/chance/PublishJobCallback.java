/*
 * Handles the server reply to the job publish request that PublishJobFragment posts. Both paths
 * first hide the loading dialog the fragment showed before posting. A response whose code is
 * "0000" shows a success message and finishes the host activity with RESULT_OK. Any other code
 * shows the server's message, and a null response or a Volley error shows the generic
 * network-error text.
 */
package com.midalia.szd.chance;

import android.app.Activity;

import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.model.ChanceJobListResponse;
import com.midalia.szd.net.ResponseCallback;

/**
 * 发布职位回调
 */
class PublishJobCallback implements ResponseCallback<ChanceJobListResponse> {
    final PublishJobFragment fragment;

    PublishJobCallback(PublishJobFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ChanceJobListResponse resp) {
        CommonUtils.hideLoadingDialog();
        if (resp != null) {
            if (resp.getCode().equals("0000")) {
                CommonUtils.showMessage(fragment.getActivity(), "发布成功");
                fragment.getActivity().setResult(Activity.RESULT_OK);
                fragment.getActivity().finish();
            } else {
                CommonUtils.showError(fragment.getActivity(), resp.getMsg());
            }
        } else {
            CommonUtils.showError(fragment.getActivity(), fragment.getString(R.string.sys_network_error));
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        CommonUtils.hideLoadingDialog();
        CommonUtils.showError(fragment.getActivity(), fragment.getString(R.string.sys_network_error));
    }
}
