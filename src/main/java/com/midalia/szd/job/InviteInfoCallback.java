/*
 * Writes the interview invitation into InterviewHandler's rows once the server answers. A null
 * reply or any code other than "0000" shows an error and changes no row. On success it writes the
 * date, address, contact, phone and remark, shows the scroll view and then calls updateStatusView.
 */
package com.midalia.szd.job;

import android.view.View;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.InterviewInviteInfo;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * Fills the invitation rows. The place keeps its lat/lng and the contact the publisher's uid and
 * nickname as tags, which the map, chat, confirm and reject actions read.
 */
class InviteInfoCallback implements ResponseCallback<InterviewInviteInfo> {
    final InterviewHandler activity;

    InviteInfoCallback(InterviewHandler activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(InterviewInviteInfo info) {
        CommonUtils.hideLoadingDialog();
        if (info == null || !"0000".equals(info.code)) {
            CommonUtils.showError(activity, info == null
                    ? activity.getString(R.string.sys_network_error) : info.msg);
            return;
        }
        activity.interviewTime.setText(info.date);
        activity.interviewPlace.setText(info.address);
        activity.interviewPlace.setTag(R.id.lat, info.lat);
        activity.interviewPlace.setTag(R.id.lng, info.lng);
        activity.contactPerson.setText(info.contact);
        activity.contactPerson.setTag(R.id.uid, info.publisher);
        // The nickname tag holds the same contact text that the row displays.
        activity.contactPerson.setTag(R.id.nickname, info.contact);
        activity.contactPhone.setText(info.phone);
        activity.remark.setText(info.desc);
        // The scroll view is made visible only on success, after every row is filled.
        activity.scrollView.setVisibility(View.VISIBLE);
        activity.updateStatusView();
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
