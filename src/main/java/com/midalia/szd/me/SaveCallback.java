/*
 * Handles the server's answer to saving a work-experience entry in AddWorkExperience. Code "0000"
 * shows a message, marks the result OK and closes the screen. Any other reply, a null reply or a
 * network error hides the loading dialog and shows an error.
 */
package com.midalia.szd.me;

import android.app.Activity;

import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * 保存回调
 */
class SaveCallback
		implements ResponseCallback<AddWorkExperience.WorkResponse> {

	final AddWorkExperience activity;

	SaveCallback(AddWorkExperience activity) {

		this.activity = activity;
	}

	@Override
	public void onSuccess(AddWorkExperience.WorkResponse result) {
		// Hiding the dialog comes first, so it is gone on both success and failure.
		CommonUtils.hideLoadingDialog();
		if (result!=null && result.code.equals("0000")) {
			CommonUtils.showMessage(activity.getContext(), R.string.save_success);
			// The completed value is broadcast only when a new entry was added, not when an
			// existing one was edited.
			if (activity.adding) {
				activity.sendCompletedBroadcast(result.completed);
			}
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			// The server's message is shown when there is a reply, and the generic network-error
			// text when the reply is null.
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
