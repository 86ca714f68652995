/*
 * Stands in for the companion's small phone of the app's backend server (phone/home): its lock
 * screen and the slots of its two pages and dock, computed from what the user did with the companion.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;

import server.BackendServer.Answer;
import server.BackendServer.Request;

/**
 * The lock code is the month and day of the user's first message to the companion (today's before
 * any); private chat on the phone opens after UNLOCK_MESSAGES messages.
 */
public class PhoneHome {
    static final int UNLOCK_MESSAGES = 5;

    private final Accounts accounts;
    private final Companions companions;
    private final Im im;
    private final Pages pages;

    PhoneHome(Accounts accounts, Companions companions, Im im, Pages pages) {
        this.accounts = accounts;
        this.companions = companions;
        this.im = im;
        this.pages = pages;
        // the companion's data tells whether the viewer's messages have opened the phone
        companions.phoneUnlocked = (viewer, uid) -> im.sentTimes(String.valueOf(viewer), uid).size() >= UNLOCK_MESSAGES;
        // what the app says where the locked phone's chat is tapped (the companion's page, the phone's chat slot)
        accounts.constant("companion.phone.unlock.alter.text", "和ta聊满" + UNLOCK_MESSAGES + "句后解锁ta的小手机");
    }

    void register(BackendServer server) {
        server.route(Companions.AC + "/{uid}/{companion}/phone/home", accounts.signedIn(this::home));
    }

    private static JsonObject slot(String key, String title, String text, String type, String target, Long commandId,
            String availability, long uid, long agent) {
        JsonObject s = new JsonObject();
        s.addProperty("slotKey", key);
        s.addProperty("title", title);
        s.addProperty("text", text);
        s.addProperty("availability", availability);
        s.addProperty("enabled", "ONLINE".equals(availability));
        // a slot that is off says why, as its availability
        s.addProperty("disabledReason", "ONLINE".equals(availability) ? null : availability);
        JsonObject a = new JsonObject();
        a.addProperty("type", type);
        a.addProperty("target", target);
        if (commandId != null) {
            a.addProperty("commandId", commandId);
        }
        a.addProperty("uid", uid);
        a.addProperty("companionUid", agent);
        a.addProperty("agentUid", agent);
        a.addProperty("imUid", agent);
        s.add("action", a);
        return s;
    }

    private synchronized Answer home(Request r, Accounts.User user) {
        Companions.Companion c = companions.find(r.arg(1));
        if (c == null) {
            return Answer.error(Accounts.ERR_PARAM, "no such companion");
        }
        long agent = Long.parseLong(c.uid);
        long uid = user.uid;
        List<Long> sent = im.sentTimes(String.valueOf(uid), c.uid);
        ZoneId zone = ZoneId.systemDefault();
        LocalDate first = sent.isEmpty() ? LocalDate.now(zone) : Instant.ofEpochSecond(sent.get(0)).atZone(zone).toLocalDate();
        long days = ChronoUnit.DAYS.between(first, LocalDate.now(zone)) + 1;
        boolean unlocked = sent.size() >= UNLOCK_MESSAGES;

        JsonObject data = new JsonObject();
        data.addProperty("schemaVersion", 1);
        data.addProperty("configStatus", "AVAILABLE");
        data.addProperty("serverTime", System.currentTimeMillis());
        data.addProperty("uid", uid);
        data.addProperty("requestedAgentUid", agent);
        data.addProperty("companionUid", agent);
        data.addProperty("imUid", agent);
        data.addProperty("companionName", c.name);
        data.addProperty("companionAvatar", "");
        data.addProperty("companionBlurb", c.blurb);
        data.addProperty("phoneUnlocked", unlocked);
        data.addProperty("coverUrl", "");
        data.addProperty("firstChatDate", first.toString());
        data.addProperty("acquaintanceDays", days);
        data.addProperty("unlockDigits", first.format(DateTimeFormatter.ofPattern("MMdd")));

        JsonObject layout = new JsonObject();
        JsonObject lock = new JsonObject();
        lock.addProperty("prompt", "密码是我们第一次说话的日子");
        layout.add("lockScreen", lock);
        JsonArray page1 = new JsonArray();
        page1.add(slot("page1.acquaintance", "相识", "相识" + days + "天", "NONE", null, null, "ONLINE", uid, agent));
        page1.add(slot("page1.app.memory", "回忆", null, "NATIVE_PAGE", "COMPANION_MEMORY", null, "ONLINE", uid, agent));
        page1.add(slot("page1.app.heartVoice", "心声", null, "NATIVE_PAGE", "COMPANION_HEART_VOICE", null, "ONLINE", uid, agent));
        page1.add(slot("page1.app.profile", "资料", null, "NATIVE_PAGE", "COMPANION_PROFILE", null, "ONLINE", uid, agent));
        page1.add(slot("page1.app.parallel", "剧情", null, "NATIVE_PAGE", "COMPANION_STORY_LIST", null, "ONLINE", uid, agent));
        page1.add(slot("page1.app.status", "查岗", null, "COMMAND", null, 3L, "ONLINE", uid, agent));
        page1.add(slot("page1.diary", "手机", c.name + "的手机", "COMMAND", null, 1L, "ONLINE", uid, agent));
        JsonArray page2 = new JsonArray();
        page2.add(slot("page2.app.memo", "心里话", null, "COMMAND", null, 2L, "ONLINE", uid, agent));
        page2.add(slot("page2.app.mail", "邮件", null, "NONE", null, null, "COMING_SOON", uid, agent));
        // the companion's browser: an H5 page of this server, with a link back to the chat
        JsonObject browser = slot("page2.app.browser", "浏览器", null, "H5", null, null, "ONLINE", uid, agent);
        browser.getAsJsonObject("action").addProperty("url",
                pages.put("browser-" + c.uid, c.name + "的浏览器", "和" + c.name + "聊天", "guda://companion/chat" + c.uid));
        page2.add(browser);
        JsonArray pages = new JsonArray();
        for (JsonArray slots : new JsonArray[] {page1, page2}) {
            JsonObject p = new JsonObject();
            p.addProperty("page", pages.size() + 1);
            p.add("slots", slots);
            pages.add(p);
        }
        layout.add("pages", pages);
        JsonArray dock = new JsonArray();
        dock.add(slot("dock.sms", "短信", null, "NATIVE_PAGE", "COMPANION_SMS", null, "ONLINE", uid, agent));
        dock.add(slot("dock.bribeTia", "合照", null, "NATIVE_PAGE", "COUPLE_PHOTO", null, "ONLINE", uid, agent));
        dock.add(slot("dock.privateChat", "私聊", null, "NATIVE_PAGE", "COMPANION_PHONE_CHAT", null,
                unlocked ? "ONLINE" : "PHONE_CHAT_LOCKED", uid, agent));
        layout.add("dock", dock);
        data.add("layout", layout);
        return Answer.ok(data);
    }
}
