/*
 * Handles the server reply after the RequiredInfo form is submitted. The button and loading dialog
 * are reset on every outcome. On code "0000" the chosen sex, location, industry, function and job
 * ids are assembled into a model object and serialised with Gson. The cached user info is then
 * cleared and reloaded, the stored status becomes OK, and MainActivity opens as a fresh task.
 */
package com.midalia.szd.account;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.constants.AppConstants;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.UserInfo;
import com.midalia.szd.net.ResponseCallback;
import com.midalia.szd.service.XmppService;

import java.sql.SQLException;

class RequiredInfoCallback implements ResponseCallback<RequiredInfo.RequiredInfoResponse> {
    final RequiredInfo requiredInfo;

    RequiredInfoCallback(RequiredInfo requiredInfo) {
        this.requiredInfo = requiredInfo;
    }

    @Override
    public void onSuccess(RequiredInfo.RequiredInfoResponse response) {
        // Resetting these before branching means a failed or rejected submit leaves the form
        // usable for another try.
        requiredInfo.completeButton.setEnabled(true);
        CommonUtils.hideLoadingDialog();
        if (response != null && response.code.equals("0000")) {
            try {
                // The local row for the current uid is loaded, or a blank UserInfo is created when
                // none exists.
                UserInfo userInfo = AppDatabase.getInstance().getUserInfoDao().queryForId(XmppService.getMyUid());
                if (userInfo == null) {
                    userInfo = new UserInfo();
                }
                // The fully qualified name separates the network model from the database entity
                // db.model.UserInfo imported above.
                com.midalia.szd.common.model.UserInfo rawInfo = new com.midalia.szd.common.model.UserInfo();
                rawInfo.setUid(XmppService.getMyUid());
                rawInfo.setSex(requiredInfo.sexId);
                rawInfo.setLiveProvince(requiredInfo.provinceId);
                rawInfo.setLiveCity(requiredInfo.cityId);
                rawInfo.setIndustry(requiredInfo.industryId);
                rawInfo.setFunction(requiredInfo.functionId);
                rawInfo.setJob(requiredInfo.jobId);
                String realJson = new com.google.gson.Gson().toJson(rawInfo);
                userInfo.setUid(rawInfo.getUid());
                userInfo.setJson(realJson);
                UserInfoHelper.clearMyUserInfo();
                UserInfoHelper.getUserAllInfo(XmppService.getMyUid());
                // Storing USER_STATUS_OK means Welcome.enterApp no longer sends this user back to
                // RequiredInfo on a later launch.
                PreferenceUtils.setPrefStringByKey(SzdApplication.getAppContext(), "user_login_info"
                        , "user_status", String.valueOf(AppConstants.USER_STATUS_OK));
                Intent intent = new Intent(requiredInfo.getContext(), MainActivity.class);
                // CLEAR_TASK removes RequiredInfo and the screens beneath it, so no finish call of
                // its own is needed.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                requiredInfo.startActivity(intent);
            } catch (SQLException exception) {
                CommonUtils.showMessage(requiredInfo, R.string.sys_error);
            }
        } else if (response == null) {
            CommonUtils.showMessage(requiredInfo, R.string.sys_network_error);
        } else {
            CommonUtils.showMessage(requiredInfo, response.msg);
        }
    }

    @Override
    public void onError(VolleyError error) {
        requiredInfo.completeButton.setEnabled(true);
        CommonUtils.hideLoadingDialog();
        CommonUtils.showMessage(requiredInfo, R.string.sys_network_error);
    }
}
