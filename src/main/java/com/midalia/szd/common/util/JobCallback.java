/*
 * Upserts each Job from a "0000" response through its DAO. It skips a null response, another code,
 * or a null or empty list. An SQLException ends the loop, and rows written before it stay written.
 */
package com.midalia.szd.common.util;

import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.Job;
import com.midalia.szd.net.ResponseCallback;

import java.sql.SQLException;

final class JobCallback implements ResponseCallback<ConfigHelper.JobResponse> {
    @Override
    public void onSuccess(ConfigHelper.JobResponse response) {
        try {
            LogUtils.d("BasicsDataHelper", "job");
            if (response != null && response.code.equals("0000") && response.list != null && response.list.size() > 0) {
                for (Job job : response.list) {
                    AppDatabase.getInstance().getJobDao().createOrUpdate(job);
                }
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {

    }
}
