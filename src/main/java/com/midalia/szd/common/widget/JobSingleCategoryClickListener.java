/*
 * Handles a tap on a category in the single-job picker. It leaves only the tapped function
 * selected, redraws the categories, loads that function's jobs with a null second argument,
 * redraws the job list and scrolls it to the top.
 */
package com.midalia.szd.common.widget;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.common.model.Function;

class JobSingleCategoryClickListener implements AdapterView.OnItemClickListener {
    final JobSingleSelect jobSingleSelect;

    JobSingleCategoryClickListener(JobSingleSelect select) {
        jobSingleSelect = select;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        for (Function function : jobSingleSelect.functions) {
            function.setIsSel(false);
        }
        jobSingleSelect.functions.get(position).setIsSel(true);
        jobSingleSelect.categoryAdapter.notifyDataSetChanged();

        jobSingleSelect.loadJobs(jobSingleSelect.functions.get(position).getId(), null);
        // Notified after loadJobs, so the redraw happens after the jobs are loaded.
        jobSingleSelect.subAdapter.notifyDataSetChanged();
        jobSingleSelect.subList.setSelection(0);
    }
}
