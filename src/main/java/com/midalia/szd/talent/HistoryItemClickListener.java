/*
 * Applies a saved search history entry to the talent filter screen when its row is tapped.
 */
package com.midalia.szd.talent;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.R;
import com.midalia.szd.db.model.SearchHistory;

/**
 * Restores a saved filter into the activity's ids and the views' tags, then presses ok to apply it
 * as if chosen by hand.
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final TalentChanceFilterActivity activity;

    HistoryItemClickListener(TalentChanceFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into historyRecords, so the list rows must
        // stay in the same order as that list.
        SearchHistory history = activity.historyRecords.get(position);
        activity.provinceId = history.getProvinceId();
        activity.cityId = history.getCityId();
        // Only the tags get the saved names. Each view's text is left unchanged here.
        activity.areaView.setTag(history.getCityName());
        activity.industryId = history.getIndustryId();
        activity.industryView.setTag(history.getIndustryName());
        activity.jobPids = history.getJobPid();
        activity.jobIds = history.getJobId();
        activity.jobView.setTag(history.getJobName());
        activity.salaryId = history.getSalaryId();
        activity.salaryView.setTag(history.getSalaryName());
        activity.jobTypeId = history.getJobTypeId();
        activity.jobTypeView.setTag(history.getJobTypeName());
        activity.sexId = history.getSexId();
        activity.genderView.setTag(history.getSexName());
        activity.educationId = history.getEducationId();
        activity.educationView.setTag(history.getEducationName());
        activity.workYearId = history.getWorkExperienceId();
        activity.workYearView.setTag(history.getWorkExperienceName());
        // performClick calls the ok view's listener at once, so every id and tag must be set
        // before this line.
        activity.findViewById(R.id.ok).performClick();
    }
}
