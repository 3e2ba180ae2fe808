/*
 * Handles a school search result by refilling the activity's schools list and showing it in the
 * result list. The list object is created once and reused. An adapter built on the first success
 * therefore keeps showing later results after notifyDataSetChanged.
 */
package com.midalia.szd.common.widget;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.adapter.SchoolSearchAdapter;
import com.midalia.szd.common.model.SchoolSearchResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

import java.util.ArrayList;

class SchoolSearchCallback implements ResponseCallback<SchoolSearchResponse> {

    final SchoolSelect activity;

    SchoolSearchCallback(SchoolSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SchoolSearchResponse response) {
        // A null response leaves the previous results on screen.
        if (response != null) {
            if (activity.schools == null) {
                activity.schools = new ArrayList<SchoolSearchResponse.School>();
            }
            // The list is cleared before adding, so an empty or missing list from the server shows
            // no rows.
            activity.schools.clear();
            if (response.getList() != null && !response.getList().isEmpty()) {
                activity.schools.addAll(response.getList());
            }
            if (activity.adapter == null) {
                activity.adapter = new SchoolSearchAdapter(activity.getContext(), activity.schools);
                activity.resultList.setAdapter(activity.adapter);
            } else {
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.showMessage(activity.getContext(), R.string.sys_network_error);
    }

}
