/*
 * Handles the reply to adding a company name on the PrivacySetting screen. The name is taken from
 * the constructor, because only the new id comes back. On "0000" the row is added and the count
 * refreshed; a null reply or another code shows an error.
 */
package com.midalia.szd.me;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * A company the server accepted is listed under the id it returns.
 */
class AddCompanyCallback implements ResponseCallback<PrivacySetting.AddCompanyResponse> {
    final PrivacySetting activity;
    final String companyName;

    AddCompanyCallback(PrivacySetting activity, String companyName) {
        this.activity = activity;
        this.companyName = companyName;
    }

    @Override
    public void onSuccess(PrivacySetting.AddCompanyResponse response) {
        if (response != null && "0000".equals(response.code)) {
            // The row is added first, so refreshCompanyCount runs with the new row in place.
            activity.addCompanyItem(response.id, companyName);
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
