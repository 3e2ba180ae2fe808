/*
 * Handles a tap on a job category. It makes the tapped function the only selected one, redraws the
 * category list, loads that function's jobs, redraws the job list and scrolls it to the top.
 */
package com.midalia.szd.common.widget;

import android.view.View;
import android.widget.AdapterView;

import com.midalia.szd.common.model.Function;

class JobCategoryClickListener implements AdapterView.OnItemClickListener {
    final JobSelect jobSelect;

    JobCategoryClickListener(JobSelect select) {
        jobSelect = select;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Clearing every flag first leaves exactly one category marked after the tap.
        for (Function function : jobSelect.functions) {
            function.setIsSel(false);
        }
        jobSelect.functions.get(position).setIsSel(true);
        jobSelect.categoryAdapter.notifyDataSetChanged();

        jobSelect.loadJobs(jobSelect.functions.get(position).getId());
        jobSelect.subAdapter.notifyDataSetChanged();
        jobSelect.subList.setSelection(0);
    }
}
