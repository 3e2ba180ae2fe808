/*
 * Fills the profile edit form of UserBasicInfo from a user-info reply. It writes directly into
 * that activity's views and fields. It also copies the city, job and company into the original*
 * fields that the activity later compares against. Only after everything is set does it refresh
 * the save button colour.
 */
package com.midalia.szd.common.widget;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.UserInfo;
import com.midalia.szd.common.model.UserInfoResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.util.ImageUrlHelper;
import com.midalia.szd.constants.AppConstants;

/**
 * Fills the edit form with the stored profile and keeps the loaded job, city and company for the
 * change checks.
 */
class UserDetailCallback implements com.midalia.szd.net.ResponseCallback<UserInfoResponse> {
	final UserBasicInfo activity;

	UserDetailCallback(UserBasicInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(UserInfoResponse response) {
		// Anything other than code "0000" with a user is treated as a failure. A null response
		// shows an empty message; otherwise the server's msg is shown.
		if (response == null || !"0000".equals(response.code) || response.user == null) {
			CommonUtils.showMessage(activity, response == null ? "" : response.msg);
			return;
		}
		UserInfo user = response.user;
		activity.userInfo = user;
		ImageLoaderHelper.setImage(activity.portraitImage, ImageUrlHelper.getIconUri(user.getHeaderIcon()),
				R.drawable.default_portrait);
		activity.nicknameEdit.setText(user.getNickname());
		// An age of zero or less leaves the field untouched.
		if (user.getAge() > 0) {
			activity.ageEdit.setText(String.valueOf(user.getAge()));
		}
		// Both buttons are set explicitly, so a sex matching neither constant leaves both
		// unchecked.
		activity.maleButton.setChecked(user.getSex() == AppConstants.USER_SEX_MALE);
		activity.femaleButton.setChecked(user.getSex() == AppConstants.USER_SEX_FEMALE);
		activity.provinceId = user.getLiveProvince();
		activity.provinceName = user.getLiveProvinceName();
		activity.cityId = user.getLiveCity();
		// Each original* field is assigned the same value as its current field, so right after
		// loading the two sides match.
		activity.originalLiveCityId = user.getLiveCity();
		activity.cityView.setText(user.getLiveCityName());
		activity.functionId = user.getFunction();
		activity.jobId = user.getJob();
		activity.originalJobId = user.getJob();
		activity.jobView.setText(user.getJobName());
		activity.companyId = user.getCompany();
		activity.originalCompanyId = user.getCompany();
		// A null company name becomes "", so the view, companyName and originalCompanyName all
		// hold the same non-null value.
		activity.companyName = user.getCompanyName() == null ? "" : user.getCompanyName();
		activity.originalCompanyName = activity.companyName;
		activity.companyView.setText(activity.companyName);
		activity.industryView.setText(user.getIndustryName());
		activity.educationView.setText(user.getEducationName());
		activity.workExperienceView.setText(user.getWorkYearName());
		activity.phoneEdit.setText(user.getContactPhone());
		// This runs last so the colour reflects the fully loaded fields and their originals.
		activity.updateSaveButtonColor();
	}

	@Override
	public void onError(VolleyError error) {
		// On error only a message is shown, and the form keeps whatever it held.
		CommonUtils.showMessage(activity, R.string.sys_network_error);
	}
}
