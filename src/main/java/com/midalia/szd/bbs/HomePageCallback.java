/*
 * Handles the profile reply for CirclePersonalPage. It stores the user on the activity and fills
 * the name, company, job and avatar views. The loading dialog is hidden on every path. Any failure
 * leaves the activity's user unchanged.
 */
package com.midalia.szd.bbs;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.CirclePersonalPageResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.net.ResponseCallback;

/**
 * Keeps the loaded profile on the page, which enables the actions that need it, and shows it.
 */
class HomePageCallback implements ResponseCallback<CirclePersonalPageResponse> {
    final CirclePersonalPage activity;

    HomePageCallback(CirclePersonalPage activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CirclePersonalPageResponse response) {
        CommonUtils.hideLoadingDialog();
        // A missing user counts as failure even when the code is "0000".
        if (response == null || !"0000".equals(response.code) || response.user == null) {
            // When the response or the user is null, the network-error string is shown instead of
            // msg.
            CommonUtils.showError(activity, response == null || response.user == null
                    ? activity.getString(R.string.sys_network_error) : response.msg);
            return;
        }
        // Stored before the views are filled, so the page's user is set only after a fully valid
        // reply.
        activity.user = response.user;
        activity.tvName.setText(response.user.getNickname());
        activity.tvCompany.setText(response.user.getCompanyName());
        activity.tvJob.setText(response.user.getJobName());
        // The header icon path is expanded to a full URL, with default_portrait passed as the
        // default image.
        ImageLoaderHelper.setImage(activity.ivHeader,
                CommonUtils.getIconImageFullUrl(response.user.getHeaderIcon()), R.drawable.default_portrait);
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
