/*
 * Fills the resume screen from the server's resume reply. The desired work place goes into the
 * edit field and savedIntent, and the education and work lists feed their adapters. Each list gets
 * its adapter on the first non-empty reply, and later replies refill that same list in place, so
 * the activity and its adapter share one list object. Error replies and network failures only show
 * an error.
 */
package com.midalia.szd.me;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.adapter.EducationAdapter;
import com.midalia.szd.adapter.WorkExperienceAdapter;
import com.midalia.szd.common.model.MeResumeResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

import java.util.ArrayList;

class ResumeLoadCallback implements ResponseCallback<MeResumeResponse> {
    final MeResume resumeActivity;

    ResumeLoadCallback(MeResume resumeActivity) {
        this.resumeActivity = resumeActivity;
    }

    @Override
    public void onSuccess(MeResumeResponse response) {
        CommonUtils.hideLoadingDialog();
        // A successful reply with no resume returns early and leaves every field and list as it
        // was.
        if(response != null && response.getCode().equals("0000")){
            if(response.getResume() == null)
                return;

            String intent = response.getResume().getIntent();
            if(intent != null){
                // 不限 is set as a hint rather than text, so the field stays empty, while
                // savedIntent still records 不限 for the back button's check.
                if(intent.equals("不限")){
                    resumeActivity.workPlaceEdit.setHint(intent);
                    resumeActivity.savedIntent = intent;
                }else {
                    resumeActivity.workPlaceEdit.setText(intent);
                    resumeActivity.savedIntent = intent;
                }
            }else {
                // A missing intent is treated the same as 不限.
                resumeActivity.workPlaceEdit.setHint("不限");
                resumeActivity.savedIntent = "不限";
            }

            // An empty or missing list clears the shown list only when an adapter already exists;
            // before the first adapter there is nothing to clear.
            if(response.getResume().getEducationList() == null || response.getResume().getEducationList().size() <= 0){
                if(resumeActivity.eduAdapter != null){
                    resumeActivity.educations.clear();
                    resumeActivity.eduAdapter.notifyDataSetChanged();
                }
            }else {
                // The list is created together with the adapter, so educations stays the list the
                // adapter shows and the list that ResumeEducationClickListener indexes by
                // position.
                if(resumeActivity.eduAdapter == null){
                    resumeActivity.educations = new ArrayList<>();
                    resumeActivity.educations.addAll(response.getResume().getEducationList());
                    resumeActivity.eduAdapter = new EducationAdapter(resumeActivity.getContext(), resumeActivity.educations);
                    resumeActivity.eduListView.setAdapter(resumeActivity.eduAdapter);
                }else {
                    // Refilling in place instead of replacing the list keeps the adapter bound to
                    // the list it was built with.
                    resumeActivity.educations.clear();
                    resumeActivity.educations.addAll(response.getResume().getEducationList());
                    resumeActivity.eduAdapter.notifyDataSetChanged();
                }
            }

            // Work entries follow the same rules as education entries, with works and workAdapter.
            if(response.getResume().getWorkList() == null || response.getResume().getWorkList().size() <= 0) {
                if(resumeActivity.workAdapter != null){
                    resumeActivity.works.clear();
                    resumeActivity.workAdapter.notifyDataSetChanged();
                }
            }else {
                if(resumeActivity.workAdapter == null){
                    resumeActivity.works = new ArrayList<>();
                    resumeActivity.works.addAll(response.getResume().getWorkList());
                    resumeActivity.workAdapter = new WorkExperienceAdapter(resumeActivity.getContext(), resumeActivity.works);
                    resumeActivity.workListView.setAdapter(resumeActivity.workAdapter);
                }else {
                    resumeActivity.works.clear();
                    resumeActivity.works.addAll(response.getResume().getWorkList());
                    resumeActivity.workAdapter.notifyDataSetChanged();
                }
            }
        }else {
            CommonUtils.showError(resumeActivity.getContext(), response != null ? response.getMsg() : resumeActivity.getString(R.string.sys_network_error));
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        CommonUtils.showError(resumeActivity, resumeActivity.getString(R.string.sys_network_error));
    }
}
