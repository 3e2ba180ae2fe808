/*
 * Stores the city list from the city request and marks the hot cities. Each city is upserted
 * through AppDatabase, then every id in the comma-separated hot string gets hot=1 in one update.
 * Any exception is printed and stops the rest of the work.
 */
package com.midalia.szd.common.util;

import android.text.TextUtils;

import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.City;
import com.midalia.szd.net.ResponseCallback;

final class CityCallback implements ResponseCallback<ConfigHelper.CityResponse> {
    @Override
    public void onSuccess(ConfigHelper.CityResponse response) {
        try {
            LogUtils.d("BasicsDataHelper", "city");
            // Nothing is written unless the code is "0000". The hot update still runs when the
            // list is null or empty.
            if (response.code.equals("0000")) {
                if (response.list != null && response.list.size() > 0) {
                    for (City city : response.list) {
                        AppDatabase.getInstance().createOrUpdateCity(city);
                    }
                }

                if (!TextUtils.isEmpty(response.hot)) {
                    // 热门城市 id 以逗号分隔，逐个作为参数绑定
                    String[] hotIds = response.hot.split(",");
                    StringBuilder placeholders = new StringBuilder();
                    for (int index = 0; index < hotIds.length; index++) {
                        // Trimming lets spaced input match: hot "3, 7" gives the ids "3" and "7"
                        // and the clause in(?,?).
                        hotIds[index] = hotIds[index].trim();
                        placeholders.append(index == 0 ? "?" : ",?");
                    }
                    AppDatabase.getInstance().getCityDao().updateRaw("update city set hot=1 where id in(" + placeholders + ")", hotIds);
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
