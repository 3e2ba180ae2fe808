/*
 * Part of the backend stand-in (see Backend): the talent tab over the users of Accounts. The
 * talents are the other users with a completed profile, newest first; each user's contacts and
 * passes are kept, so a talent once dealt is not dealt to that user again. A user's place on the
 * map is the one the profile was saved with, else the centre of the user's city.
 */
package backend;

import com.amap.api.services.core.Gazetteer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Talents {

    private final Accounts accounts;
    /** The uids each user contacted or passed. */
    private final Map<Integer, Set<Integer>> dealt = new HashMap<>();

    Talents(Backend backend) {
        accounts = backend.accounts;
        backend.register("/talent/list.html", this::list);
        backend.register("/talent/contact.html", this::deal);
        backend.register("/talent/pass.html", this::deal);
        backend.register("/talent/map.html", this::map);
    }

    private Map<String, Object> deal(Backend.Call call) {
        dealt.computeIfAbsent(call.uid, uid -> new HashSet<>()).add(call.intParam("reqUid"));
        return Backend.ok();
    }

    /** One page of the talents not yet dealt and not in the caller's stack (extra); 0001 when none is left after it. */
    private Map<String, Object> list(Backend.Call call) {
        Set<String> skip = new HashSet<>(Arrays.asList(call.param("extra").split(",")));
        List<Accounts.User> found = new ArrayList<>();
        for (Accounts.User user : matching(call)) {
            if (!dealt.getOrDefault(call.uid, Set.of()).contains(user.uid) && !skip.contains(String.valueOf(user.uid))
                    && (call.param("city").matches("0?") || call.param("city").equals(user.info.get("liveCity")))) {
                found.add(user);
            }
        }
        found.sort(Comparator.comparingInt((Accounts.User user) -> user.uid).reversed());
        int size = Math.min(call.intParam("pageSize") > 0 ? call.intParam("pageSize") : 10, found.size());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Accounts.User user : found.subList(0, size)) {
            Map<String, Object> talent = talent(user);
            talent.put("cityName", user.info.get("liveCityName"));
            talent.put("provinceName", user.info.get("liveProvinceName"));
            list.add(talent);
        }
        Map<String, Object> reply = Backend.reply(size < found.size() ? "0000" : "0001", "");
        reply.put("list", list);
        return reply;
    }

    /** The talents within distance metres of the search point, nearest first, at most maxSize. */
    private Map<String, Object> map(Backend.Call call) {
        double lat = Double.parseDouble(call.param("searchLat"));
        double lng = Double.parseDouble(call.param("searchLng"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Accounts.User user : matching(call)) {
            double[] place = place(user);
            double distance = place == null ? Double.MAX_VALUE : distance(lat, lng, place[0], place[1]);
            if (distance <= call.intParam("distance")) {
                Map<String, Object> talent = talent(user);
                talent.put("intent", user.info.get("liveCityName"));
                talent.put("distance", Math.round(distance));
                talent.put("lat", place[0]);
                talent.put("lng", place[1]);
                list.add(talent);
            }
        }
        list.sort(Comparator.comparingLong(talent -> (Long) talent.get("distance")));
        Map<String, Object> reply = Backend.ok();
        reply.put("list", list.subList(0, Math.min(list.size(), call.intParam("maxSize"))));
        return reply;
    }

    /** The other users with a completed profile that match the industrys, jobs and sex asked for. */
    private List<Accounts.User> matching(Backend.Call call) {
        List<Accounts.User> found = new ArrayList<>();
        for (Accounts.User user : accounts.users.values()) {
            if (user.uid != call.uid && user.status == 1 && anyOf(call.param("industrys"), user.info.get("industry"))
                    && anyOf(call.param("jobs"), user.info.get("job"))
                    && (call.param("sex").matches("0?") || call.param("sex").equals(user.info.get("sex")))) {
                found.add(user);
            }
        }
        return found;
    }

    /** True when the list (ids joined with commas) is empty or holds the value. */
    private static boolean anyOf(String ids, Object value) {
        return ids.isEmpty() || Arrays.asList(ids.split(",")).contains(String.valueOf(value));
    }

    private static Map<String, Object> talent(Accounts.User user) {
        Map<String, Object> talent = new LinkedHashMap<>();
        for (String field : new String[] {"uid", "nickname", "headerIcon", "sex", "jobName", "companyName"}) {
            talent.put(field, user.info.get(field));
        }
        return talent;
    }

    /** The place the profile was saved with (lat, lng), else the centre of the user's city; null when neither is known. */
    private static double[] place(Accounts.User user) {
        double lat = Double.parseDouble(String.valueOf(user.info.getOrDefault("lat", "0")));
        double lng = Double.parseDouble(String.valueOf(user.info.getOrDefault("lng", "0")));
        if (lat != 0 || lng != 0) {
            return new double[] {lat, lng};
        }
        List<Gazetteer.Place> city = Gazetteer.find(String.valueOf(user.info.get("liveCityName")), null);
        return city.isEmpty() ? null : new double[] {city.get(0).latitude, city.get(0).longitude};
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
