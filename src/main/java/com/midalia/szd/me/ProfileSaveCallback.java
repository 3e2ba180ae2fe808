/*
 * Handles the reply to saving the profile. On success the returned completion value and header
 * icon are written into Profile's userInfo, which is then cached as JSON in the local user table.
 * A gender change also refreshes the message list. Finally the completion value is broadcast and
 * the short user info refetched before the screen closes.
 */
package com.midalia.szd.me;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.midalia.szd.R;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.config.AppConfig;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.MsgList;
import com.midalia.szd.db.model.UserInfo;
import com.midalia.szd.net.ResponseCallback;
import com.android.volley.VolleyError;

/**
 * 保存小资料的接口响应回调
 * <p/>
 */
class ProfileSaveCallback implements ResponseCallback<Profile.ProfileUploadResponse> {

	final Profile profile;
	/**
	 * Sex value passed in at construction; it is compared with userInfo's sex to decide whether
	 * the message list needs refreshing.
	 */
	final int gender;

	ProfileSaveCallback(Profile profile, int gender) {
		this.profile = profile;
		this.gender = gender;
	}

	@Override
	public void onSuccess(Profile.ProfileUploadResponse right) {
		CommonUtils.hideLoadingDialog();
		// The photo file is no longer needed whatever the reply, so it is deleted before the
		// result is checked.
		if (null != profile.photoFile && profile.photoFile.exists()) {
			profile.photoFile.delete();
			profile.photoFile = null;
		}

		if (right == null || !right.code.equals("0000")) {
			CommonUtils.showError(profile, right != null ? right.msg : profile.getString(R.string.sys_network_error));
			return;
		}

		// Errors while caching or broadcasting are swallowed, so a save the server accepted still
		// ends with the success message and closes the screen.
		try {
			Gson gson = new Gson();
			profile.userInfo.setCompleted(right.completed);
			profile.userInfo.setHeaderIcon(right.headerIcon);
			UserInfo dbUserInfo = new UserInfo();
			dbUserInfo.setUid(profile.userInfo.getUid());
			dbUserInfo.setJson(gson.toJson(profile.userInfo));
			AppDatabase.getInstance().getUserInfoDao().createOrUpdate(dbUserInfo);

			// When the values differ, the stored portrait of the XIAO_ER_UID conversation is reset
			// and a message list refresh broadcast is sent. Equal values skip both steps.
			if (gender != profile.userInfo.getSex()) {
				MsgList msgList = AppDatabase.getInstance().getMsgList(AppConfig.XIAO_ER_UID);
				if (msgList != null) {
					msgList.setPortrait(AppConfig.XIAO_ER_PORTRAIT_URL);
					AppDatabase.getInstance().getMsgListDao().update(msgList);
				}

				Intent intent = new Intent();
				intent.setAction("com.midalia.action.message.list.refresh");
				LocalBroadcastManager.getInstance(SzdApplication.getAppContext()).sendBroadcast(intent);
			}
		} catch (Exception e) {

		}

		Intent intent = new Intent("com.midalia.action.userinfo.update_completed");
		intent.putExtra("completed", right.completed);
		LocalBroadcastManager.getInstance(profile.getApplicationContext()).sendBroadcast(intent);

		// 刷新用户简要信息
		UserInfoHelper.getUserShortInfo(profile.userInfo.getUid(), false);
		CommonUtils.showMessage(profile, "保存成功");
		profile.finish();
	}

	@Override
	public void onError(VolleyError error) {
		CommonUtils.showMessage(profile, R.string.sys_network_error);
		CommonUtils.hideLoadingDialog();
		if (null != profile.photoFile && profile.photoFile.exists()) {
			profile.photoFile.delete();
		}
	}
}
