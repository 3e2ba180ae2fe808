/*
 * Saves a newly fetched server config and starts a refresh of each base data list whose version
 * rose. The old config is read before anything is written. The new config is then stored under
 * type "pro", the versions are compared against the old one, and only then does the cache point to
 * the new config.
 */
package com.midalia.szd.common.util;

import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.Config;
import com.midalia.szd.net.ResponseCallback;

import java.sql.SQLException;

final class ConfigUpdateCallback implements ResponseCallback<Config> {
    @Override
    public void onSuccess(Config response) {
        Config oldConfig = ConfigHelper.getServerConfig();

        response.setConfigType("pro");
        try {
            AppDatabase.getInstance().getConfigDao().createOrUpdate(response);
        }
        catch (SQLException e) {
            e.printStackTrace();
        }

        // With no old config every list is fetched with version 1. Otherwise the old version is
        // sent: old cityVer 3 and new cityVer 5 call updateCity(3).
        if (oldConfig == null || response.getProvVer() > oldConfig.getProvVer())
            ConfigHelper.updateProvince(oldConfig == null ? 1 : oldConfig.getProvVer());
        if (oldConfig == null || response.getCityVer() > oldConfig.getCityVer())
            ConfigHelper.updateCity(oldConfig == null ? 1 : oldConfig.getCityVer());
        if (oldConfig == null || response.getIndustryVer() > oldConfig.getIndustryVer())
            ConfigHelper.updateIndustry(oldConfig == null ? 1 : oldConfig.getIndustryVer());
        if (oldConfig == null || response.getFunctionVer() > oldConfig.getFunctionVer())
            ConfigHelper.updateFunction(oldConfig == null ? 1 : oldConfig.getFunctionVer());
        if (oldConfig == null || response.getJobVer() > oldConfig.getJobVer())
            ConfigHelper.updateJob(oldConfig == null ? 1 : oldConfig.getJobVer());

        ConfigHelper.serverConfig = response;
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {

    }
}
