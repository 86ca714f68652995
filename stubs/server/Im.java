/*
 * Stands in for the IM part of the app's backend and for the Tencent IM cloud behind the IM SDK:
 * the user sig, IM login, one-to-one and group messages, companion replies, read state and
 * conversations, kept in memory. The app's IM stand-in (com.tencent.imsdk.v2) talks to /__im/*.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.UUID;

import server.BackendServer.Answer;
import server.BackendServer.Request;

/**
 * Every IM call carries the sig issued by /user/sig. A message to an id that is not one of the
 * server's user accounts goes to an AI companion, which answers at once with a text computed from
 * the user's words, as a custom message in the app's payload (type 501, subType 2 as the chat page sends and reads, one text item).
 */
public class Im {
    public static final int ERR_SIG = -70001;
    public static final int DAILY_QUOTA = 50;
    /** The quota left at which the chat tells the energy is running low (the app's tip shows from 3 down). */
    static final int LOW_QUOTA = 3;
    /** Customer service's IM id, which the app reads from its constants as customer_uid. */
    public static final String CUSTOMER_SERVICE = "700002";

    static class Msg {
        long seq;
        /** The mark of the last change of its content (0: never changed), from the same counter as seq. */
        long changed;
        String id;
        String sender;
        String receiver;
        String groupId;
        String custom;
        String cloudCustomData;
        long time;
    }

    private final Accounts accounts;
    private final List<Msg> messages = new ArrayList<>();
    private final Map<String, String> sigs = new HashMap<>();
    /** uid -> conversation key -> last seq read, or last seq cleared. */
    private final Map<String, Map<String, Long>> readSeq = new HashMap<>();
    private final Map<String, Map<String, Long>> clearedSeq = new HashMap<>();
    /** group -> the users who have sent to it: its members. */
    private final Map<String, Set<String>> members = new HashMap<>();
    /** uid -> ids of the messages the user deleted from its own history. */
    private final Map<String, Set<String>> deleted = new HashMap<>();
    /** IM ids that other areas of the server answer under (such as the personality test's oracle). */
    private final Map<String, Bot> bots = new HashMap<>();
    private long nextSeq = 1;
    /** The name of a sender that is no user account (a companion), or null: the IM profile's nickname. */
    java.util.function.Function<String, String> names = id -> null;

    /** What a bot says back to a user's text: app payloads, in order. */
    public interface Bot {
        List<String> answer(String uid, String text);
    }
    /** "uid/day" -> messages the user sent to companions that day (a rewind gives none back). */
    private final Map<String, Integer> talked = new HashMap<>();
    /** "uid/day" of each user's first look at its talk quota that day, which brought the invite card of the day's energy. */
    private final Set<String> invited = new HashSet<>();

