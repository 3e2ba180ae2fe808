/*
 * Keeps the job search in step with its name field: after each edit, non-empty text shows
 * JobSearch's delete icon and queries jobs with the whole text, while empty text only hides the
 * icon.
 */
package com.midalia.szd.common.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Looks up the jobs whose name contains the typed text; empty text hides the clear button.
 */
class JobNameWatcher implements TextWatcher {
    final JobSearch jobSearch;

    JobNameWatcher(JobSearch jobSearch) {
        this.jobSearch = jobSearch;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text runs no query and clears nothing, so the results already shown stay as they
        // were.
        if (s.length() > 0) {
            jobSearch.deleteIcon.setVisibility(View.VISIBLE);
            jobSearch.queryJobs(s.toString());
        } else {
            jobSearch.deleteIcon.setVisibility(View.GONE);
        }
    }
}
