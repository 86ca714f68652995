/*
 * Stands in for the chat part of the app's backend server around a companion: a regenerated reply,
 * the plot pushed on, the chat rewound to a point, the status bar unlocked, shares, and the
 * companion's stories, on the conversations the IM part keeps, in memory.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.BackendServer.Answer;
import server.BackendServer.Request;

/**
 * Each call names the companion (agentUid) and, where it acts on one, a message of the caller's
 * conversation with it (msgKey, msgId); a message that is not there gets an error (the unlock: its
 * failReason "snapshot_not_found").
 */
public class Chats {
    static final String AC = "/v2/ds/aicompanion";
    /** Status-bar unlocks free each day; later ones cost one energy. */
    static final int FREE_UNLOCKS = 3;
    /** Rounds of chat (messages the user sent) that make one level of intimacy, which unlocks stories. */
    static final int ROUNDS_PER_LEVEL = 5;
    static final int SECOND_STORY_LEVEL = 2;

    private final Accounts accounts;
    private final Im im;
    private final Companions companions;
    private final Wallet wallet;
    /** "uid/agent" -> how far the plot was pushed; message id -> how often it was regenerated. */
    private final Map<String, Integer> plot = new HashMap<>();
    private final Map<String, Integer> regenerated = new HashMap<>();
    /** "uid/msgId/commandId" of the unlocked status bars; "uid/day" -> free unlocks used. */
    private final Set<String> unlocked = new HashSet<>();
    private final Map<String, Integer> freeUsed = new HashMap<>();
    /** "uid/agent" -> how often the user shared the companion. */
    private final Map<String, Integer> shares = new HashMap<>();

    Chats(Accounts accounts, Im im, Companions companions, Wallet wallet) {
        this.accounts = accounts;
        this.im = im;
        this.companions = companions;
        this.wallet = wallet;
        // what the app says at the first tap on a locked status bar
        accounts.constant("companion.status.bar.alter.text", "每天可免费查看" + FREE_UNLOCKS + "次状态，之后每次消耗1点能量");
    }

    void register(BackendServer server) {
        server.route(AC + "/regenerate", this::regenerate);
        server.route(AC + "/advanceplot", this::advancePlot);
        server.route(AC + "/deletechathistory", this::deleteHistory);
        server.route(AC + "/statusBar/unlock", this::unlockStatusBar);
        server.route(AC + "/{uid}/{agent}/share", this::share);
        server.route(AC + "/{uid}/{agent}/story/list", this::stories);
    }

    /** Runs the handler for the signed-in caller, holding the IM store. */
    private interface Call {
        Answer handle(Request r, String uid, List<Im.Msg> chat);
    }

    private Answer withChat(Request r, String agent, Call call) {
        Accounts.User user = accounts.caller(r);
        if (user == null) {
            return Answer.unauthorized();
        }
        if (companions.find(agent) == null) {
            return Answer.error(Accounts.ERR_PARAM, "no such companion");
        }
        String uid = String.valueOf(user.uid);
        synchronized (im) {
            return call.handle(r, uid, im.conversation(uid, agent));
        }
    }

    private static int indexOf(List<Im.Msg> chat, String msgId) {
        for (int i = 0; i < chat.size(); i++) {
            if (chat.get(i).id.equals(msgId)) {
                return i;
            }
        }
        return -1;
    }

    /** The user's last words before position end, or null when the user said nothing. */
    private static String lastWords(List<Im.Msg> chat, String uid, int end) {
        for (int i = end - 1; i >= 0; i--) {
            String text = Im.textOf(chat.get(i));
            if (uid.equals(chat.get(i).sender) && text != null) {
                return text;
            }
        }
        return null;
    }

    /** The companion's reply msgKey is said anew from the user's words before it; the IM part hands it on as changed. */
    private synchronized Answer regenerate(Request r) {
        String agent = r.param("agentUid");
        return withChat(r, agent, (req, uid, chat) -> {
            int at = indexOf(chat, String.valueOf(req.param("msgKey")));
            if (at < 0 || !agent.equals(chat.get(at).sender)) {
                return Answer.error(Accounts.ERR_PARAM, "该消息无法重新生成");
            }
            String words = lastWords(chat, uid, at);
            int times = regenerated.merge(chat.get(at).id, 1, Integer::sum);
            im.change(chat.get(at), words == null ? "嗯？" : CompanionReply.again(words, times));
            return Answer.ok(new JsonObject());
        });
    }

    /** The companion takes the story on one step, counted per user and companion; the scene comes with the companion's status bars. */
    private synchronized Answer advancePlot(Request r) {
        String agent = r.param("agentUid");
        return withChat(r, agent, (req, uid, chat) -> {
            int step = plot.merge(uid + "/" + agent, 1, Integer::sum);
            String words = lastWords(chat, uid, chat.size());
            String topic = words == null ? companions.find(agent).openingLine : CompanionReply.reply(words);
            String scene = String.format("（第%d幕）%s……%s", step, companions.find(agent).name, topic);
            im.companionSends(agent, uid, CompanionReply.withStatusBars(Im.companionPayload(2, scene)));
            JsonObject data = new JsonObject();
            data.addProperty("step", step);
            return Answer.ok(data);
        });
    }

