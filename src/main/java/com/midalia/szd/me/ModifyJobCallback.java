/*
 * Handles the reply to saving an edited job posting, hiding the loading dialog first. Code "0000"
 * shows a success toast and closes ModifyJobActivity with RESULT_OK, which makes
 * PublishJobListFragment reload its list. Other codes show the server message, and a null reply or
 * a failed request shows the network error.
 */
package com.midalia.szd.me;

import android.app.Activity;

import com.midalia.szd.R;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;
import com.android.volley.VolleyError;

/**
 * 修改招聘发布信息的接口响应回调
 * <p/>
 */
class ModifyJobCallback implements ResponseCallback<CommonResponse> {

	final ModifyJobActivity activity;

	ModifyJobCallback(ModifyJobActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(final CommonResponse right) {
		CommonUtils.hideLoadingDialog();

		if (right == null) {
			CommonUtils.showError(activity.getContext(), activity.getString(R.string.sys_network_error));
			return;
		}

		if (right.code.equals("0000")) {
			CommonUtils.showMessage(activity.getContext(), "修改成功");
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			CommonUtils.showError(activity.getContext(), right.msg);
		}
	}

	@Override
	public void onError(VolleyError error) {
		CommonUtils.hideLoadingDialog();
		CommonUtils.showError(activity.getContext(), activity.getString(R.string.sys_network_error));
	}
}
