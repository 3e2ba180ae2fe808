/*
 * Handles the reply to deleting one company entry on PrivacySetting. The int id is boxed to an
 * Integer for findViewWithTag, which finds the row whose tag equals it. On "0000" that row is
 * removed and the count refreshed; otherwise an error shows.
 */
package com.midalia.szd.me;

import android.view.View;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * Removes the row whose tag is the deleted entry's id once the server confirms.
 */
class DeleteCompanyCallback implements ResponseCallback<CommonResponse> {
    final PrivacySetting activity;
    final int id;

    DeleteCompanyCallback(PrivacySetting activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onSuccess(CommonResponse response) {
        if (response != null && "0000".equals(response.code)) {
            View row = activity.companyList.findViewWithTag(id);
            // A row that is no longer present gives null and is skipped, but the count is still
            // refreshed.
            if (row != null) {
                activity.companyList.removeView(row);
            }
            activity.refreshCompanyCount();
        } else {
            CommonUtils.showError(activity, response == null
                    ? activity.getString(R.string.sys_network_error) : response.msg);
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