    Im(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(BackendServer server) {
        server.route("/v2/social/chat/metaverse/user/sig", this::sig);
        server.route("/v2/social/chat/metaverse/talk/quota", this::talkQuota);
        server.route("/__im/login", this::login);
        server.route("/__im/send", signed(this::send));
        server.route("/__im/poll", signed(this::poll));
        server.route("/__im/history", signed(this::history));
        server.route("/__im/conversations", signed(this::conversations));
        server.route("/__im/read", signed(this::read));
        server.route("/__im/clear", signed(this::clear));
        server.route("/__im/delete", signed(this::delete));
        server.route("/__im/users", signed(this::users));
        server.route("/debug/im/notify", this::debugNotify);
        accounts.constant("customer_uid", CUSTOMER_SERVICE);
        addBot(CUSTOMER_SERVICE, (uid, text) -> List.of(payload(501, 3, "客服已收到你的问题：“" + text + "”，我们会尽快处理。")));
    }

    private Answer sig(Request r) {
        Accounts.User user = accounts.caller(r);
        if (user == null) {
            return Answer.unauthorized();
        }
        String sig = UUID.randomUUID().toString();
        synchronized (this) {
            sigs.put(sig, String.valueOf(user.uid));
        }
        JsonObject data = new JsonObject();
        data.addProperty("imUserId", String.valueOf(user.uid));
        data.addProperty("imUserSig", sig);
        return Answer.ok(data);
    }

    private synchronized Answer login(Request r) {
        String uid = sigs.get(r.param("userSig"));
        if (uid == null || !uid.equals(r.param("userID"))) {
            return Answer.error(ERR_SIG, "userSig is invalid");
        }
        JsonObject data = new JsonObject();
        data.addProperty("seq", nextSeq - 1);
        return Answer.ok(data);
    }

    /** A call of an IM user: the request and the user its sig was issued to. */
    private interface ImHandler {
        Answer handle(Request r, String uid);
    }

    /** Refuses a request whose sig was not issued; runs the others one at a time. */
    private BackendServer.Handler signed(ImHandler handler) {
        return r -> {
            synchronized (this) {
                String uid = sigs.get(r.param("userSig"));
                return uid == null ? Answer.error(ERR_SIG, "userSig is invalid") : handler.handle(r, uid);
            }
        };
    }

    private Answer send(Request r, String uid) {
        String receiver = blankToNull(r.param("receiver"));
        String group = blankToNull(r.param("groupID"));
        if (receiver == null && group == null) {
            return Answer.error(Accounts.ERR_PARAM, "receiver or groupID is needed");
        }
        if (group != null) {
            members.computeIfAbsent(group, k -> new HashSet<>()).add(uid);
        }
        boolean toCompanion = group == null && !accounts.isUser(receiver) && !CUSTOMER_SERVICE.equals(receiver);
        boolean quotaLeft = !toCompanion || remainingQuota(uid) > 0;
        Msg sent = store(uid, receiver, group, r.param("custom"), r.param("cloudCustomData"));
        if (toCompanion) {
            // the day's free messages first, then one energy each
            if (quotaLeft && talked.getOrDefault(uid + "/" + LocalDate.now(), 0) >= DAILY_QUOTA) {
                accounts.wallet.of(Long.parseLong(uid)).energy--;
            } else {
                talked.merge(uid + "/" + LocalDate.now(), 1, Integer::sum);
            }
            sent.cloudCustomData = quota(uid).toString();
            String text = userText(sent.custom);
            if (!quotaLeft) {
                // the day's quota was used up: the charge notice (504/4) instead of a reply
                store(receiver, uid, null, payload(504, 4, "今天的对话次数已用完，充能后再来找我吧。"), sent.cloudCustomData);
            } else if (text != null && bots.containsKey(receiver)) {
                for (String reply : bots.get(receiver).answer(uid, text)) {
                    store(receiver, uid, null, reply, sent.cloudCustomData);
                }
            } else if (text != null) {
                companionSays(receiver, uid, CompanionReply.reply(text));
            }
            // the message that leaves LOW_QUOTA brings the companion's offer of the daily chat pack (504/12)
            if (quotaLeft && remainingQuota(uid) == LOW_QUOTA) {
                JsonObject pack = new JsonObject();
                pack.addProperty("text", "能量快用完了，开通每日畅聊包，今天接着聊");
                pack.addProperty("alipayProductId", Shop.DAILY_CHAT_PACK);
                pack.addProperty("weixinProductId", Shop.DAILY_CHAT_PACK);
                companionSends(receiver, uid, payload(504, 12, pack.toString()));
            }
            // the message that used the last of the day's quota brings the no-energy message
            if (quotaLeft && remainingQuota(uid) == 0) {
                notify(receiver, Long.parseLong(uid), 500, 29, noEnergy(receiver));
            }
        } else if (bots.containsKey(receiver) && userText(sent.custom) != null) {
            // customer service, which uses no talk quota
            for (String reply : bots.get(receiver).answer(uid, userText(sent.custom))) {
                store(receiver, uid, null, reply, null);
            }
        }
        JsonObject data = new JsonObject();
        data.add("message", json(sent));
        return Answer.ok(data);
    }

    private Answer poll(Request r, String uid) {
        long since = parseLong(r.param("since"));
        JsonArray list = new JsonArray();
        for (Msg m : messages) {
            if ((m.seq > since || m.changed > since) && !uid.equals(m.sender) && keyFor(uid, m) != null) {
                JsonObject o = json(m);
                if (m.seq > since) {
                    o.remove("changed");
                }
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("messages", list);
        return Answer.ok(data);
    }

    /** One page of a conversation, newest first, older than the message "before" (0: the newest). */
    private Answer history(Request r, String uid) {
        String key = key(blankToNull(r.param("peer")), blankToNull(r.param("groupID")));
        long before = parseLong(r.param("before"));
        int count = (int) Math.max(1, parseLong(r.param("count")));
        long cleared = seqOf(clearedSeq, uid, key);
        JsonArray list = new JsonArray();
        for (int i = messages.size() - 1; i >= 0 && list.size() < count; i--) {
            Msg m = messages.get(i);
            if (m.seq > cleared && (before == 0 || m.seq < before) && key.equals(keyFor(uid, m))
                    && !isDeleted(uid, m)) {
                list.add(json(m));
            }
        }
        JsonObject data = new JsonObject();
        data.add("messages", list);
        return Answer.ok(data);
    }

    private Answer conversations(Request r, String uid) {
        Map<String, Msg> last = new HashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        for (Msg m : messages) {
            String key = keyFor(uid, m);
            if (key == null || m.seq <= seqOf(clearedSeq, uid, key) || isDeleted(uid, m)) {
                continue;
            }
            last.put(key, m);
            if (!uid.equals(m.sender) && m.seq > seqOf(readSeq, uid, key)) {
                unread.merge(key, 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Msg>> entries = new ArrayList<>(last.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue().seq, a.getValue().seq));
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Msg> e : entries) {
            JsonObject c = new JsonObject();
            String key = e.getKey();
            c.addProperty(key.startsWith("g:") ? "groupID" : "userID", key.substring(2));
            c.addProperty("showName", key.substring(2));
            c.addProperty("unreadCount", unread.getOrDefault(key, 0));
            c.add("lastMessage", json(e.getValue()));
            list.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("conversations", list);
        return Answer.ok(data);
    }

    private Answer read(Request r, String uid) {
        return mark(r, uid, readSeq);
    }

    private Answer clear(Request r, String uid) {
        return mark(r, uid, clearedSeq);
    }

    /** Sets the conversation's mark in the table to the newest message. */
    private Answer mark(Request r, String uid, Map<String, Map<String, Long>> table) {
        String peer = blankToNull(r.param("peer"));
        String group = blankToNull(r.param("groupID"));
        if (peer == null && group == null) {
            return Answer.error(Accounts.ERR_PARAM, "peer or groupID is needed");
        }
        table.computeIfAbsent(uid, k -> new HashMap<>()).put(key(peer, group), nextSeq - 1);
        return Answer.ok(new JsonObject());
    }

    private Answer delete(Request r, String uid) {
        String ids = blankToNull(r.param("msgIDs"));
        if (ids == null) {
            return Answer.error(Accounts.ERR_PARAM, "msgIDs is needed");
        }
        deleted.computeIfAbsent(uid, k -> new HashSet<>()).addAll(List.of(ids.split(",")));
        return Answer.ok(new JsonObject());
    }

    private boolean isDeleted(String uid, Msg m) {
        return deleted.getOrDefault(uid, Set.of()).contains(m.id);
    }

    /** Companions are always online ("1"); a user is online once IM login gave it a sig. */
    private Answer users(Request r, String uid) {
        JsonArray list = new JsonArray();
        String ids = r.param("userIDs");
        for (String id : ids == null || ids.isEmpty() ? new String[0] : ids.split(",")) {
            JsonObject u = new JsonObject();
            u.addProperty("userID", id);
            u.addProperty("Online", !accounts.isUser(id) || sigs.containsValue(id) ? "1" : "2");
            list.add(u);
        }
        JsonObject data = new JsonObject();
        data.add("users", list);
        return Answer.ok(data);
    }

    /** What the user typed to companions, oldest first: {companion uid, text, time in seconds}. */
    public synchronized List<String[]> saidToCompanions(String uid) {
        List<String[]> out = new ArrayList<>();
        for (Msg m : messages) {
            String text = uid.equals(m.sender) && m.groupId == null && !accounts.isUser(m.receiver) ? userText(m.custom) : null;
            if (text != null) {
                out.add(new String[] {m.receiver, text, String.valueOf(m.time)});
            }
        }
        return out;
    }

    private Msg store(String sender, String receiver, String group, String custom, String cloud) {
        Msg m = new Msg();
        m.seq = nextSeq++;
        m.id = "msg-" + m.seq + "-" + UUID.randomUUID().toString().substring(0, 8);
        m.sender = sender;
        m.receiver = receiver;
        m.groupId = group;
        m.custom = custom == null ? "" : custom;
        m.cloudCustomData = cloud;
        m.time = System.currentTimeMillis() / 1000;
        messages.add(m);
        return m;
    }

    /** The text the user typed: the first text item of an app payload, else null. */
    private static String userText(String custom) {
        try {
            JsonObject payload = com.google.gson.JsonParser.parseString(custom).getAsJsonObject();
            for (com.google.gson.JsonElement item : payload.getAsJsonObject("data").getAsJsonArray("content")) {
                JsonObject o = item.getAsJsonObject();
                if ("text".equals(o.get("type").getAsString())) {
                    return o.get("value").getAsString();
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /** A text from the companion to the user, with the user's quota of today. */
    Msg companionSays(String companion, String uid, String text) {
        return companionSends(companion, uid, companionPayload(2, text));
    }

    /** A custom message from the companion to the user, with the user's quota of today. */
    Msg companionSends(String companion, String uid, String custom) {
        return store(companion, uid, null, custom, quota(uid).toString());
    }

    /** The one-to-one conversation of the user with the peer, oldest first, less what the user deleted. */
    List<Msg> conversation(String uid, String peer) {
        List<Msg> list = new ArrayList<>();
        for (Msg m : messages) {
            if (m.groupId == null && ("u:" + peer).equals(keyFor(uid, m)) && !isDeleted(uid, m)) {
                list.add(m);
            }
        }
        return list;
    }

    /** Gives the message a new text; the poll hands it on as changed. */
    void change(Msg m, String text) {
        rewrite(m, companionPayload(2, text));
    }

    /** Gives the message new content; the poll hands it on as changed. */
    void rewrite(Msg m, String custom) {
        m.custom = custom;
        m.changed = nextSeq++;
    }

    /** Removes the messages from the store. */
    void remove(List<Msg> gone) {
        messages.removeAll(gone);
    }

    /** The text of the message's first text item, or null. */
    static String textOf(Msg m) {
        return userText(m.custom);
    }

    static String companionPayload(int subType, String text) {
        return payload(501, subType, text);
    }

    public synchronized void addBot(String id, Bot bot) {
        bots.put(id, bot);
    }

    /**
     * Sends the user a custom message in the app's payload (one text item holding the value), as
     * the server does when something happened that the app shows (types 500 and 501 and their
     * subtypes, which the app's MessageReceiver turns into popups). Other areas call it too.
     */
    public synchronized void notify(String from, long uid, int type, int subType, String value) {
        notify(from, uid, type, subType, "text", value);
    }

    /** The same with one item of another kind (a companion's "redPacket" or "transfer": its JSON as the value). */
    public synchronized void notify(String from, long uid, int type, int subType, String item, String value) {
        store(from, String.valueOf(uid), null, payload(type, subType, item, value), null);
    }

    /**
     * For the start command: sends a user the custom message another area of the server would send
     * (params uid, from, type, subType, value, and item: the kind of its one item, text if not given), as
     * /debug/sms reads the SMS a phone would receive.
     */
    private Answer debugNotify(Request r) {
        try {
            notify(r.param("from"), Long.parseLong(r.param("uid")), Integer.parseInt(r.param("type")),
                    Integer.parseInt(r.param("subType")), r.param("item") == null ? "text" : r.param("item"),
                    String.valueOf(r.param("value")));
        } catch (NumberFormatException e) {
            return Answer.error(Accounts.ERR_PARAM, "uid, type and subType are numbers");
        }
        return Answer.ok(new JsonObject());
    }

    /** The no-energy popup's params: the companion the user ran out of talk with. */
    private static String noEnergy(String companion) {
        JsonObject o = new JsonObject();
        o.addProperty("companionUid", companion);
        o.addProperty("remainingQuota", 0);
        o.addProperty("maxQuota", DAILY_QUOTA);
        return o.toString();
    }

    /** The message with that id, or null. */
    synchronized Msg find(String id) {
        for (Msg m : messages) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** The app's custom message: its type, subtype and one text item. */
    public static String payload(int type, int subType, String text) {
        return payload(type, subType, "text", text);
    }

    private static String payload(int type, int subType, String kind, String text) {
        JsonObject item = new JsonObject();
        item.addProperty("sequence", 1);
        item.addProperty("type", kind);
        item.addProperty("value", text);
        JsonArray content = new JsonArray();
        content.add(item);
        JsonObject data = new JsonObject();
        data.add("content", content);
        JsonObject payload = new JsonObject();
        payload.addProperty("type", type);
        payload.addProperty("subType", subType);
        payload.add("data", data);
        return payload.toString();
    }

    /** The caller's quota as the app's EnergyInfo reads it. */
    private synchronized Answer talkQuota(Request r) {
        Accounts.User user = accounts.caller(r);
        if (user == null) {
            return Answer.unauthorized();
        }
        JsonObject q = quota(String.valueOf(user.uid)).getAsJsonObject("conversationQuota");
        // the day's first look at the quota brings the invite card (500/8), whose button claims the day's energy
        if (invited.add(user.uid + "/" + LocalDate.now())) {
            JsonObject card = new JsonObject();
            card.addProperty("title", "每日能量");
            card.addProperty("text", "今天的" + Shop.DAILY_CLAIM_ENERGY + "能量送给你，领取后和TA多聊几句吧");
            notify(CUSTOMER_SERVICE, user.uid, 500, 8, card.toString());
        }
        JsonObject data = new JsonObject();
        // battery bought in the shop comes on top of the day's free quota, as energy does in the quota itself
        Wallet.Purse purse = accounts.wallet.of(user.uid);
        data.addProperty("totalRemaining", q.get("remainingQuota").getAsInt());
        data.addProperty("batteryTotalRemaining", q.get("batteryRemaining").getAsInt() + purse.battery);
        data.addProperty("isVipUser", purse.isVip());
        data.addProperty("isMember", purse.isVip());
        return Answer.ok(data);
    }

    /** What is left of the user's talk quota today, energy included. */
    private int remainingQuota(String uid) {
        return quota(uid).getAsJsonObject("conversationQuota").get("remainingQuota").getAsInt();
    }

    /** The user's talk quota for today: each message to a companion uses one of DAILY_QUOTA, then one energy. */
    private JsonObject quota(String uid) {
        int used = talked.getOrDefault(uid + "/" + LocalDate.now(), 0);
        JsonObject q = new JsonObject();
        q.addProperty("remainingQuota", Math.max(0, DAILY_QUOTA - used) + accounts.wallet.of(Long.parseLong(uid)).energy);
        q.addProperty("maxQuota", DAILY_QUOTA);
        q.addProperty("currentCount", used);
        q.addProperty("isVipUser", false);
        q.addProperty("isMember", false);
        q.addProperty("batteryRemaining", 0);
        JsonObject cloud = new JsonObject();
        cloud.add("conversationQuota", q);
        return cloud;
    }

    private JsonObject json(Msg m) {
        JsonObject o = new JsonObject();
        o.addProperty("msgID", m.id);
        o.addProperty("seq", m.seq);
        o.addProperty("sender", m.sender);
        o.addProperty("receiver", m.receiver);
        o.addProperty("groupID", m.groupId);
        o.addProperty("custom", m.custom);
        o.addProperty("cloudCustomData", m.cloudCustomData);
        o.addProperty("timestamp", m.time);
        o.addProperty("nickName", names.apply(m.sender));
        o.addProperty("changed", m.changed);
        return o;
    }

    private static String key(String peer, String group) {
        return group != null ? "g:" + group : "u:" + peer;
    }

    /**
     * The conversation the message belongs to as the user sees it, or null if not the user's (a
     * group's messages are its members').
     */
    private String keyFor(String uid, Msg m) {
        if (m.groupId != null) {
            return members.getOrDefault(m.groupId, Set.of()).contains(uid) ? "g:" + m.groupId : null;
        }
        if (uid.equals(m.sender)) {
            return "u:" + m.receiver;
        }
        return uid.equals(m.receiver) ? "u:" + m.sender : null;
    }

    private static long seqOf(Map<String, Map<String, Long>> table, String uid, String key) {
        return table.getOrDefault(uid, Map.of()).getOrDefault(key, 0L);
    }

    private static String blankToNull(String s) {
        return s == null || s.isEmpty() || "null".equals(s) ? null : s;
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** When uid sent each of its messages to peer (s since the epoch), oldest first. */
    public synchronized List<Long> sentTimes(String uid, String peer) {
        List<Long> out = new ArrayList<>();
        for (Msg m : messages) {
            if (uid.equals(m.sender) && peer.equals(m.receiver)) {
                out.add(m.time);
            }
        }
        return out;
    }
}
