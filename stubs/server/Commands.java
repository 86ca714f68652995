/*
 * Stands in for the command part of the app's backend server: the paid "heartbeat" commands a user
 * runs on a companion, the notes they leave, the companion's heart voices (one for each message the
 * user sent it, unlocked by command 8) and the memories made of all these, in memory.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.BackendServer.Answer;
import server.BackendServer.Request;

/**
 * A command costs its price in coins (its member price for a VIP) and writes a note, listed on the
 * command note list and among the memories. Command 8 unlocks one heart voice (heartVoiceId).
 */
public class Commands {
    static final int HEART_VOICE = 8;
    /** id, name, what the note says, price, member price. */
    private static final String[][] COMMANDS = {
        {"1", "偷看手机", "%s的手机里存着和你的%d条聊天，置顶的是你。", "20", "16"},
        {"2", "心里话", "%s想了想你们的%d句对话，悄悄说：其实很想你。", "30", "24"},
        {"3", "查岗", "%s说：我在等你第%d条消息呢。", "50", "40"},
    };
    private static final String[] EMOTIONS = {"开心", "害羞", "想念", "期待", "委屈"};
    static final int VOICE_PRICE = 10;

    private final Accounts accounts;
    private final Wallet wallet;
    private final Companions companions;
    private final Im im;
    private final Gifts gifts;
    private final List<JsonObject> notes = new ArrayList<>();
    /** uid:companion -> the heart voices (by index, from 1) the user unlocked. */
    private final Map<String, Set<Long>> unlocked = new HashMap<>();
    private String voicePage;

    Commands(Accounts accounts, Wallet wallet, Companions companions, Im im, Gifts gifts) {
        this.accounts = accounts;
        this.wallet = wallet;
        this.companions = companions;
        this.im = im;
        this.gifts = gifts;
    }

    void register(BackendServer server) {
        server.route(Companions.AC + "/command", accounts.signedIn(this::run));
        server.route(Companions.AC + "/{uid}/command/notelist", accounts.signedIn(this::noteList));
        server.route(Companions.AC + "/{uid}/{agent}/command", accounts.signedIn((r, user) -> list(r, user, null)));
        server.route(Companions.AC + "/{uid}/{agent}/command/{id}", accounts.signedIn((r, user) -> list(r, user, r.arg(2))));
        server.route(Companions.AC + "/{uid}/{agent}/heartVoice/list", accounts.signedIn(this::heartVoices));
        server.route(Companions.AC + "/{uid}/{agent}/memory/list", accounts.signedIn(this::memories));
        server.rawRoute("/pages/heartVoice.html", this::voicePage);
        voicePage = server.baseUrl() + "/pages/heartVoice.html";
    }

