/*
 * Fills ResumeFragment from the resume reply, choosing between showing the content header and
 * showing the empty-tip header.
 */
package com.midalia.szd.other;

import android.view.View;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.model.Education;
import com.midalia.szd.common.model.Work;
import com.midalia.szd.net.ResponseCallback;

import java.util.ArrayList;

class ResumeResponseCallback implements ResponseCallback<ResumeFragment.ResumeResponse> {

    final ResumeFragment fragment;

    ResumeResponseCallback(ResumeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResumeFragment.ResumeResponse response) {
        //设置简历数据
        if (response.resume != null) {
            // A null work list counts as empty, while a null education list is kept as null to
            // decide whether its container is hidden.
            ArrayList<Work> workList = response.resume.workList != null
                    ? response.resume.workList : new ArrayList<Work>();
            ArrayList<Education> educationList = response.resume.educationList;
            // Example: with no work entries and an empty education list, headerView is removed and
            // emptyTip shows "暂无履历" with the icon.
            if (workList.isEmpty() && (educationList == null || educationList.isEmpty())) {
                //简历为空
                fragment.listView.removeHeaderView(fragment.headerView);
                fragment.emptyTip.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.icon_none, 0, 0);
                fragment.emptyTip.setText("暂无履历");
            } else {
                // With at least one entry, emptyTip is removed and rows are added in list order.
                fragment.listView.removeHeaderView(fragment.emptyTip);
                for (int index = 0; index < workList.size(); index ++) {
                    fragment.addWorkItem(workList.get(index));
                }
                if (educationList != null) {
                    for (int index = 0; index < educationList.size(); index ++) {
                        fragment.addEducationItem(educationList.get(index));
                    }
                } else {
                    // Only a null education list hides the container; an empty one leaves it
                    // visible with no rows.
                    fragment.educationContainer.setVisibility(View.GONE);
                }
            }
        } else {
            // A missing resume shows the same text but leaves emptyTip's drawable unchanged.
            fragment.listView.removeHeaderView(fragment.headerView);
            fragment.emptyTip.setText("暂无履历");
        }
    }

    @Override
    public void onError(VolleyError e) {

    }
}
