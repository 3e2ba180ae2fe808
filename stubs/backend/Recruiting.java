/*
 * Part of the backend stand-in (see Backend): the later version's account side, over the users
 * that Accounts keeps. The user's role (kept in the profile, so the details carry it back), the
 * recruiter's first profile with its company (kept among Jobs' companies), the one-time tokens a publish
 * carries, the web page's login by QR code, and the keyword search over people.
 */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Recruiting {

    private final Backend backend;
    private final Accounts accounts;
    private final List<String> tokens = new ArrayList<>();
    /** The user each web session was logged in as, by its session id. */
    private final Map<String, Integer> webSessions = new HashMap<>();

    Recruiting(Backend backend) {
        this.backend = backend;
        accounts = backend.accounts;
        backend.register("/user/roleSetting.html", call -> {
            accounts.users.get(call.uid).info.put("role", call.intParam("role"));
            return Backend.ok();
        });
        backend.register("/hrRegisterInfo.html", this::hrRegisterInfo);
        backend.register("/common/getToken.html", call -> {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            Map<String, Object> reply = Backend.ok();
            reply.put("token", token);
            return reply;
        });
        backend.register("/login4Web.html", call -> {
            Accounts.User user = accounts.users.values().stream()
                    .filter(u -> call.param("userName").equals(u.phone)).findFirst().orElse(null);
            if (user == null || !user.password.equals(call.param("password"))) {
                return Backend.reply("3005", "用户名或密码错误");
            }
            webSessions.put(call.param("sessionId"), user.uid);
            return Backend.ok();
        });
        backend.register("/talent/search.html", this::searchTalents);
    }

    /** Takes a token issued by /common/getToken.html: true once for each token, as a publish checks it. */
    public synchronized boolean takeToken(String token) {
        return tokens.remove(token);
    }

    /** The uid a web session was logged in as, or null. */
    public synchronized Integer webSession(String sessionId) {
        return webSessions.get(sessionId);
    }

    private Map<String, Object> hrRegisterInfo(Backend.Call call) {
        Accounts.User user = accounts.users.get(call.uid);
        accounts.saveProfile(user, call);
        String company = call.param("companyName");
        int companyId = company.isEmpty() ? 0 : backend.jobs.company(company);
        if (!company.isEmpty()) {
            user.info.put("company", String.valueOf(companyId));
        }
        if (!call.files.isEmpty()) {
            user.info.put("headerIcon", backend.savePicture("user", call.files.get(0)));
        }
        user.info.put("role", 2);
        user.status = 1;
        Map<String, Object> reply = Backend.ok();
        reply.put("headerIcon", user.info.get("headerIcon"));
        reply.put("completed", accounts.completed(user));
        reply.put("company", companyId);
        return reply;
    }

    /** People whose name, job or company holds the keyword, newest first, within the filters sent. */
    private Map<String, Object> searchTalents(Backend.Call call) {
        String key = call.param("keyWord");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Accounts.User user : accounts.users.values()) {
            Map<String, Object> info = user.info;
            boolean match = false;
            for (String field : new String[] {"nickname", "jobName", "companyName"}) {
                match |= info.get(field) != null && String.valueOf(info.get(field)).contains(key);
            }
            if (match && user.uid != call.uid && filter(call, info, "city", "liveCity")
                    && filter(call, info, "industry", "industry") && filter(call, info, "education", "education")
                    && filter(call, info, "workYear", "workYear")) {
                found.add(0, talent(user));
            }
        }
        return Backend.page(call, found, talent -> String.valueOf(talent.get("uid")));
    }

    /** A user as the people lists show him (the app's Talent). */
    static Map<String, Object> talent(Accounts.User user) {
        Map<String, Object> talent = new LinkedHashMap<>();
        talent.put("uid", user.uid);
        for (String[] field : new String[][] {{"nickname", "nickname"}, {"jobName", "jobName"},
                {"companyName", "companyName"}, {"cityName", "liveCityName"},
                {"provinceName", "liveProvinceName"}, {"sex", "sex"}, {"headerIcon", "headerIcon"}}) {
            talent.put(field[0], user.info.get(field[1]));
        }
        return talent;
    }

    /** A filter sent as "0" or not at all lets everyone through. */
    private static boolean filter(Backend.Call call, Map<String, Object> info, String param, String field) {
        String value = call.param(param);
        return value.isEmpty() || "0".equals(value) || value.equals(String.valueOf(info.get(field)));
    }
}
