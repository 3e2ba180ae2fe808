package com.midalia.szd.common.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.midalia.szd.common.util.CommonUtils;

/**
 * Confirms the typed job name. The ids are those of a listed job of exactly that name, or "0" for
 * a name of the user's own.
 */
class CustomJobClickListener implements View.OnClickListener {
    final JobSearch activity;

    CustomJobClickListener(JobSearch activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String name = activity.editText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            CommonUtils.showMessage(activity, "您还未输入任何职位");
            return;
        }
        Intent data = new Intent();
        data.putExtra("jobName", name);
        data.putExtra("jobId", "0");
        data.putExtra("functionId", "0");
        for (JobSearch.JobResult result : activity.results) {
            if (result.getJobName().equals(name)) {
                data.putExtra("jobId", result.getJobId());
                data.putExtra("functionId", result.getFunctionId());
                break;
            }
        }
        CommonUtils.hideKeyboard(activity);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
