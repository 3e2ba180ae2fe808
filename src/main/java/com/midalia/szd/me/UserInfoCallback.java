/*
 * Fills the Profile screen from a fetched user record. On code "0000" the returned user becomes
 * Profile's shared userInfo, which ProfileSaveCallback later updates and caches, and each field is
 * copied into its view. Other codes show the server message, while a null reply shows nothing. The
 * loading dialog is hidden on every path.
 */
package com.midalia.szd.me;

import com.midalia.szd.R;
import com.midalia.szd.common.model.UserInfoResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.net.ResponseCallback;
import com.android.volley.VolleyError;

/**
 * 获取用户小资料的接口响应回调
 * <p/>
 */
class UserInfoCallback implements ResponseCallback<UserInfoResponse> {

	final Profile profile;

	UserInfoCallback(Profile profile) {
		this.profile = profile;
	}

	@Override
	public void onSuccess(UserInfoResponse right) {
		if (right != null && right.code.equals("0000")) {

			profile.userInfo = right.user;

			ImageLoaderHelper.setImage(profile.headerIcon, CommonUtils.getBigImageFullUrl(profile.userInfo.getHeaderIcon()), R.drawable.pic_person_default);
			profile.companyView.setText(profile.userInfo.getCompanyName());
			profile.nicknameEdit.setText(profile.userInfo.getNickname());
			// An age of 0 leaves the field empty instead of showing "0".
			profile.ageEdit.setText(profile.userInfo.getAge() == 0 ? "" : String.valueOf(profile.userInfo.getAge()));

			// A sex matching neither constant checks no radio button, so the group keeps its
			// previous state.
			if (profile.userInfo.getSex() == AppConstants.USER_SEX_MALE) {
				profile.maleRadio.setChecked(true);
			} else if (profile.userInfo.getSex() == AppConstants.USER_SEX_FEMALE) {
				profile.femaleRadio.setChecked(true);
			}

			profile.cityView.setText(profile.userInfo.getLiveCityName());
			profile.addressView.setText(profile.userInfo.getAddress());
			profile.homeView.setText(profile.userInfo.getHomeCityName());
			profile.schoolView.setText(profile.userInfo.getSchoolName());
			profile.educationView.setText(profile.userInfo.getEducationName());
			profile.industryView.setText(profile.userInfo.getIndustryName());
			profile.jobView.setText(profile.userInfo.getJobName());
		} else if (right != null) {
			CommonUtils.showMessage(profile, right.msg);
		}

		CommonUtils.hideLoadingDialog();
	}

	@Override
	public void onError(VolleyError error) {
		CommonUtils.showMessage(profile, R.string.sys_network_error);
		CommonUtils.hideLoadingDialog();
	}
}
