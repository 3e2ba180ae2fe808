/*
 * Part of the backend stand-in (see Backend): users, their passwords and profiles, and the
 * account endpoints. No SMS is sent: the codes are kept here, and code(phone, type) reads them.
 */
package backend;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Accounts {

    /** The profile fields the app sends and reads back (its UserInfo), without the names. */
    private static final String[] PROFILE = {"nickname", "sex", "age", "liveProvince", "liveCity",
            "homeProvince", "homeCity", "industry", "function", "job", "jobName", "company", "companyName",
            "education", "workYear", "school", "schoolName", "address", "lng", "lat", "contactPhone"};
    /** The reference list behind each id field, for its "...Name" field. */
    private static final String[][] NAMES = {{"liveProvince", "province"}, {"liveCity", "city"},
            {"homeProvince", "province"}, {"homeCity", "city"}, {"industry", "industry"}, {"job", "job"}};

    /** One user: login, status (0 profile incomplete, 1 done), profile, and the unseen notice counts. */
    static class User {
        final int uid;
        final String phone;
        String password;
        int status;
        final Map<String, Object> info = new LinkedHashMap<>();
        int apply, invitation, reply;
        /** The community banner's text (notice 5), "" when there is nothing new. */
        String dynamic = "";
        final List<String> invitationList = new ArrayList<>();

        User(int uid, String phone, String password) {
            this.uid = uid;
            this.phone = phone;
            this.password = password;
            info.put("uid", uid);
        }
    }

    private final Backend backend;
    private final Map<String, User> byPhone = new HashMap<>();
    final Map<Integer, User> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    /** The service account (the app's AppConfig.XIAO_ER_UID) that takes the users' feedback. */
    static final int SERVICE_UID = 2;
    /** Above the service accounts. */
    private int lastUid = 1000;

    Accounts(Backend backend) throws IOException {
        this.backend = backend;
        User service = new User(SERVICE_UID, null, Long.toHexString(random.nextLong()));
        service.info.put("nickname", "小二");
        service.info.put("headerIcon", "/header/default/icon/2.jpg");
        users.put(SERVICE_UID, service);
        chatAccountChanged(service);
        backend.register("/identifyCode.html", this::identifyCode);
        backend.register("/register.html", this::register);
        backend.register("/resetPassword.html", this::resetPassword);
        backend.register("/user/getByUsername.html", this::login);
        backend.register("/registerInfo.html", call -> {
            User user = users.get(call.uid);
            saveProfile(user, call);
            user.info.put("role", 1);
            user.status = 1;
            Map<String, Object> reply = Backend.ok();
            reply.put("completed", completed(user));
            return reply;
        });
        backend.register("/user/detailInfo.html", call -> userReply(call, false));
        backend.register("/user/shortInfo.html", call -> userReply(call, true));
        backend.register("/user/updateUserInfo.html", this::updateUserInfo);
        backend.register("/updatePassword.html", call -> {
            User user = users.get(call.uid);
            if (!user.password.equals(call.param("oldPassword"))) {
                return Backend.reply("3005", "原密码错误");
            }
            setPassword(user, call.param("newPassword"));
            return Backend.ok();
        });
        backend.register("/logout.html", call -> Backend.ok());
        backend.register("/user/getMessage.html", call -> {
            User user = users.get(call.uid);
            Map<String, Object> reply = Backend.ok();
            reply.put("apply", user.apply);
            reply.put("invitation", user.invitation);
            reply.put("reply", user.dynamic);
            reply.put("invitationList", user.invitationList);
            return reply;
        });
        backend.register("/user/clearMessage.html", call -> {
            clearNotice(users.get(call.uid), call.intParam("msgType"));
            backend.community.read(call);
            return Backend.ok();
        });
    }

    /** The last code issued for the phone and purpose (1 register, 2 reset), as the SMS would carry it. */
    public String code(String phone, int type) {
        return codes.get(type + ":" + phone);
    }

    /**
     * Raises a notice count of the user, by the app's notice tags (NoticeHelper): 1 an invitation
     * (from nickname), 3 a reply, 4 an application, 5 the community's news (its text); and sends the
     * user the notices that tell it.
     */
    public void raiseNotice(int uid, int msgType, String text) throws IOException {
        User user = users.get(uid);
        if (msgType == 1) {
            user.invitation++;
            user.invitationList.add(text);
            XmppServer.sendNotice(uid, 1, String.valueOf(user.invitation));
            XmppServer.sendNotice(uid, 2, text);
        } else if (msgType == 3) {
            user.reply++;
            XmppServer.sendNotice(uid, 3, text);
        } else if (msgType == 4) {
            user.apply++;
            XmppServer.sendNotice(uid, 4, text);
        } else if (msgType == 5) {
            user.dynamic = text;
            XmppServer.sendNotice(uid, 5, text);
        }
    }

    private static void clearNotice(User user, int msgType) {
        if (msgType == 1 || msgType == 2) {
            user.invitation = 0;
            user.invitationList.clear();
        } else if (msgType == 3 || msgType == 5) {
            user.reply = 0;
            user.dynamic = "";
        } else if (msgType == 4) {
            user.apply = 0;
        }
    }

    private Map<String, Object> identifyCode(Backend.Call call) {
        String phone = call.param("phoneNum");
        int type = call.intParam("type");
        if (type == 1 && byPhone.containsKey(phone)) {
            return Backend.reply("3003", "该手机号已注册，请直接登录");
        }
        if (type == 2 && !byPhone.containsKey(phone)) {
            return Backend.reply("3006", "该手机号未注册");
        }
        codes.put(type + ":" + phone, String.valueOf(100000 + random.nextInt(900000)));
        return Backend.ok();
    }

    /** Takes the code once: true when it is the one issued for the phone and purpose. */
    private boolean takeCode(Backend.Call call, int type) {
        String key = type + ":" + call.param("username");
        if (!call.param("identifyCode").equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    private Map<String, Object> register(Backend.Call call) throws IOException {
        String phone = call.param("username");
        if (byPhone.containsKey(phone)) {
            return Backend.reply("3003", "该手机号已注册，请直接登录");
        }
        if (!takeCode(call, 1)) {
            return Backend.reply("3001", "验证码错误");
        }
        User user = new User(++lastUid, phone, call.param("password"));
        byPhone.put(phone, user);
        users.put(user.uid, user);
        chatAccountChanged(user);
        Map<String, Object> reply = Backend.ok();
        reply.put("uid", user.uid);
        return reply;
    }

    private Map<String, Object> resetPassword(Backend.Call call) throws IOException {
        User user = byPhone.get(call.param("username"));
        if (user == null) {
            return Backend.reply("3006", "该手机号未注册");
        }
        if (!takeCode(call, 2)) {
            return Backend.reply("3001", "验证码错误");
        }
        setPassword(user, call.param("password"));
        return Backend.reply("0000", "密码重置成功");
    }

    private Map<String, Object> login(Backend.Call call) {
        User user = byPhone.get(call.param("username"));
        if (user == null) {
            return Backend.reply("3006", "该手机号还未注册");
        }
        if (!user.password.equals(call.param("password"))) {
            return Backend.reply("3005", "密码错误");
        }
        Map<String, Object> reply = Backend.ok();
        reply.put("status", user.status);
        reply.put("uid", user.uid);
        reply.put("user", user.info);
        return reply;
    }

    private Map<String, Object> userReply(Backend.Call call, boolean brief) {
        User user = users.get(call.intParam("reqUid"));
        if (user == null) {
            return Backend.reply("3008", "用户不存在");
        }
        Map<String, Object> info = new LinkedHashMap<>(user.info);
        info.put("completed", completed(user));
        if (brief) {
            info.keySet().retainAll(List.of("nickname", "headerIcon", "sex"));
        }
        Map<String, Object> reply = Backend.ok();
        reply.put("user", info);
        return reply;
    }

    private Map<String, Object> updateUserInfo(Backend.Call call) {
        User user = users.get(call.uid);
        saveProfile(user, call);
        if (!call.files.isEmpty()) {
            user.info.put("headerIcon", backend.savePicture("user", call.files.get(0)));
        }
        Map<String, Object> reply = Backend.ok();
        reply.put("headerIcon", user.info.get("headerIcon"));
        reply.put("completed", completed(user));
        return reply;
    }

    /** Keeps the profile fields sent (empty ones are left as they were) and their names from the lists. */
    void saveProfile(User user, Backend.Call call) {
        Map<String, String> params = new HashMap<>(call.params);
        params.putIfAbsent("liveProvince", params.get("province"));
        params.putIfAbsent("liveCity", params.get("city"));
        for (String field : PROFILE) {
            if (params.get(field) != null && !params.get(field).isEmpty()) {
                user.info.put(field, params.get(field));
            }
        }
        for (String[] name : NAMES) {
            for (JsonElement item : backend.reference.getAsJsonArray(name[1])) {
                if (item.getAsJsonObject().get("id").getAsString().equals(user.info.get(name[0]))) {
                    user.info.put(name[0] + "Name", item.getAsJsonObject().get("name").getAsString());
                }
            }
        }
    }

    /** The share of the profile fields filled in, 0 to 1. */
    float completed(User user) {
        int filled = user.info.containsKey("headerIcon") ? 1 : 0;
        for (String field : PROFILE) {
            filled += user.info.containsKey(field) ? 1 : 0;
        }
        return filled / (float) (PROFILE.length + 1);
    }

    private void setPassword(User user, String password) throws IOException {
        user.password = password;
        chatAccountChanged(user);
    }

    /** The user's chat account (uid, password) is created or changed on the XMPP server. */
    private void chatAccountChanged(User user) throws IOException {
        XmppServer.setAccount(user.uid, user.password);
    }
}
