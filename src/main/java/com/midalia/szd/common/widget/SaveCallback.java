package com.midalia.szd.common.widget;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.net.ResponseCallback;
import com.midalia.szd.service.XmppService;

/**
 * Answer to saving the basic profile. Success reloads the stored profile; a first fill-in then
 * marks the profile complete and the role recruiter (user_role 2) and opens MainActivity, an edit
 * returns RESULT_OK.
 */
class SaveCallback implements ResponseCallback<UserBasicInfo.SaveResponse> {
	final UserBasicInfo activity;

	/**
	 * gender, age and params are what was sent; the answer alone decides what follows.
	 */
	SaveCallback(UserBasicInfo activity, int gender, int age, RequestParams params) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(UserBasicInfo.SaveResponse response) {
		CommonUtils.hideLoadingDialog();
		if (response == null || !"0000".equals(response.code)) {
			CommonUtils.showMessage(activity, response == null ? "" : response.msg);
			return;
		}
		UserInfoHelper.clearMyUserInfo();
		UserInfoHelper.getUserAllInfo(XmppService.getMyUid());
		if (activity.userInfoType == UserBasicInfo.TYPE_RECRUIT_USER_INFO) {
			PreferenceUtils.setPrefStringByKey(SzdApplication.getAppContext(), "user_login_info",
					"user_status", String.valueOf(AppConstants.USER_STATUS_OK));
			PreferenceUtils.setPrefStringByKey(SzdApplication.getAppContext(), "user_login_info",
					"user_role", String.valueOf(2));
			Intent intent = new Intent(activity, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
		} else {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

	@Override
	public void onError(VolleyError error) {
		CommonUtils.hideLoadingDialog();
		CommonUtils.showMessage(activity, R.string.sys_network_error);
	}
}
