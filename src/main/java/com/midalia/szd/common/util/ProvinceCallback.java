/*
 * Writes each Province from a "0000" response through AppDatabase.createOrUpdateProvince. It skips
 * a null response, another code, or a null or empty list. Any exception ends the loop after
 * printing.
 */
package com.midalia.szd.common.util;

import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.Province;
import com.midalia.szd.net.ResponseCallback;

final class ProvinceCallback implements ResponseCallback<ConfigHelper.ProvinceResponse> {
    @Override
    public void onSuccess(ConfigHelper.ProvinceResponse response) {
        try {
            LogUtils.d("BasicsDataHelper", "province");
            if (response != null && response.code.equals("0000") && response.list != null && response.list.size() > 0) {
                for (Province province : response.list) {
                    AppDatabase.getInstance().createOrUpdateProvince(province);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {

    }
}
