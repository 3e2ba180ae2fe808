/*
 * Handles the reply to saving an education entry on AddEducationExperience. Both paths hide the
 * loading dialog first. On success the screen reports the save, broadcasts the returned completion
 * value when a new entry is being added, and closes with RESULT_OK.
 */
package com.midalia.szd.me;

import android.app.Activity;

import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;
import com.android.volley.VolleyError;

/**
 * 保存教育经历接口响应回调
 * <p/>
 */
class EducationSaveCallback implements ResponseCallback<AddEducationExperience.EducationResponse> {

	final AddEducationExperience experience;

	EducationSaveCallback(AddEducationExperience experience) {
		this.experience = experience;
	}

	@Override
	public void onSuccess(AddEducationExperience.EducationResponse right) {
		CommonUtils.hideLoadingDialog();
		if (right == null || !right.code.equals("0000")) {
			// A reply with a code other than "0000" shows its own message. Only a null reply falls
			// back to the generic network error. In both cases the screen stays open for another
			// try.
			CommonUtils.showError(experience.getContext(), right == null ? experience.getString(R.string.sys_network_error) : right.msg);
			return;
		}

		CommonUtils.showMessage(experience.getContext(), R.string.save_success);
		if (experience.adding) {
			experience.sendCompletedBroadcast(right.completed);
		}
		experience.setResult(Activity.RESULT_OK);
		experience.finish();
	}

	@Override
	public void onError(VolleyError error) {
		CommonUtils.hideLoadingDialog();
		CommonUtils.showError(experience.getContext(), experience.getString(R.string.sys_network_error));
	}
}