    /** Rewinds the chat: the messages after msgKey are gone (an empty msgKey: from the opening line on). */
    private synchronized Answer deleteHistory(Request r) {
        String agent = r.param("agentUid");
        return withChat(r, agent, (req, uid, chat) -> {
            String key = req.param("msgKey");
            int at = key == null || key.isEmpty() ? -1 : indexOf(chat, key);
            if (at < 0 && key != null && !key.isEmpty()) {
                return Answer.error(Accounts.ERR_PARAM, "消息不存在");
            }
            im.remove(new ArrayList<>(chat.subList(at + 1, chat.size())));
            plot.remove(uid + "/" + agent);
            JsonObject data = new JsonObject();
            data.addProperty("deleted", chat.size() - at - 1);
            return Answer.ok(data);
        });
    }

    /** Unlocks a status bar of a companion's message: free a few times a day, then for one energy. */
    private synchronized Answer unlockStatusBar(Request r) {
        String agent = r.param("agentUid");
        return withChat(r, agent, (req, uid, chat) -> {
            String msgId = String.valueOf(req.param("msgId"));
            JsonObject data = new JsonObject();
            int at = indexOf(chat, msgId);
            String key = uid + "/" + msgId + "/" + req.param("commandId");
            String day = uid + "/" + LocalDate.now();
            Wallet.Purse purse = wallet.of(Long.parseLong(uid));
            String failure = null;
            if (at < 0 || !agent.equals(chat.get(at).sender)) {
                failure = "snapshot_not_found";
            } else if (!unlocked.contains(key) && freeUsed.getOrDefault(day, 0) < FREE_UNLOCKS) {
                freeUsed.merge(day, 1, Integer::sum);
            } else if (!unlocked.contains(key) && purse.energy > 0) {
                purse.energy--;
            } else if (!unlocked.contains(key)) {
                failure = "energy_insufficient";
            }
            data.addProperty("success", failure == null);
            if (failure == null) {
                unlocked.add(key);
                openStatusBar(chat, at, uid, Integer.parseInt(String.valueOf(req.param("commandId"))));
            } else {
                data.addProperty("failReason", failure);
            }
            return Answer.ok(data);
        });
    }

    /** The message's status bar of that command is unlocked with what it tells; the IM part hands the message on as changed. */
    private void openStatusBar(List<Im.Msg> chat, int at, String uid, int commandId) {
        Im.Msg m = chat.get(at);
        JsonObject payload = JsonParser.parseString(m.custom).getAsJsonObject();
        int rounds = 0;
        for (Im.Msg said : chat.subList(0, at)) {
            rounds += uid.equals(said.sender) ? 1 : 0;
        }
        for (JsonElement e : payload.getAsJsonObject("data").getAsJsonArray("content")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject bar = "companionStatus".equals(item.get("type").getAsString())
                    ? JsonParser.parseString(item.get("value").getAsString()).getAsJsonObject() : null;
            if (bar != null && bar.get("commandId").getAsInt() == commandId && !bar.get("unlocked").getAsBoolean()) {
                JsonObject told = new JsonObject();
                told.addProperty("contentType", "text");
                told.addProperty("text", CompanionReply.status(commandId, Im.textOf(m), String.valueOf(lastWords(chat, uid, at)), rounds));
                told.addProperty("recordId", m.seq * 10 + commandId);
                bar.addProperty("unlocked", true);
                bar.add("payload", told);
                item.addProperty("value", bar.toString());
                im.rewrite(m, payload.toString());
            }
        }
    }

    private synchronized Answer share(Request r) {
        String agent = r.arg(1);
        return withChat(r, agent, (req, uid, chat) -> {
            JsonObject data = new JsonObject();
            data.addProperty("shareCount", shares.merge(uid + "/" + agent, 1, Integer::sum));
            return Answer.ok(data);
        });
    }

    /**
     * The companion's stories: its own line, open from the start, and a second chapter that opens at
     * intimacy level SECOND_STORY_LEVEL, a level being ROUNDS_PER_LEVEL rounds of chat.
     */
    private synchronized Answer stories(Request r) {
        String agent = r.arg(1);
        return withChat(r, agent, (req, uid, chat) -> {
            Companions.Companion c = companions.find(agent);
            int rounds = 0;
            for (Im.Msg m : chat) {
                rounds += uid.equals(m.sender) ? 1 : 0;
            }
            JsonArray list = new JsonArray();
            list.add(story(c, Long.parseLong(c.uid), c.name, c.blurb, true, 0, rounds));
            list.add(story(c, Long.parseLong(c.uid) * 10 + 2, c.name + "·第二章", c.backstory,
                    rounds / ROUNDS_PER_LEVEL >= SECOND_STORY_LEVEL, SECOND_STORY_LEVEL, 0));
            JsonObject data = new JsonObject();
            data.add("entities", list);
            return Answer.ok(data);
        });
    }

    private static JsonObject story(Companions.Companion c, long uid, String name, String blurb, boolean open, int level, int rounds) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("companionUid", Long.parseLong(c.uid));
        o.addProperty("type", level == 0 ? 1 : 2);
        o.addProperty("name", name);
        o.addProperty("gender", c.gender);
        o.addProperty("blurb", blurb);
        o.addProperty("unlocked", open);
        o.addProperty("isDefault", level == 0);
        o.addProperty("selected", level == 0);
        if (level > 0) {
            o.addProperty("unlockIntimacyLevel", level);
        }
        o.addProperty("chatRoundText", rounds > 0 ? "已聊" + rounds + "轮" : "");
        return o;
    }
}
