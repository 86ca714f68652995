/*
 * Stands in for the home part of the app's backend server: the activity posters, friends and
 * followings, the user's intimacy (planet prosperity), collocations, the plots of the old hall and
 * its partner list, and the interactions a user got, kept in memory.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import server.BackendServer.Answer;
import server.BackendServer.Request;

/**
 * Friends are made both ways at once by add/friend; a follow is one way and shows in the followed
 * user's interactions. The posters are the server's own catalogue, by the position the app asks for
 * (1 the companion page, 2 the Unity chat, 5 the companion search); the plots are the companions'
 * stories.
 */
public class Feeds {
    static final String FOLLOWING = "/v2/du/metaverse/following";
    public static final int ERR_SELF = -20001;
    public static final int ERR_ALREADY = -20002;
    /** Closeness a friend and a followed user each give; a level takes LEVEL_SPAN. */
    static final int PER_FRIEND = 30, PER_FOLLOW = 10, LEVEL_SPAN = 100;

    static class Poster {
        int actId;
        String name;
        String actUrl;
        Set<Integer> positions;
    }

    private final Accounts accounts;
    private final Companions companions;
    private final Pages pages;
    private final List<Poster> posters = new ArrayList<>();
    /** uid -> friends, in the order they were made. */
    private final Map<Long, Set<Long>> friends = new ConcurrentHashMap<>();
    /** uid -> the users it follows. */
    private final Map<Long, Set<Long>> follows = new ConcurrentHashMap<>();
    /** uid -> what others did to it (a follow), newest last. */
    private final Map<Long, List<JsonObject>> interactions = new ConcurrentHashMap<>();
    private int nextInteraction = 1;

    Feeds(Accounts accounts, Companions companions, Pages pages) {
        this.accounts = accounts;
        this.companions = companions;
        this.pages = pages;
        accounts.infoExtras = this::counts;
    }

    private void poster(String name, String actUrl, Integer... positions) {
        Poster p = new Poster();
        p.actId = posters.size() + 1;
        p.name = name;
        p.actUrl = actUrl;
        p.positions = Set.of(positions);
        posters.add(p);
    }

    void register(BackendServer server) {
        // a full-page poster's link carries the address of its page on this server, in Base64
        poster("每日签到", "guda://fullpageposter/" + java.util.Base64.getEncoder().encodeToString(
                pages.put("signin", "每日签到", "连续签到七天送金币", "guda://getGold").getBytes(java.nio.charset.StandardCharsets.UTF_8)), 1, 2, 5);
        poster("玩偶博物馆", "guda://dollMuseum", 1, 5);
        poster("新伙伴白露", "guda://companionPhone/900003", 2, 5);
        server.route("/v2/du/metaverse/activity/posters", this::posters);
        server.route("/v2/activity/metaverse/posters", this::banners);
        server.route(FOLLOWING + "/add/friend", accounts.signedIn((r, me) -> onTarget(r, me, "不能添加自己为好友", this::addFriend)));
        server.route(FOLLOWING + "/{uid}/friend", accounts.signedIn(this::friendList));
        server.route(FOLLOWING + "/{uid}/following", accounts.signedIn((r, me) -> onTarget(r, me, "不能关注自己", this::follow)));
        server.route(FOLLOWING + "/{uid}/following/{target}", accounts.signedIn(this::unfollow));
        server.route("/v2/closenessservices/users/{uid}/intimacy", this::intimacy);
        server.route("/v2/di/metaverse/users/{uid}/collocations", r -> collocations(r, false));
        server.route("/v2/di/metaverse/users/{uid}/check/collocations", r -> collocations(r, true));
        server.route("/v2/ds/metaverse/users/{uid}/interactions", accounts.signedIn(this::interactions));
        server.route("/v2/ds/metaverse/plots/{uid}/hotlist", accounts.signedIn((r, me) -> plots(r, me, true)));
        server.route("/v2/ds/metaverse/plots/{uid}/list", accounts.signedIn((r, me) -> plots(r, me, false)));
        server.route("/v2/ds/metaverse/npcs/partner/list", this::partners);
    }

    private static Answer entities(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("entities", list);
        return Answer.ok(data);
    }

    private static String image(String name) {
        return "/files/" + name + ".png";
    }

