/*
 * Applies the loaded privacy settings to the PrivacySetting screen. A null answer or a code other
 * than "0000" shows an error and leaves the screen as it was. Otherwise the mode selection, the
 * company rows and the count are rebuilt from the response.
 */
package com.midalia.szd.me;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * Shows the saved mode (2 = shield, otherwise open) and the blocked companies.
 */
class PrivacyDetailCallback implements ResponseCallback<PrivacySetting.PrivacyListResponse> {
    final PrivacySetting activity;

    PrivacyDetailCallback(PrivacySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PrivacySetting.PrivacyListResponse response) {
        // A null response shows the generic network error text; any other code shows the server's
        // msg.
        if (response == null || !"0000".equals(response.code)) {
            CommonUtils.showError(activity, response == null
                    ? activity.getString(R.string.sys_network_error) : response.msg);
            return;
        }
        if (response.status == 2) {
            activity.selectShield();
        } else {
            activity.selectOpen();
        }
        // Old rows are removed first so a repeated load does not duplicate companies; a null list
        // leaves the list empty.
        activity.companyList.removeAllViews();
        if (response.list != null) {
            for (PrivacySetting.CompanyEntry entry : response.list) {
                activity.addCompanyItem(entry.id, entry.companyName);
            }
        }
        // Runs after the rows are added so the count matches them, zero included.
        activity.refreshCompanyCount();
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
