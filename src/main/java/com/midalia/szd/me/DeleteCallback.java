/*
 * Handles the server's answer to deleting a work-experience entry in AddWorkExperience. On success
 * it reports the new completion state, marks the result OK and closes the screen; otherwise it
 * shows an error and stays open.
 */
package com.midalia.szd.me;

import android.app.Activity;

import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * 删除回调
 */
class DeleteCallback
		implements ResponseCallback<AddWorkExperience.WorkResponse> {

	final AddWorkExperience activity;

	DeleteCallback(AddWorkExperience activity) {

		this.activity = activity;
	}

	@Override
	public void onSuccess(AddWorkExperience.WorkResponse result) {
		// The loading dialog is hidden first on every path, so it never stays up after a reply.
		CommonUtils.hideLoadingDialog();
		// Only code "0000" counts as success.
		if (result!=null && result.code.equals("0000")) {
			CommonUtils.showMessage(activity.getContext(), R.string.delete_success);
			// The completed value from the reply is broadcast so other screens can update.
			activity.sendCompletedBroadcast(result.completed);
			// RESULT_OK tells the screen that started this one that its data changed.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			// A null reply shows the generic network-error text, since there is no server message
			// to show.
			CommonUtils.showError(activity.getContext(), result != null ? result.msg
					: activity.getString(R.string.sys_network_error));
		}
	}

	@Override
	public void onError(com.android.volley.VolleyError error) {
		CommonUtils.hideLoadingDialog();
		CommonUtils.showError(activity.getContext(),
				activity.getString(R.string.sys_network_error));
	}

}