    /** The posters shown at the position asked for, in their order. */
    private Answer posters(Request r) {
        int position = Accounts.parseInt(r.param("position"), 1);
        JsonArray list = new JsonArray();
        for (Poster p : posters) {
            if (p.positions.contains(position)) {
                JsonObject o = new JsonObject();
                o.addProperty("actId", p.actId);
                o.addProperty("actName", p.name);
                o.addProperty("icon", image("poster-icon-" + p.actId));
                o.addProperty("banner", image("poster-" + p.actId));
                o.addProperty("actUrl", p.actUrl);
                o.addProperty("displayOrder", list.size() + 1);
                list.add(o);
            }
        }
        return entities(list);
    }

    /** The old hall's banners: every poster, as image and link. */
    private Answer banners(Request r) {
        JsonArray list = new JsonArray();
        for (Poster p : posters) {
            JsonObject o = new JsonObject();
            o.addProperty("image", image("poster-" + p.actId));
            o.addProperty("actUrl", p.actUrl);
            list.add(o);
        }
        return entities(list);
    }

    /** Runs the action for the caller on the user targetUid, unless not signed in, no such user, or itself. */
    private Answer onTarget(Request r, Accounts.User me, String self, BiFunction<Accounts.User, Accounts.User, Answer> action) {
        Accounts.User target = accounts.user(Accounts.parseUid(r.param("targetUid")));
        if (target == null) {
            return Answer.error(Accounts.ERR_NO_USER, "没有这个用户");
        }
        return target.uid == me.uid ? Answer.error(ERR_SELF, self) : action.apply(me, target);
    }

    /** The caller and the target become friends of each other. */
    private Answer addFriend(Accounts.User me, Accounts.User target) {
        if (!friendsOf(me.uid).add(target.uid)) {
            return Answer.error(ERR_ALREADY, "你们已经是好友了");
        }
        friendsOf(target.uid).add(me.uid);
        return Answer.ok(new JsonObject());
    }

