/*
 * Receives a start and end year from the year-picker dialog and stores them on AddWorkExperience.
 */
package com.midalia.szd.me;

import com.midalia.szd.common.widget.YearPickerDialog;

/**
 * 时间段选择监听
 */
class PeriodSelectListener implements YearPickerDialog.OnYearSelectedListener {

	final AddWorkExperience activity;

	PeriodSelectListener(AddWorkExperience activity) {

		this.activity = activity;
	}

	@Override
	public void onSelected(String startYear, String endYear) {
		// The label joins the two years with a dash, for example "2010" and "2014" give
		// "2010-2014".
		activity.timeView.setText(startYear + "-" + endYear);
		// The two years are also kept separately in the activity's fields.
		activity.startTime = startYear;
		activity.endTime = endYear;
	}

}
