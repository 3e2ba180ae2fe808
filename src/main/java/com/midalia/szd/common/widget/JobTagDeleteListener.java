/*
 * Undoes one job selection when its tag's delete icon is tapped. It lowers the shown counter and
 * the category's count, drops the job from selectedJobs, clears its flag in the cached job list,
 * redraws the lists and removes the tag.
 */
package com.midalia.szd.common.widget;

import android.view.View;

import com.midalia.szd.common.model.Function;
import com.midalia.szd.common.model.Job;

import java.util.List;

class JobTagDeleteListener implements View.OnClickListener {
    final JobSelect jobSelect;
    final SelectedJobTag tagView;
    final Job job;

    JobTagDeleteListener(final JobSelect jobSelect, SelectedJobTag tagView, Job job) {
        this.jobSelect = jobSelect;
        this.tagView = tagView;
        this.job = job;
    }

    public void onClick(View v) {
        // The selected count lives in selCount's tag as an Integer and is shown out of 3. Example:
        // tag 2 becomes text "1/3" and tag 1.
        int count = (int) jobSelect.selCount.getTag();
        jobSelect.selCount.setText((count - 1) + "/3");
        jobSelect.selCount.setTag(count - 1);

        // The tag view's tag holds the job's category id, matched against function ids and
        // jobCache keys.
        String jobId = tagView.getTag().toString();
        for (int i = 0; i < jobSelect.functions.size(); i++) {
            Function function = jobSelect.functions.get(i);
            if (function.getId().equals(jobId)) {
                function.setCount(function.getCount() - 1);
                break;
            }
        }
        jobSelect.selectedJobs.remove(job);

        if (jobSelect.jobCache.containsKey(jobId)) {
            for (Job cache : (List<Job>) jobSelect.jobCache.get(jobId)) {
                if (cache.getId() == job.getId()) {
                    cache.setIsSel(false);
                }
            }
        }

        // The job list is redrawn only when it currently shows this category, judged by the first
        // job's pid. This reads jobs.get(0), so jobs must not be empty here.
        if (String.valueOf(jobSelect.jobs.get(0).getPid()).equals(jobId)) {
            jobSelect.subAdapter.notifyDataSetChanged();
        }
        jobSelect.categoryAdapter.notifyDataSetChanged();
        jobSelect.flowLayout.removeView(tagView);
    }
}