    private Set<Long> friendsOf(long uid) {
        return friends.computeIfAbsent(uid, k -> java.util.Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private Set<Long> followsOf(long uid) {
        return follows.computeIfAbsent(uid, k -> java.util.Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    /** The user's friends from startIndex, recordNum of them. */
    private Answer friendList(Request r, Accounts.User me) {
        List<Long> all = new ArrayList<>(friendsOf(Accounts.parseUid(r.arg(0))));
        int from = Math.max(0, Accounts.parseInt(r.param("startIndex"), 0));
        int to = Math.min(all.size(), from + Math.max(1, Accounts.parseInt(r.param("recordNum"), 20)));
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            Accounts.User u = accounts.user(all.get(i));
            JsonObject o = new JsonObject();
            o.addProperty("uid", String.valueOf(u.uid));
            o.addProperty("showid", String.valueOf(u.uid));
            o.addProperty("nickname", u.nickname);
            o.addProperty("avatar", u.avatar);
            o.addProperty("gender", u.gender);
            o.addProperty("introduction", u.introduction);
            o.addProperty("relation", 1);
            o.addProperty("closenessValue", closeness(u.uid));
            list.add(o);
        }
        return entities(list);
    }

    /** The caller follows the target; the followed user gets an interaction. */
    private Answer follow(Accounts.User me, Accounts.User target) {
        if (followsOf(me.uid).add(target.uid)) {
            JsonObject o = new JsonObject();
            synchronized (this) {
                o.addProperty("id", nextInteraction++);
            }
            o.addProperty("actionId", 1);
            o.addProperty("type", 1);
            o.addProperty("fromUid", String.valueOf(me.uid));
            o.addProperty("fromNickname", me.nickname);
            o.addProperty("fromAvatar", me.avatar);
            o.addProperty("createTimestamp", System.currentTimeMillis());
            interactions.computeIfAbsent(target.uid, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(o);
        }
        // the relation the screens read: 1 when the target follows back
        JsonObject data = new JsonObject();
        data.addProperty("str", followsOf(target.uid).contains(me.uid) ? 1 : 0);
        return Answer.ok(data);
    }

    private Answer unfollow(Request r, Accounts.User me) {
        if (!followsOf(me.uid).remove(Accounts.parseUid(r.arg(1)))) {
            return Answer.error(Accounts.ERR_PARAM, "你没有关注这个用户");
        }
        return Answer.ok(new JsonObject());
    }

    /** How many the user follows and how many follow it (for its user info). */
    void counts(long uid, JsonObject into) {
        int fans = 0;
        for (Set<Long> f : follows.values()) {
            fans += f.contains(uid) ? 1 : 0;
        }
        into.addProperty("followeeCount", followsOf(uid).size());
        into.addProperty("realFanCount", fans);
    }

    private int closeness(long uid) {
        return PER_FRIEND * friendsOf(uid).size() + PER_FOLLOW * followsOf(uid).size();
    }

    /** The user's closeness, by its friends and follows, in levels of LEVEL_SPAN. */
    private Answer intimacy(Request r) {
        long uid = Accounts.parseUid(r.arg(0));
        if (accounts.user(uid) == null) {
            return Answer.error(Accounts.ERR_NO_USER, "没有这个用户");
        }
        int value = closeness(uid);
        int level = value / LEVEL_SPAN + 1;
        JsonObject c = new JsonObject();
        c.addProperty("uid", String.valueOf(uid));
        c.addProperty("targetUid", String.valueOf(uid));
        c.addProperty("closeness", value);
        c.addProperty("currentLevel", level);
        c.addProperty("nextLevel", level + 1);
        c.addProperty("preLevelCloseness", (level - 1) * LEVEL_SPAN);
        c.addProperty("nextLevelCloseness", level * LEVEL_SPAN);
        c.addProperty("closenessToUpgrade", level * LEVEL_SPAN - value);
        c.addProperty("progress", value - (level - 1) * LEVEL_SPAN);
        c.addProperty("nextLevelReward", image("reward-" + (level + 1)));
        JsonObject data = new JsonObject();
        data.addProperty("closeness", c.toString());
        return Answer.ok(data);
    }

    /** The user's collocation (the avatar it wears, when it has chosen one), or with check only whether it has one. */
    private Answer collocations(Request r, boolean check) {
        Accounts.User u = accounts.user(Accounts.parseUid(r.arg(0)));
        if (u == null) {
            return Answer.error(Accounts.ERR_NO_USER, "没有这个用户");
        }
        JsonObject data = new JsonObject();
        data.addProperty("hasCurrent", u.avatarId != 0);
        JsonArray list = new JsonArray();
        if (u.avatarId != 0 && !check) {
            JsonObject o = new JsonObject();
            o.addProperty("id", u.avatarId);
            o.addProperty("image", u.avatar);
            list.add(o);
        }
        data.add("userCollocationList", list);
        return Answer.ok(data);
    }

    private Answer interactions(Request r, Accounts.User me) {
        List<JsonObject> all = interactions.getOrDefault(Accounts.parseUid(r.arg(0)), List.of());
        int from = Math.max(0, Accounts.parseInt(r.param("startIndex"), 0));
        int to = Math.min(all.size(), from + Math.max(1, Accounts.parseInt(r.param("recordNum"), 20)));
        JsonArray list = new JsonArray();
        for (int i = all.size() - 1 - from; i >= all.size() - to; i--) {
            JsonObject o = all.get(i).deepCopy();
            o.addProperty("follow", followsOf(me.uid).contains(Accounts.parseUid(o.get("fromUid").getAsString())) ? 1 : 0);
            list.add(o);
        }
        return entities(list);
    }

    /** The companions' stories as plots: the hot list in full, the list by pageNum and pageSize. */
    private Answer plots(Request r, Accounts.User me, boolean hot) {
        List<JsonObject> all = companions.plots(me.uid);
        int size = hot ? all.size() : Math.max(1, Accounts.parseInt(r.param("pageSize"), 20));
        int from = hot ? 0 : (Math.max(1, Accounts.parseInt(r.param("pageNum"), 1)) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            list.add(all.get(i));
        }
        return entities(list);
    }

    /** The old hall's partners: the companions, by name and avatar. */
    private Answer partners(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject plot : companions.plots(0)) {
            JsonObject o = new JsonObject();
            o.addProperty("name", plot.get("npcName").getAsString());
            o.addProperty("avatar", plot.get("npcAvatar").getAsString());
            list.add(o);
        }
        return entities(list);
    }
}
