/*
 * Part of the backend stand-in (see Backend): the later version's extras of the stored users
 * (Accounts.users): the companies a user blocks (privacy), the identity verification with its
 * photo (the level is kept in the user's details), the system notices the service account sends,
 * the invite coin record, the favourite and follow lists (another client adds to them: addFavoriteJob
 * and addFollow, the tests' calls) and the company page with its open jobs.
 */
package backend;

import com.google.gson.Gson;

import org.jivesoftware.smack.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class UserExtras {

    /** The open mode of the privacy setting; 2 blocks the listed companies. */
    private static final int OPEN = 1;
    /** The most companies one user blocks. */
    private static final int MAX_BLOCKED = 3;
    /** The level of a user whose verification waits for its audit (the app sets the same). */
    static final int LEVEL_AUDITING = 1;

    private final Backend backend;
    private final Accounts accounts;
    private final Map<Integer, Integer> privacyStatus = new HashMap<>();
    private final Map<Integer, List<Map<String, Object>>> blocked = new HashMap<>();
    private final Map<Integer, Map<String, Object>> verifications = new HashMap<>();
    /**
     * Invite records per inviter, newest first. Nothing the app calls adds to them (registration
     * names no inviter), so they stay empty.
     */
    private final Map<Integer, List<Map<String, Object>>> invites = new HashMap<>();
    /** The ids of the jobs each user saved and the uids each user follows, newest first, as another client added them. */
    private final Map<Integer, List<Integer>> favoriteJobs = new HashMap<>();
    private final Map<Integer, List<Integer>> follows = new HashMap<>();
    private int lastId;

    UserExtras(Backend backend) {
        this.backend = backend;
        this.accounts = backend.accounts;
        backend.register("/user/privacy/detail.html", call -> {
            Map<String, Object> reply = Backend.ok();
            reply.put("status", privacyStatus.getOrDefault(call.uid, OPEN));
            reply.put("list", blocked(call.uid));
            return reply;
        });
        backend.register("/user/privacy/save.html", call -> {
            int status = call.intParam("status");
            if (status != OPEN && status != 2) {
                return Backend.reply("3010", "参数错误");
            }
            privacyStatus.put(call.uid, status);
            return Backend.ok();
        });
        backend.register("/user/privacy/add.html", this::addBlocked);
        backend.register("/user/privacy/delete.html", call -> {
            if (!blocked(call.uid).removeIf(company -> company.get("id").equals(call.intParam("id")))) {
                return Backend.reply("3012", "该公司不在屏蔽列表中");
            }
            return Backend.ok();
        });
        backend.register("/verity/userVerity.html", this::verify);
        backend.register("/user/coinRecord.html", call -> {
            List<Map<String, Object>> records = invites.getOrDefault(call.uid, new ArrayList<>());
            Map<String, Object> reply = Backend.page(call, records, record -> String.valueOf(record.get("id")));
            int registered = 0;
            int coins = 0;
            for (Map<String, Object> record : records) {
                registered += (int) record.get("status") == 1 ? 1 : 0;
                coins += (int) record.get("awardCoin");
            }
            reply.put("invitatRecord", reply.remove("list"));
            reply.put("totalUserCount", records.size());
            reply.put("userCount", registered);
            reply.put("coinCount", coins);
            return reply;
        });
        backend.registerPage("/app/companyHome.html", this::companyHome);
        backend.register("/job/favoriteList.html", call -> {
            Map<String, Object> reply = Backend.ok();
            reply.put("list", favoriteJobs.getOrDefault(call.uid, new ArrayList<>()).stream().map(backend.jobs::job)
                    .filter(Objects::nonNull).map(backend.jobs::info).collect(Collectors.toList()));
            return reply;
        });
        // type 1: who saved my jobs (the candidates a recruiter's list shows), 2: whom I follow, 3: who follow me.
        backend.register("/user/favoriteUserList.html", call -> {
            int type = call.intParam("type");
            List<Integer> uids = new ArrayList<>(type == 2 ? follows.getOrDefault(call.uid, new ArrayList<>()) : new ArrayList<>());
            if (type == 1) {
                favoriteJobs.forEach((uid, jobs) -> {
                    if (jobs.stream().map(backend.jobs::job).anyMatch(job -> job != null && job.uid == call.uid)) {
                        uids.add(uid);
                    }
                });
            } else if (type == 3) {
                follows.forEach((uid, followed) -> {
                    if (followed.contains(call.uid)) {
                        uids.add(uid);
                    }
                });
            }
            Map<String, Object> reply = Backend.ok();
            reply.put("list", uids.stream().map(uid -> Recruiting.talent(accounts.users.get(uid))).collect(Collectors.toList()));
            return reply;
        });
    }

    /** Another client's save: the user keeps the job (of Jobs' store); its publisher finds him among who saved his jobs. */
    public void addFavoriteJob(int uid, int job) {
        favoriteJobs.computeIfAbsent(uid, key -> new ArrayList<>()).add(0, job);
    }

    /** Another client's follow: the user follows the other. */
    public void addFollow(int uid, int other) {
        follows.computeIfAbsent(uid, key -> new ArrayList<>()).add(0, other);
    }

    /**
     * The company page (query id, selfUID, type, plantform): its name, its address that opens the
     * app's map through the page's bridge, its open jobs in Jobs, each opening its detail through
     * the bridge, and its people on the app (its publishers among them).
     */
    private String companyHome(String query) {
        String id = String.valueOf(Backend.queryValue(query, "id"));
        List<Jobs.Job> open = backend.jobs.jobs.stream().filter(job -> job.status == Jobs.OPEN && id.equals(job.get("company")))
                .collect(Collectors.toList());
        List<Map<String, Object>> staff = new ArrayList<>();
        for (Accounts.User user : accounts.users.values()) {
            if (id.equals(String.valueOf(user.info.get("company"))) || open.stream().anyMatch(job -> job.uid == user.uid)) {
                staff.add(user.info);
            }
        }
        if (staff.isEmpty()) {
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>公司不存在</p></body></html>";
        }
        Map<String, Object> first = staff.get(0);
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("lat", Double.parseDouble(String.valueOf(first.getOrDefault("lat", "0"))));
        place.put("lng", Double.parseDouble(String.valueOf(first.getOrDefault("lng", "0"))));
        place.put("address", String.valueOf(first.getOrDefault("address", "")));
        place.put("companyName", open.isEmpty() ? String.valueOf(first.get("companyName")) : open.get(0).get("companyName"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(StringUtils.escapeForXML(String.valueOf(place.get("companyName")))).append("</title></head><body><h1>")
                .append(StringUtils.escapeForXML(String.valueOf(place.get("companyName")))).append("</h1>")
                .append("<p><a href=\"#\" onclick=\"WebViewJavascriptBridge.callHandler('loadMap', '")
                .append(StringUtils.escapeForXML(new Gson().toJson(place).replace("\\", "\\\\").replace("'", "\\'")))
                .append("');return false;\">").append(StringUtils.escapeForXML(String.valueOf(place.get("address"))))
                .append("</a></p><h2>在招职位</h2>").append(open.isEmpty() ? "<p>暂无在招职位</p>" : "<ul>");
        for (Jobs.Job job : open) {
            Map<String, Object> info = backend.jobs.info(job);
            html.append("<li><a href=\"#\" onclick=\"WebViewJavascriptBridge.callHandler('loadJobDetail', '").append(job.id)
                    .append("');return false;\">").append(StringUtils.escapeForXML(info.get("jobName") + " " + info.get("salaryDesc")))
                    .append("</a></li>");
        }
        html.append(open.isEmpty() ? "" : "</ul>").append("<h2>").append(staff.size()).append("位同事在这里</h2><ul>");
        for (Map<String, Object> user : staff) {
            html.append("<li>").append(StringUtils.escapeForXML(String.valueOf(user.get("nickname")))).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    /**
     * A chat message from the service account (the app's AppConfig.NOTICE_UID), which the app
     * keeps as a system notice.
     */
    public void sendSystemNotice(int uid, String text) throws IOException {
        XmppServer.sendChat(Accounts.SERVICE_UID, uid, "notice" + (++lastId), text, 1);
    }

    private List<Map<String, Object>> blocked(int uid) {
        return blocked.computeIfAbsent(uid, key -> new ArrayList<>());
    }

    private Map<String, Object> addBlocked(Backend.Call call) {
        String name = call.param("companyName").trim();
        List<Map<String, Object>> companies = blocked(call.uid);
        if (name.isEmpty() || companies.size() >= MAX_BLOCKED) {
            return Backend.reply("3010", "最多屏蔽" + MAX_BLOCKED + "家公司");
        }
        for (Map<String, Object> company : companies) {
            if (company.get("companyName").equals(name)) {
                return Backend.reply("3013", "该公司已屏蔽");
            }
        }
        Map<String, Object> company = new LinkedHashMap<>();
        company.put("id", ++lastId);
        company.put("companyName", name);
        companies.add(company);
        Map<String, Object> reply = Backend.ok();
        reply.put("id", company.get("id"));
        return reply;
    }

    /**
     * Keeps the proof (type 1 card, 2 mail, 3 certificate, 4 badge) with its photo for the audit;
     * the user's level becomes "auditing" and the service account says so.
     */
    private Map<String, Object> verify(Backend.Call call) throws IOException {
        int type = call.intParam("type");
        if (type < 1 || type > 4 || call.files.isEmpty()) {
            return Backend.reply("3014", "请上传认证材料");
        }
        Map<String, Object> verification = new LinkedHashMap<>();
        verification.put("type", type);
        verification.put("photo", backend.savePicture("verity", call.files.get(0)));
        verifications.put(call.uid, verification);
        accounts.users.get(call.uid).info.put("level", LEVEL_AUDITING);
        sendSystemNotice(call.uid, "您的认证材料已提交，请等待审核");
        return Backend.ok();
    }
}
