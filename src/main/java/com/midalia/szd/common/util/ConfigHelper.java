/*
 * Holds the server configuration and starts the requests that refresh it and the base data lists.
 * updateConfigFromServer fetches a Config whose callback saves it and calls the province, city,
 * industry, function or job update for each version that rose. Each update sends a version and
 * hands its response class to its own callback, which writes the list to the database.
 * serverConfig caches the "pro" row and is replaced by the config callback.
 */
package com.midalia.szd.common.util;

import com.midalia.szd.config.AppConfig;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.City;
import com.midalia.szd.db.model.Config;
import com.midalia.szd.db.model.Function;
import com.midalia.szd.db.model.Industry;
import com.midalia.szd.db.model.Job;
import com.midalia.szd.db.model.Province;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.sql.SQLException;
import java.util.List;

public class ConfigHelper {

    /**
     * 更新系统配置
     */
    public static void updateConfigFromServer() {
        try {
            // An exception thrown while sending the request is dropped, and the cached config
            // stays as it was.
            ApiClient.get(AppConfig.CONFIG_URL,
                    Config.class, new ConfigUpdateCallback());
        } catch (Exception e) {

        }
    }

    /**
     * Filled during class initialization by the getter below. At that point the getter sees null
     * and reads the database; later reads return this value without a query.
     */
    static Config serverConfig = getServerConfig();

    public static synchronized Config getServerConfig() {
        if (serverConfig == null) {
            try {
                // Only the first row with configType "pro" is used, and the config callback stores
                // its row under that type. If no row is found the field stays null, so the next
                // call queries again.
                List<Config> list = AppDatabase.getInstance().getConfigDao().queryForEq("configType", "pro");
                if (list != null && list.size() > 0)
                    serverConfig = list.get(0);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return serverConfig;
    }

    public static String getServerHost() {
        Config config = getServerConfig();
        // With host "a" and port 80 this gives "a:80". With no config the result is an empty
        // string.
        if (config != null)
            return config.getApiServerHost() + ":" + config.getApiServerPort();
        else
            return "";
    }

    public static void updateProvince(int provVer) {
        RequestParams params = new RequestParams();
        params.put("version", String.valueOf(provVer));
        ApiClient.get("/common/province.html",
                null, params, ProvinceResponse.class, new ProvinceCallback());
    }

    /**
     * ApiClient.get is given this class, and ProvinceCallback receives an instance of it. The same
     * pairing holds for the other response classes below.
     */
    class ProvinceResponse {
        public String code;
        public String msg;
        public List<Province> list;

        private ProvinceResponse() {}
    }

    public static void updateCity(int cityVer) {
        RequestParams params = new RequestParams();
        params.put("version", String.valueOf(cityVer));
        ApiClient.get("/common/city.html",
                null, params, CityResponse.class, new CityCallback());
    }

    class CityResponse {
        public String code;
        public String msg;
        public List<City> list;
        public String hot;

        private CityResponse() {}
    }

    public static void updateIndustry(int version) {
        RequestParams params = new RequestParams();
        params.put("version", String.valueOf(version));
        ApiClient.get("/common/industry.html",
                null, params, IndustryResponse.class, new IndustryCallback());
    }

    class IndustryResponse {
        public String code;
        public String msg;
        public List<Industry> list;

        private IndustryResponse() {}
    }

    public static void updateFunction(int version) {
        RequestParams params = new RequestParams();
        params.put("version", String.valueOf(version));
        ApiClient.get("/common/function.html",
                null, params, FunctionResponse.class, new FunctionCallback());
    }

    class FunctionResponse {
        public String code;
        public String msg;
        public List<Function> list;

        private FunctionResponse() {}
    }

    public static void updateJob(int version) {
        RequestParams params = new RequestParams();
        params.put("version", String.valueOf(version));
        ApiClient.get("/common/job.html",
                null, params, JobResponse.class, new JobCallback());
    }

    class JobResponse {
        public String code;
        public String msg;
        public List<Job> list;

        private JobResponse() {}
    }


}
