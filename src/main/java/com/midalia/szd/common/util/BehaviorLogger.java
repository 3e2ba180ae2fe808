package com.midalia.szd.common.util;

import com.google.gson.Gson;
import com.midalia.szd.common.model.CommonResponse;
import com.midalia.szd.db.model.Config;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports user actions (a page or button code and an action code) to the server. Entries are
 * queued and sent together when one is logged with sendNow, or when the queue is full.
 */
public class BehaviorLogger {

    private static final int MAX_PENDING = 10;
    private static final List<Map<String, String>> pending = new ArrayList<Map<String, String>>();

    public static void logUserBehavior(int code, int action, boolean sendNow) {
        logUserBehavior(code, action, 0, sendNow);
    }

    /**
     * seconds is the time spent on the page, 0 when not measured.
     */
    public static synchronized void logUserBehavior(int code, int action, int seconds, boolean sendNow) {
        Map<String, String> entry = new LinkedHashMap<String, String>();
        entry.put("code", String.valueOf(code));
        entry.put("action", String.valueOf(action));
        entry.put("seconds", String.valueOf(seconds));
        entry.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        pending.add(entry);
        if (sendNow || pending.size() >= MAX_PENDING) {
            RequestParams params = new RequestParams();
            params.put("behaviors", new Gson().toJson(pending));
            pending.clear();
            ApiClient.get("/common/userBehavior.html", params, CommonResponse.class, new CommonResponseCallback());
        }
    }

    public static Config getServerConfig() {
        return ConfigHelper.getServerConfig();
    }
}
