/*
 * Handles the server's reply to a role switch requested from SelectRole. Every path first hides
 * the loading dialog. A reply with code "0000" stores the role and restarts MainActivity. A null
 * reply, any other code or a network error shows an error and leaves the stored role as it was.
 */
package com.midalia.szd.account;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * A switched role is kept as user_role in the login info and the app restarts on its home tabs, so
 * every screen is rebuilt for the new role.
 */
class RoleSettingCallback implements ResponseCallback<CommonResponse> {
    final SelectRole activity;
    /**
     * The role being switched to, stored as its decimal string only after the server accepts it.
     */
    final int role;

    RoleSettingCallback(SelectRole activity, int role) {
        this.activity = activity;
        this.role = role;
    }

    @Override
    public void onSuccess(CommonResponse response) {
        CommonUtils.hideLoadingDialog();
        if (response != null && "0000".equals(response.code)) {
            PreferenceUtils.setPrefStringByKey(activity, "user_login_info", "user_role", String.valueOf(role));
            Intent intent = new Intent(activity, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the back stack, so Back cannot return to
            // SelectRole or the screens opened under the old role.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        } else {
            // A null reply falls back to the generic network error text; otherwise the server's
            // own msg is shown.
            CommonUtils.showError(activity, response == null
                    ? activity.getString(R.string.sys_network_error) : response.msg);
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
