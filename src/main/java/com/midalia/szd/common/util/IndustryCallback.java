/*
 * Upserts each Industry from a "0000" response through its DAO. It does nothing when the response
 * is null, the code differs, or the list is null or empty. An SQLException ends the loop, and rows
 * written before it stay written.
 */
package com.midalia.szd.common.util;

import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.Industry;
import com.midalia.szd.net.ResponseCallback;

import java.sql.SQLException;

final class IndustryCallback implements ResponseCallback<ConfigHelper.IndustryResponse> {
    @Override
    public void onSuccess(ConfigHelper.IndustryResponse response) {
        try {
            LogUtils.d("BasicsDataHelper", "industry");
            if (response != null && response.code.equals("0000") && response.list != null && response.list.size() > 0) {
                for (Industry industry : response.list) {
                    AppDatabase.getInstance().getIndustryDao().createOrUpdate(industry);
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
