/*
 * Upserts each Function from a "0000" response through its DAO. It does nothing when the response
 * is null, the code differs, or the list is null or empty. An SQLException ends the loop, and rows
 * written before it stay written.
 */
package com.midalia.szd.common.util;

import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.Function;
import com.midalia.szd.net.ResponseCallback;

import java.sql.SQLException;

final class FunctionCallback implements ResponseCallback<ConfigHelper.FunctionResponse> {
    @Override
    public void onSuccess(ConfigHelper.FunctionResponse response) {
        try {
            LogUtils.d("BasicsDataHelper", "function");
            if (response != null && response.code.equals("0000") && response.list != null && response.list.size() > 0) {
                for (Function function : response.list) {
                    AppDatabase.getInstance().getFunctionDao().createOrUpdate(function);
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
