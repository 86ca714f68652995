/*
 * Stands in for the account part of the app's backend server: SMS codes, phone, guest and
 * automatic login, nickname check, profile, resource version and analytics, kept in memory.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import server.BackendServer.Answer;
import server.BackendServer.Request;

/**
 * Users, their tokens and the SMS codes sent to phones. An SMS code goes nowhere: it is written to
 * the server log and can be read at /debug/sms?phone=..., as a phone would receive it.
 */
public class Accounts {
    static final String DU = "/v2/du/metaverse/users";
    public static final int ERR_PARAM = -1;
    public static final int ERR_SMS_CODE = -10001;
    public static final int ERR_LOGIN_TOKEN = -10002;
    public static final int ERR_NICKNAME_TAKEN = -10003;
    public static final int ERR_NO_USER = -10004;

    static class User {
        long uid;
        String phone;
        String guestDeviceId;
        String nickname;
        int gender;
        int age;
        String birthday;
        String introduction;
        String invitationCode;
        String myInvitationCode;
        String avatar = "";
        long avatarId;
        int avatarType;
        String accessToken;
        String loginToken;
        boolean newRegister = true;
        /** 2 once the real-name check passed (Profiles). */
        int idCheckStatus;
        /** The name of the user's AI agent, "" until it has one (Profiles). */
        String agentName = "";
    }

    final Wallet wallet;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new HashMap<>();
    /** The pictures users uploaded as avatars, by avatar id (Posts keeps the uploads). */
    final Map<Long, String> avatars = new HashMap<>();
    private final Map<String, User> byAccessToken = new HashMap<>();
    private final Map<String, User> byLoginToken = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<JsonObject> analyticsFiles = new ArrayList<>();
    private long nextUid = 10001;
    private int resourceVersion = 1;
    /**
     * The app's constants in the resource data: the old digital-human screen's guide button is shown; the
     * release on offer (version.upgrade) is the app's own 1.0.0 until /debug/release publishes another; the
     * companion page shows its seven entries (house, private chat, heartbeat, phone, comment, diary, history).
     */
    private final Map<String, String> constants = new TreeMap<>(Map.of("show.novice.guide.button", "true",
            "version.upgrade", release("1.0.0", "1.0.0", "", ""), "companion.chat.page.button.ids", "0,1,2,3,4,5,6"));
    /** Lists of the resource data beside the constants (Profiles: the short plays). */
    final Map<String, JsonArray> lists = new TreeMap<>();
    private int analyticsThreshold = 20;
    private int analyticsInterval = 300;

    /** The name of the companion with that uid, or null (Companions). */
    java.util.function.Function<String, String> companionName = uid -> null;
    /** What other parts add to a user's info (the home part: its follow counts). */
    java.util.function.BiConsumer<Long, JsonObject> infoExtras = (uid, data) -> { };

    Accounts(Wallet wallet) {
        this.wallet = wallet;
    }

    /** The user account with that uid, or null. */
    synchronized User user(long uid) {
        return users.get(uid);
    }

    void register(BackendServer server) {
        server.route(DU + "/smscode/send", this::sendSms);
        server.route(DU + "/login/mobile", this::loginMobile);
        server.route(DU + "/login/guest", this::loginGuest);
        server.route(DU + "/login/auto", this::loginAuto);
        server.route(DU + "/check/nickname", this::checkNickname);
        server.route(DU + "/{uid}/info", this::info);
        server.route(DU + "/{uid}", signedIn(this::update));
        server.route("/v2/resource/metaverse/version", this::resourceVersion);
        server.route("/v2/pcsuiteservice/resource/version", this::resourceVersion);
        server.route("/v2/resource/metaverse/{version}", this::resourceData);
        server.route("/v2/analytics/setting", this::analyticsSetting);
        server.route("/v2/analytics/files", this::analyticsUpload);
        server.route("/debug/sms", this::readSms);
        server.route("/debug/release", this::publishRelease);
    }

    /** A handler for signed-in callers: the others get 401. */
    interface UserHandler {
        Answer handle(Request r, User user);
    }

    BackendServer.Handler signedIn(UserHandler handler) {
        return r -> {
            User user = caller(r);
            return user == null ? Answer.unauthorized() : handler.handle(r, user);
        };
    }

