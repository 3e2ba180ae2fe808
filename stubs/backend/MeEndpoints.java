/*
 * Part of the backend stand-in (see Backend): the Me tab's endpoints over the stored users. Each
 * user's résumé (intent, job intent, self-assessment, the attachment the web side uploads, taken by
 * attachResume as the tests' call, and its lists of entries: education, work, projects) and the part
 * of it another user's profile shows, the school search over reference.json's schools (companies
 * are searched in Jobs' one store), the games of reference.json with the scores the users saved and
 * the ranking computed from them, and the small pages the app's browser opens (terms, tips, invite).
 */
package backend;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MeEndpoints {

    private final Backend backend;
    /** Each user's résumé: "intent" and one list of entries per kind ("educationList", "workList", ...). */
    private final Map<Integer, Map<String, Object>> resumes = new HashMap<>();
    /** Each game's best score per user. */
    private final Map<String, Map<Integer, Long>> scores = new HashMap<>();
    private int lastEntryId;

    MeEndpoints(Backend backend) {
        this.backend = backend;
        backend.register("/user/resume.html", this::resumeReply);
        backend.register("/user/saveResume.html", call -> {
            resume(call.uid).put("intent", call.params.get("intent"));
            return resumeReply(call);
        });
        entries("educationalExp", "educationList", "start", "end", "school", "schoolName", "major");
        entries("workExp", "workList", "start", "end", "company", "companyName", "function", "job", "expDesc");
        entries("projectExp", "projectList", "start", "end", "name", "duty", "desc");
        backend.register("/user/resumeInfo.html", call -> {
            // Another user's résumé as the profile shows it: the intent, the work and education entries.
            Map<String, Object> stored = resumes.get(call.intParam("reqUid"));
            Map<String, Object> reply = Backend.ok();
            if (stored != null) {
                Map<String, Object> resume = new LinkedHashMap<>();
                resume.put("intent", stored.get("intent"));
                resume.put("workList", stored.getOrDefault("workList", new ArrayList<>()));
                resume.put("educationList", stored.getOrDefault("educationList", new ArrayList<>()));
                reply.put("resume", resume);
            }
            return reply;
        });
        backend.register("/user/assessment.html", call -> {
            resume(call.uid).put("assessment", call.param("content"));
            return completedReply(call);
        });
        backend.register("/user/saveJobIntent.html", call -> {
            Map<String, String> intent = new LinkedHashMap<>();
            for (String field : new String[] {"industry", "jobName", "province", "city", "jobStatus", "salary"}) {
                intent.put(field, call.param(field));
            }
            resume(call.uid).put("jobIntent", intent);
            return completedReply(call);
        });
        backend.register("/user/deleteResumeAtta.html", call -> {
            resume(call.uid).remove("attachUrl");
            return completedReply(call);
        });
        backend.register("/common/searchSchool.html", call -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement school : backend.reference.getAsJsonArray("school")) {
                if (school.getAsJsonObject().get("name").getAsString().contains(call.param("key"))) {
                    list.add(school);
                }
            }
            Map<String, Object> reply = Backend.ok();
            reply.put("list", list);
            return reply;
        });
        backend.register("/common/gameStatus.html", call -> {
            Map<String, Object> reply = Backend.ok();
            reply.put("open", backend.reference.getAsJsonArray("game").size() > 0 ? 1 : 0);
            return reply;
        });
        backend.register("/game/list.html", call -> {
            List<JsonElement> games = new ArrayList<>();
            backend.reference.getAsJsonArray("game").forEach(games::add);
            return Backend.page(call, games, game -> game.getAsJsonObject().get("id").getAsString());
        });
        backend.register("/game/saveScore.html", call -> {
            Map<Integer, Long> game = scores.computeIfAbsent(call.param("game"), id -> new HashMap<>());
            game.merge(call.uid, Long.parseLong(call.param("score")), Math::max);
            return Backend.ok();
        });
        backend.register("/game/gameRank.html", this::ranking);
        backend.registerPage("/app/protocol.html", query -> page("用户协议", "使用本应用即表示你同意：如实填写个人资料与履历，不发布虚假职位。"));
        backend.registerPage("/app/useSkill.html", query -> page("使用技巧", "完善个人资料和履历，能让招聘者更快找到你。"));
        backend.registerPage("/share/inviteShare.html", query -> {
            String uid = String.valueOf(Backend.queryValue(query, "uid"));
            Accounts.User user = uid.matches("\\d+") ? backend.accounts.users.get(Integer.valueOf(uid)) : null;
            return page("邀请", (user == null ? "好友" : user.info.getOrDefault("nickname", "好友")) + "邀请你加入");
        });
    }

    /**
     * The web side's upload of the user's attached résumé (after its QR login, sourceType 5): the
     * file is kept, named in the résumé (attachUrl) and served there under the resource address.
     */
    public void attachResume(int uid, String filename, byte[] data) {
        String path = "/resume/" + uid + "_" + filename.replaceAll("[^A-Za-z0-9._]", "").toLowerCase();
        backend.serveFile(path, data);
        resume(uid).put("attachUrl", path);
    }

    /** A small HTML page with its title and one paragraph. */
    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    private Map<String, Object> resume(int uid) {
        return resumes.computeIfAbsent(uid, id -> new LinkedHashMap<>());
    }

    private Map<String, Object> resumeReply(Backend.Call call) {
        Map<String, Object> reply = Backend.ok();
        reply.put("resume", resume(call.uid));
        return reply;
    }

    /**
     * add.html, update.html (by id) and delete.html (by id) under /user/<kind>/ for one list of the
     * résumé; an entry keeps the fields given, and a job's name from the reference list.
     */
    @SuppressWarnings("unchecked")
    void entries(String kind, String listName, String... fields) {
        backend.register("/user/" + kind + "/add.html", call -> {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("id", ++lastEntryId);
            ((List<Object>) resume(call.uid).computeIfAbsent(listName, name -> new ArrayList<>())).add(0, entry);
            return saveEntry(call, entry, fields);
        });
        backend.register("/user/" + kind + "/update.html", call -> {
            Map<String, Object> entry = find(call, listName);
            return entry == null ? Backend.reply("3008", "记录不存在") : saveEntry(call, entry, fields);
        });
        backend.register("/user/" + kind + "/delete.html", call -> {
            Map<String, Object> entry = find(call, listName);
            if (entry == null) {
                return Backend.reply("3008", "记录不存在");
            }
            ((List<Object>) resume(call.uid).get(listName)).remove(entry);
            return completedReply(call);
        });
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> find(Backend.Call call, String listName) {
        for (Object entry : (List<Object>) resume(call.uid).getOrDefault(listName, new ArrayList<>())) {
            if (((Map<String, Object>) entry).get("id").equals(call.intParam("id"))) {
                return (Map<String, Object>) entry;
            }
        }
        return null;
    }

    private Map<String, Object> saveEntry(Backend.Call call, Map<String, Object> entry, String[] fields) {
        for (String field : fields) {
            entry.put(field, call.param(field));
        }
        for (JsonElement job : backend.reference.getAsJsonArray("job")) {
            if (job.getAsJsonObject().get("id").getAsString().equals(entry.get("job"))) {
                entry.put("jobName", job.getAsJsonObject().get("name").getAsString());
            }
        }
        Map<String, Object> reply = completedReply(call);
        reply.put("id", entry.get("id"));
        return reply;
    }

    private Map<String, Object> completedReply(Backend.Call call) {
        Map<String, Object> reply = Backend.ok();
        reply.put("completed", backend.accounts.completed(backend.accounts.users.get(call.uid)));
        return reply;
    }

    /** The users by their best score, highest first, and the caller's place ("" when he has none). */
    private Map<String, Object> ranking(Backend.Call call) {
        List<Map.Entry<Integer, Long>> best = new ArrayList<>(scores.getOrDefault(call.param("game"), new HashMap<>()).entrySet());
        best.sort(Map.Entry.<Integer, Long>comparingByValue().reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        String myOrder = "";
        for (Map.Entry<Integer, Long> score : best) {
            Accounts.User user = backend.accounts.users.get(score.getKey());
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("uid", user.uid);
            item.put("nickname", user.info.get("nickname"));
            item.put("headerIcon", user.info.get("headerIcon"));
            item.put("score", String.valueOf(score.getValue()));
            item.put("order", list.size() + 1);
            list.add(item);
            if (user.uid == call.uid) {
                myOrder = String.valueOf(list.size());
            }
        }
        Map<String, Object> reply = Backend.ok();
        reply.put("list", list);
        reply.put("myOrder", myOrder);
        return reply;
    }
}
