/*
 * Part of the backend stand-in (see Backend): the config the app downloads first, with this
 * machine's addresses, the upgrade check, and the reference lists (provinces, cities, industries,
 * functions, jobs) answered from reference.json beside this file.
 */
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

class CommonEndpoints {

    /** The XMPP server (Prosody on loopback); its host is also the users' JID domain. */
    static final String XMPP_HOST = "127.0.0.1";
    static final int XMPP_PORT = 5222;

    private final JsonObject data;

    CommonEndpoints(Backend backend) {
        data = backend.reference;
        backend.register("/config.html", call -> config(backend));
        backend.register("/common/version.html", call -> {
            Map<String, Object> reply = Backend.ok();
            int version = data.get("versionCode").getAsInt();
            // The package of that version (no real one exists here: a placeholder naming it).
            backend.serveFile("/app/szd" + version + ".apk", ("szd package " + version).getBytes(StandardCharsets.UTF_8));
            reply.put("versionCode", version);
            reply.put("url", backend.baseUrl() + "/app/szd" + version + ".apk");
            return reply;
        });
        for (String list : new String[] {"province", "city", "industry", "function", "job"}) {
            backend.register("/common/" + list + ".html", call -> referenceList(list, call));
        }
    }

    private Map<String, Object> config(Backend backend) {
        Map<String, Object> config = Backend.ok();
        config.put("ofServerHost", XMPP_HOST);
        config.put("ofServerPort", XMPP_PORT);
        config.put("apiServerHost", "http://127.0.0.1");
        config.put("apiServerPort", backend.port());
        for (String url : new String[] {"picURL", "shareURL", "webURL", "resourceURL"}) {
            config.put(url, backend.baseUrl());
        }
        JsonObject versions = data.getAsJsonObject("versions");
        config.put("provVer", versions.get("province").getAsInt());
        for (String list : new String[] {"city", "industry", "function", "job"}) {
            config.put(list + "Ver", versions.get(list).getAsInt());
        }
        return config;
    }

    /** The whole list when the client's version is older than the list's, else nothing new. */
    private Map<String, Object> referenceList(String list, Backend.Call call) {
        Map<String, Object> reply = Backend.ok();
        boolean newer = data.getAsJsonObject("versions").get(list).getAsInt() > call.intParam("version");
        reply.put("list", newer ? data.get(list) : new Object[0]);
        if ("city".equals(list) && newer) {
            reply.put("hot", data.get("hot").getAsString());
        }
        return reply;
    }
}