    /** The user whose access token the request carries (accessToken or sessionid), or null. */
    synchronized User caller(Request r) {
        String token = r.param("accessToken");
        if (token == null || token.isEmpty() || "null".equals(token)) {
            token = r.param("sessionid");
        }
        return token == null ? null : byAccessToken.get(token);
    }

    /** Whether the uid is one of the server's user accounts (companions are not). */
    synchronized boolean isUser(String uid) {
        try {
            return users.containsKey(Long.parseLong(uid));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private synchronized Answer sendSms(Request r) {
        String phone = r.param("phone");
        if (phone == null || !phone.matches("\\d{5,15}")) {
            return Answer.error(ERR_PARAM, "phone number is missing or invalid");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        JsonObject data = new JsonObject();
        data.addProperty("code", "0");
        return Answer.ok(data);
    }

    /** What the phone received: the last code sent to it. */
    private synchronized Answer readSms(Request r) {
        String code = smsCodes.get(r.param("phone"));
        if (code == null) {
            return Answer.error(ERR_PARAM, "no code was sent to this phone");
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        return Answer.ok(data);
    }

    private synchronized Answer loginMobile(Request r) {
        String phone = r.param("phone");
        String code = phone == null ? null : smsCodes.get(phone);
        if (code == null || !code.equals(r.param("smsCode"))) {
            return Answer.error(ERR_SMS_CODE, "wrong SMS code");
        }
        smsCodes.remove(phone);
        User user = find(u -> phone.equals(u.phone));
        if (user == null) {
            user = create();
            user.phone = phone;
        }
        return login(user);
    }

    private synchronized Answer loginGuest(Request r) {
        String device = r.param("guestDeviceId");
        if (device == null || device.isEmpty()) {
            return Answer.error(ERR_PARAM, "guestDeviceId is missing");
        }
        User user = find(u -> device.equals(u.guestDeviceId));
        if (user == null) {
            user = create();
            user.guestDeviceId = device;
        }
        return login(user);
    }

    private synchronized Answer loginAuto(Request r) {
        User user = byLoginToken.get(r.param("loginToken"));
        if (user == null) {
            return Answer.error(ERR_LOGIN_TOKEN, "login has expired");
        }
        return login(user, user.loginToken);
    }

    private synchronized Answer checkNickname(Request r) {
        String nickname = r.param("nickname");
        if (nickname == null || nickname.trim().isEmpty()) {
            return Answer.error(ERR_PARAM, "nickname is empty");
        }
        User me = caller(r);
        User owner = find(u -> nickname.equals(u.nickname));
        if (owner != null && owner != me) {
            return Answer.error(ERR_NICKNAME_TAKEN, "nickname is taken");
        }
        return Answer.ok(new JsonObject());
    }

    private synchronized Answer info(Request r) {
        User user = users.get(parseUid(r.arg(0)));
        String companion = user == null ? companionName.apply(r.arg(0)) : null;
        if (companion != null) {
            // a companion's card, as its phone chat reads it
            JsonObject data = new JsonObject();
            data.addProperty("uid", r.arg(0));
            data.addProperty("nickname", companion);
            data.addProperty("avatar", "");
            return Answer.ok(data);
        }
        if (user == null) {
            return Answer.error(ERR_NO_USER, "no such user");
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", user.uid);
        data.addProperty("nickname", user.nickname);
        data.addProperty("gender", user.gender);
        data.addProperty("birthday", user.birthday);
        data.addProperty("introduction", user.introduction);
        data.addProperty("avatar", user.avatar);
        data.addProperty("avatarId", user.avatarId);
        data.addProperty("goldCoinNum", wallet.of(user.uid).coins);
        data.addProperty("isMember", wallet.of(user.uid).isVip());
        data.addProperty("memberTier", wallet.of(user.uid).isVip() ? wallet.of(user.uid).vipTier : 0);
        data.addProperty("vipExpireAt", wallet.of(user.uid).vipUntil);
        data.addProperty("invitationCode", user.invitationCode);
        data.addProperty("invitationCodeStatus", user.invitationCode == null ? 0 : 1);
        data.addProperty("myInvitationCode", user.myInvitationCode);
        data.add("tagIdList", new JsonArray());
        data.addProperty("mobile", user.phone == null ? "" : user.phone);
        data.addProperty("showid", user.uid);
        data.addProperty("idCheckStatus", user.idCheckStatus);
        data.addProperty("agentName", user.agentName);
        Wallet.Purse purse = wallet.of(user.uid);
        data.addProperty("isMember", purse.isVip());
        JsonArray memberships = new JsonArray();
        if (purse.isVip()) {
            JsonObject vip = new JsonObject();
            vip.addProperty("type", 0);
            vip.addProperty("expireAt", purse.vipUntil / 1000);
            memberships.add(vip);
        }
        data.add("memberships", memberships);
        infoExtras.accept(user.uid, data);
        return Answer.ok(data);
    }

    /** op=UpdateBasicInfo or op=ChangeUsedAvatar on the caller's own user. */
    private synchronized Answer update(Request r, User user) {
        if (user.uid != parseUid(r.arg(0))) {
            return Answer.error(ERR_PARAM, "not your user");
        }
        if ("DELETE".equals(r.method)) {
            delete(user);
            return Answer.ok(new JsonObject());
        }
        String op = r.param("op");
        if ("ChangeUsedAvatar".equals(op)) {
            user.avatarType = parseInt(r.param("avatarType"), user.avatarType);
            user.avatarId = parseUid(r.param("avatarId"));
            user.avatar = avatars.getOrDefault(user.avatarId, user.avatar);
            return Answer.ok(new JsonObject());
        }
        if (!"UpdateBasicInfo".equals(op)) {
            return Answer.error(ERR_PARAM, "unknown op");
        }
        String nickname = r.param("nickname");
        if (nickname != null) {
            User owner = find(u -> nickname.equals(u.nickname));
            if (owner != null && owner != user) {
                return Answer.error(ERR_NICKNAME_TAKEN, "nickname is taken");
            }
            user.nickname = nickname;
        }
        user.gender = parseInt(r.param("gender"), user.gender);
        user.age = parseInt(r.param("age"), user.age);
        if (r.param("birthday") != null) {
            user.birthday = r.param("birthday");
        }
        if (r.param("introduction") != null) {
            user.introduction = r.param("introduction");
        }
        String invitation = r.param("invitationCode");
        if (invitation != null) {
            User inviter = find(u -> invitation.equals(u.myInvitationCode));
            if (inviter == null || inviter == user) {
                return Answer.error(ERR_PARAM, "invalid invitation code");
            }
            user.invitationCode = invitation;
        }
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        return Answer.ok(data);
    }

    /** Sets one of the app's constants in the resource data; the data then has a newer version for the app to take. */
    public synchronized void constant(String key, String value) {
        constants.put(key, value);
        resourceVersion++;
    }

    private synchronized Answer resourceVersion(Request r) {
        JsonObject data = new JsonObject();
        data.addProperty("version", resourceVersion);
        return Answer.ok(data);
    }

    /** The resource data the version check announces: the server keeps the version, and no lists of its own. */
    private synchronized Answer resourceData(Request r) {
        JsonObject data = new JsonObject();
        data.addProperty("version", resourceVersion);
        data.addProperty("locale", "zh_CN");
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, String> constant : constants.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("key", constant.getKey());
            row.addProperty("value", constant.getValue());
            rows.add(row);
        }
        JsonObject lists = new JsonObject();
        lists.add("constants", rows);
        this.lists.forEach(lists::add);
        data.add("dataLists", lists);
        return Answer.ok(data);
    }

    private static String release(String version, String forceVersion, String text, String downloadUrl) {
        JsonObject o = new JsonObject();
        o.addProperty("version", version);
        o.addProperty("forceVersion", forceVersion);
        o.addProperty("text", text);
        o.addProperty("downloadUrl", downloadUrl);
        return o.toString();
    }

    /** The maker publishes a release (version, and forceVersion for one every user must take): a new resource version. */
    synchronized Answer publishRelease(Request r) {
        String version = r.param("version");
        if (version == null || !version.matches("\\d+\\.\\d+\\.\\d+")) {
            return Answer.error(ERR_PARAM, "version must be like 1.2.3");
        }
        String force = r.param("forceVersion") == null ? "1.0.0" : r.param("forceVersion");
        constants.put("version.upgrade", release(version, force, "GuDa " + version + (force.equals(version) ? " (required)" : ""),
                "/files/guda-" + version + ".apk"));
        resourceVersion++;
        JsonObject data = new JsonObject();
        data.addProperty("version", resourceVersion);
        return Answer.ok(data);
    }

    private synchronized Answer analyticsSetting(Request r) {
        JsonObject setting = new JsonObject();
        setting.addProperty("threshold", analyticsThreshold);
        setting.addProperty("timeInterval", analyticsInterval);
        setting.add("rules", new JsonArray());
        JsonArray entities = new JsonArray();
        entities.add(setting);
        JsonObject data = new JsonObject();
        data.add("entities", entities);
        return Answer.ok(data);
    }

    private synchronized Answer analyticsUpload(Request r) {
        byte[] file = r.files.get("uploadedFile");
        if (file == null) {
            return Answer.error(ERR_PARAM, "uploadedFile is missing");
        }
        User user = caller(r);
        JsonObject record = new JsonObject();
        record.addProperty("uid", user == null ? 0 : user.uid);
        record.addProperty("size", file.length);
        analyticsFiles.add(record);
        JsonObject data = new JsonObject();
        data.addProperty("count", analyticsFiles.size());
        return Answer.ok(data);
    }

    /** Account deletion: the user, its tokens and its phone's login are gone; the phone signs up anew. */
    private void delete(User user) {
        users.remove(user.uid);
        byAccessToken.remove(user.accessToken);
        byLoginToken.remove(user.loginToken);
    }

    private User create() {
        User user = new User();
        user.uid = nextUid++;
        user.myInvitationCode = Long.toString(user.uid * 7919L, 36).toUpperCase();
        // a new user wears the first official avatar until it picks or uploads another
        JsonArray official = lists.get("sysavatars");
        if (official != null && official.size() > 0) {
            user.avatarId = official.get(0).getAsJsonObject().get("id").getAsLong();
            user.avatar = official.get(0).getAsJsonObject().get("url").getAsString();
            user.avatarType = 1;
        }
        users.put(user.uid, user);
        return user;
    }

    private Answer login(User user) {
        return login(user, UUID.randomUUID().toString().replace("-", ""));
    }

    /**
     * A new access token on every login; the old one stops working. A login by SMS or as a guest also gets a new
     * login token; an auto-login keeps the one it sent, as the app keeps it.
     */
    private Answer login(User user, String loginToken) {
        if (user.accessToken != null) {
            byAccessToken.remove(user.accessToken);
            byLoginToken.remove(user.loginToken);
        }
        user.accessToken = UUID.randomUUID().toString().replace("-", "");
        user.loginToken = loginToken;
        byAccessToken.put(user.accessToken, user);
        byLoginToken.put(user.loginToken, user);
        JsonObject data = new JsonObject();
        data.addProperty("uid", user.uid);
        data.addProperty("accessToken", user.accessToken);
        data.addProperty("loginToken", user.loginToken);
        data.addProperty("nickname", user.nickname);
        data.addProperty("gender", user.gender);
        data.addProperty("avatar", user.avatar);
        data.addProperty("showid", user.uid);
        data.addProperty("newRegister", user.newRegister);
        data.addProperty("isAutoLoginSuccess", true);
        data.addProperty("basicInfoRequired", user.nickname == null);
        // a minor by the basic info must pass the real-name check (Profiles), which the home page asks for
        data.addProperty("certificateRequired", user.age > 0 && user.age < 18);
        data.addProperty("certificatePassed", user.idCheckStatus == 2);
        data.add("tagIdList", new JsonArray());
        data.addProperty("entryFeature", 0);
        user.newRegister = false;
        return Answer.ok(data);
    }

    private User find(java.util.function.Predicate<User> test) {
        for (User u : users.values()) {
            if (test.test(u)) {
                return u;
            }
        }
        return null;
    }

    static long parseUid(String s) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
