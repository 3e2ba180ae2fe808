/*
 * Resets the chance filter on TalentChanceFilterActivity by nulling each id field and each field
 * view's text and tag.
 */
package com.midalia.szd.talent;

import android.view.View;

/**
 * Clears every filter id and both the text and tag of each field view. It neither applies the
 * empty filter nor closes the screen.
 */
class ClearFilterClickListener implements View.OnClickListener {
    final TalentChanceFilterActivity activity;

    ClearFilterClickListener(TalentChanceFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Area and job each hold two ids, province and city or job parents and jobs. Both must be
        // cleared or a stale half would remain.
        activity.provinceId = null;
        activity.cityId = null;
        activity.areaView.setText(null);
        // The tag is cleared along with the text because it holds the chosen name apart from what
        // is shown. HistoryItemClickListener restores a filter through these tags.
        activity.areaView.setTag(null);
        activity.industryId = null;
        activity.industryView.setText(null);
        activity.industryView.setTag(null);
        activity.jobPids = null;
        activity.jobIds = null;
        activity.jobView.setText(null);
        activity.jobView.setTag(null);
        activity.salaryId = null;
        activity.salaryView.setText(null);
        activity.salaryView.setTag(null);
        activity.jobTypeId = null;
        activity.jobTypeView.setText(null);
        activity.jobTypeView.setTag(null);
        activity.sexId = null;
        activity.genderView.setText(null);
        activity.genderView.setTag(null);
        activity.educationId = null;
        activity.educationView.setText(null);
        activity.educationView.setTag(null);
        activity.workYearId = null;
        activity.workYearView.setText(null);
        activity.workYearView.setTag(null);
    }
}