    private JsonObject command(String[] c, boolean vip) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Long.parseLong(c[0]));
        o.addProperty("name", c[1]);
        o.addProperty("desc", c[1] + "，看看TA在想什么");
        o.addProperty("price", c[3]);
        o.addProperty("memberPrice", c[4]);
        o.addProperty("costType", vip ? 2 : 1);
        o.addProperty("showType", Integer.parseInt(c[0]));
        o.addProperty("showAddress", "");
        o.addProperty("recordId", 0);
        o.addProperty("status", 0);
        return o;
    }

    /** All commands, or the one whose id is given. */
    private synchronized Answer list(Request r, Accounts.User user, String id) {
        JsonArray list = new JsonArray();
        for (String[] c : COMMANDS) {
            if (id == null || c[0].equals(id)) {
                list.add(command(c, wallet.of(user.uid).isVip()));
            }
        }
        JsonObject data = new JsonObject();
        data.add("entities", list);
        return Answer.ok(data);
    }

    private synchronized Answer run(Request r, Accounts.User user) {
        Companions.Companion c = companions.find(r.param("agentUid"));
        String id = r.param("commandId");
        if (c == null || id == null) {
            return Answer.error(Accounts.ERR_PARAM, "no such companion or command");
        }
        boolean vip = wallet.of(user.uid).isVip();
        int sent = im.sentTimes(String.valueOf(user.uid), c.uid).size();
        if (String.valueOf(HEART_VOICE).equals(id)) {
            long voice = Companions.parseInt(r.param("heartVoiceId"), 0);
            if (voice < 1 || voice > sent) {
                return Answer.error(Accounts.ERR_PARAM, "no such heart voice");
            }
            Answer refused = wallet.debit(user.uid, vip ? VOICE_PRICE / 2 : VOICE_PRICE, "心声");
            if (refused != null) {
                return refused;
            }
            unlocked.computeIfAbsent(user.uid + ":" + c.uid, k -> new HashSet<>()).add(voice);
            return Answer.ok(new JsonObject());
        }
        for (String[] cmd : COMMANDS) {
            if (cmd[0].equals(id)) {
                Answer refused = wallet.debit(user.uid, Long.parseLong(vip ? cmd[4] : cmd[3]), cmd[1]);
                if (refused != null) {
                    return refused;
                }
                JsonObject note = new JsonObject();
                note.addProperty("id", notes.size() + 1);
                note.addProperty("ownerUid", user.uid);
                note.addProperty("agentId", Long.parseLong(c.uid));
                note.addProperty("commandId", Integer.parseInt(id));
                note.addProperty("type", Integer.parseInt(id));
                note.addProperty("status", 2);
                note.addProperty("name", cmd[1]);
                note.addProperty("content", String.format(cmd[2], c.name, sent));
                note.addProperty("icon", "");
                note.addProperty("createDate", System.currentTimeMillis());
                note.addProperty("updateDate", System.currentTimeMillis());
                notes.add(0, note);
                return Answer.ok(note);
            }
        }
        return Answer.error(Accounts.ERR_PARAM, "no such command");
    }

    private List<JsonObject> notesOf(long uid, String agent) {
        return Companions.owned(notes, "ownerUid", uid, "agentId", agent);
    }

    private synchronized Answer noteList(Request r, Accounts.User user) {
        JsonArray list = new JsonArray();
        notesOf(user.uid, String.valueOf(r.param("agentUid"))).forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("entities", list);
        return Answer.ok(data);
    }

    /** One heart voice for each message the user sent the companion, newest first. */
    private List<JsonObject> voices(long uid, String agent) {
        List<Long> times = im.sentTimes(String.valueOf(uid), agent);
        Set<Long> open = unlocked.getOrDefault(uid + ":" + agent, Set.of());
        List<JsonObject> out = new ArrayList<>();
        for (int i = 1; i <= times.size(); i++) {
            JsonObject v = new JsonObject();
            v.addProperty("heartVoiceId", i);
            v.addProperty("recordId", i);
            v.addProperty("emotionLabel", EMOTIONS[(i - 1) % EMOTIONS.length]);
            v.addProperty("status", open.contains((long) i) ? 2 : 0);
            v.addProperty("unlocked", open.contains((long) i));
            v.addProperty("chatRecordEndDate", times.get(i - 1) * 1000);
            out.add(0, v);
        }
        return out;
    }

    /** Command 8 as the heart voices are unlocked by it: its page, price, member price and the caller's cost type. */
    private JsonObject voiceCommand(long uid) {
        JsonObject o = new JsonObject();
        o.addProperty("commandId", HEART_VOICE);
        o.addProperty("showType", HEART_VOICE);
        o.addProperty("showAddress", voicePage);
        o.addProperty("price", VOICE_PRICE);
        o.addProperty("memberPrice", VOICE_PRICE / 2);
        o.addProperty("costType", wallet.of(uid).isVip() ? 2 : 1);
        return o;
    }

    private synchronized Answer heartVoices(Request r, Accounts.User user) {
        JsonObject data = voiceCommand(user.uid);
        data.addProperty("ownerUid", user.uid);
        data.addProperty("agentId", Long.parseLong(r.arg(1)));
        JsonArray list = new JsonArray();
        voices(user.uid, r.arg(1)).forEach(list::add);
        data.add("heartVoices", list);
        return Answer.ok(data);
    }

    /** The page of an unlocked heart voice (ownerUid, agentUid, recordId), or none. */
    private synchronized byte[] voicePage(Request r) {
        long owner = Companions.parseInt(r.param("ownerUid"), 0);
        long id = Companions.parseInt(r.param("recordId"), 0);
        Companions.Companion c = companions.find(r.param("agentUid"));
        if (c == null || !unlocked.getOrDefault(owner + ":" + c.uid, Set.of()).contains(id)) {
            return null;
        }
        JsonObject v = voices(owner, c.uid).get(voices(owner, c.uid).size() - (int) id);
        String html = "<html><body><h3>" + c.name + "的心声</h3><p>" + v.get("emotionLabel").getAsString()
                + "：收到你的第" + id + "条消息时，我一直在想你。</p></body></html>";
        return html.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The heart voices, command notes and gifts of the user with the companion, newest first, by page. */
    private synchronized Answer memories(Request r, Accounts.User user) {
        Companions.Companion c = companions.find(r.arg(1));
        if (c == null) {
            return Answer.error(Accounts.ERR_PARAM, "no such companion");
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject v : voices(user.uid, c.uid)) {
            JsonObject m = memory(1, "心声", v.get("heartVoiceId").getAsLong(), v.get("chatRecordEndDate").getAsLong(), "heartVoice", v);
            m.add("heartVoiceCommand", voiceCommand(user.uid));
            all.add(m);
        }
        for (JsonObject n : notesOf(user.uid, c.uid)) {
            all.add(memory(2, n.get("name").getAsString(), n.get("id").getAsLong(), n.get("createDate").getAsLong(), "commandNote", n));
        }
        for (JsonObject g : gifts.recordsOf(user.uid, c.uid)) {
            JsonObject gift = g.deepCopy();
            gift.addProperty("giftRecordId", g.get("id").getAsLong());
            gift.addProperty("displayText", g.get("messageText").getAsString());
            all.add(memory(3, "礼物", g.get("id").getAsLong(), g.get("createTime").getAsLong(), "gift", gift));
        }
        all.sort((a, b) -> Long.compare(b.get("eventTime").getAsLong(), a.get("eventTime").getAsLong()));
        for (int i = 0; i < all.size(); i++) {
            all.get(i).addProperty("id", all.size() - i);
        }
        JsonObject data = new JsonObject();
        data.add("memories", Companions.page(all, r, data));
        data.addProperty("agentName", c.name);
        data.addProperty("agentId", Long.parseLong(c.uid));
        data.addProperty("ownerUid", user.uid);
        return Answer.ok(data);
    }

    private static JsonObject memory(int type, String typeName, long source, long time, String key, JsonObject detail) {
        JsonObject m = new JsonObject();
        m.addProperty("memoryType", type);
        m.addProperty("memoryTypeName", typeName);
        m.addProperty("sourceRecordId", source);
        m.addProperty("eventTime", time);
        m.add(key, detail);
        return m;
    }
}
