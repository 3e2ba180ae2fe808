/*
 * Handles the save answer for AddProjectExperience, for both a new project and an edit. The
 * captured name, duty and desc are the values that were sent, so the caller gets them back without
 * reloading. The start and end times are read from the activity when the answer arrives. A failed
 * answer keeps the screen open with an error.
 */
package com.midalia.szd.me;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ResponseCallback;

/**
 * A saved project hands back what was sent (with its id and period) under RESULT_OK; only a new
 * project broadcasts the new completion.
 */
class ProjectSaveCallback implements ResponseCallback<AddProjectExperience.ApiResult> {
    final AddProjectExperience activity;
    /**
     * Name, duty and description as they were submitted, captured when the request was made.
     */
    final String name;
    final String duty;
    final String desc;

    ProjectSaveCallback(AddProjectExperience activity, String name, String duty, String desc) {
        this.activity = activity;
        this.name = name;
        this.duty = duty;
        this.desc = desc;
    }

    @Override
    public void onSuccess(AddProjectExperience.ApiResult result) {
        CommonUtils.hideLoadingDialog();
        if (result != null && "0000".equals(result.code)) {
            CommonUtils.showMessage(activity, R.string.save_success);
            // Saving an edit does not broadcast, so listeners hear of completion changes only from
            // new projects.
            if (activity.isNew) {
                activity.broadcastCompleted(result.completed);
            }
            Intent data = new Intent();
            // A new project only gets its id from the server answer; an edited one keeps its id.
            // Example: isNew true and result.id 42 puts 42, otherwise project.getId() is used.
            data.putExtra("id", activity.isNew ? result.id : activity.project.getId());
            data.putExtra("name", name);
            data.putExtra("duty", duty);
            data.putExtra("desc", desc);
            data.putExtra("start", activity.startTime);
            data.putExtra("end", activity.endTime);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            CommonUtils.showError(activity, result == null
                    ? activity.getString(R.string.sys_network_error) : result.msg);
        }
    }

    @Override
    public void onError(VolleyError error) {
        CommonUtils.hideLoadingDialog();
        CommonUtils.showError(activity, activity.getString(R.string.sys_network_error));
    }
}
