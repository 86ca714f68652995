/*
 * Stands in for the companion part of the app's backend server: the catalogue of AI companions
 * the home feed pages through and the search lists, and each user's favourites, kept in memory.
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
 * The server holds a small catalogue of companions. Their uids are not user accounts, so the IM
 * part lets them answer what a user sends them. The hot list is paged per user: a refresh starts
 * it over, a load-more gives the next page.
 */
public class Companions {
    static final String AC = "/v2/ds/aicompanion";
    static final int HOT_PAGE = 10;

    static class Companion {
        int id;
        String uid;
        String name;
        int gender;
        String blurb;
        String tags;
        String backstory;
        String openingLine;
    }

    private final Accounts accounts;
    final List<Companion> catalogue = new ArrayList<>();
    /** uid of the user -> how many of the hot list it has been given since its last refresh. */
    private final Map<Long, Integer> hotCursor = new HashMap<>();
    /** uid of the user -> the companion uids it has favourited. */
    private final Map<Long, Set<String>> favorites = new HashMap<>();
    /** The comments on a companion (by uid), replies too: Comments tells it. */
    java.util.function.ToIntFunction<String> commentCount = uid -> 0;
    /** Whether the viewer has opened the companion's small phone by chatting: PhoneHome tells it. */
    java.util.function.BiPredicate<Long, String> phoneUnlocked = (viewer, uid) -> false;

    Companions(Accounts accounts) {
        this.accounts = accounts;
        add("900001", "林夏", 2, "会弹吉他的邻家女孩", "温柔,音乐", "她住在你楼上，每晚都练琴。", "你今天过得怎么样？");
        add("900002", "沈言", 1, "嘴硬心软的学长", "学长,校园", "图书馆里总坐在靠窗位置的人。", "又来图书馆了？");
        add("900003", "白露", 2, "爱讲冷笑话的宠物医生", "治愈,日常", "她的诊所里有一只叫年糕的猫。", "年糕今天又挑食了。");
        // the search's tag strip lists the catalogue's tags (the resource constant the app reads)
        Set<String> tags = new java.util.LinkedHashSet<>();
        for (Companion c : catalogue) {
            tags.addAll(List.of(c.tags.split(",")));
        }
        accounts.constant("ai.companion.tag.name", String.join(",", tags));
    }

    private void add(String uid, String name, int gender, String blurb, String tags, String backstory, String openingLine) {
        Companion c = new Companion();
        c.id = catalogue.size() + 1;
        c.uid = uid;
        c.name = name;
        c.gender = gender;
        c.blurb = blurb;
        c.tags = tags;
        c.backstory = backstory;
        c.openingLine = openingLine;
        catalogue.add(c);
    }

    void register(BackendServer server) {
        server.route(AC + "/{uid}/hotlist", accounts.signedIn(this::hotList));
        server.route(AC + "/{uid}/list", accounts.signedIn(this::search));
        server.route(AC + "/{uid}/favoritelist", accounts.signedIn(this::favoriteList));
        server.route(AC + "/favorite", accounts.signedIn((r, user) -> favorite(r, user, true)));
        server.route(AC + "/unfavorite", accounts.signedIn((r, user) -> favorite(r, user, false)));
    }

    private JsonObject toJson(Companion c, long viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("uid", c.uid);
        o.addProperty("imUid", c.uid);
        o.addProperty("name", c.name);
        o.addProperty("gender", c.gender);
        o.addProperty("blurb", c.blurb);
        o.addProperty("avatar", "");
        o.addProperty("cover", "");
        o.addProperty("tags", c.tags);
        o.addProperty("backstory", c.backstory);
        o.addProperty("openingLine", c.openingLine);
        o.addProperty("imStatus", 1);
        o.addProperty("category", 1);
        o.addProperty("favorited", favorites.getOrDefault(viewer, Set.of()).contains(c.uid));
        o.addProperty("commentCount", commentCount.applyAsInt(c.uid));
        o.addProperty("phoneUnlocked", phoneUnlocked.test(viewer, c.uid));
        return o;
    }

    static Answer entities(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("entities", list);
        return Answer.ok(data);
    }

    /** refresh=true gives the first page and starts the user's cursor over; else the next page. */
    private synchronized Answer hotList(Request r, Accounts.User user) {
        int from = "false".equals(r.param("refresh")) ? hotCursor.getOrDefault(user.uid, 0) : 0;
        int to = Math.min(catalogue.size(), from + HOT_PAGE);
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            list.add(toJson(catalogue.get(i), user.uid));
        }
        hotCursor.put(user.uid, to);
        return entities(list);
    }

    /** The companions whose name or blurb holds keyWord and whose tags hold tagName, by page. */
    private synchronized Answer search(Request r, Accounts.User user) {
        String word = r.param("keyWord");
        String tag = r.param("tagName");
        int page = Math.max(1, parseInt(r.param("pageNum"), 1));
        int size = Math.max(1, parseInt(r.param("pageSize"), 12));
        List<Companion> found = new ArrayList<>();
        for (Companion c : catalogue) {
            boolean wordOk = word == null || c.name.contains(word) || c.blurb.contains(word);
            boolean tagOk = tag == null || List.of(c.tags.split(",")).contains(tag);
            if (wordOk && tagOk) {
                found.add(c);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            list.add(toJson(found.get(i), user.uid));
        }
        return entities(list);
    }

    /** The caller's favourite companions, by pageNum and pageSize. */
    private synchronized Answer favoriteList(Request r, Accounts.User user) {
        int page = Math.max(1, parseInt(r.param("pageNum"), 1));
        int size = Math.max(1, parseInt(r.param("pageSize"), 10));
        List<Companion> mine = new ArrayList<>();
        for (Companion c : catalogue) {
            if (favorites.getOrDefault(user.uid, Set.of()).contains(c.uid)) {
                mine.add(c);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            list.add(toJson(mine.get(i), user.uid));
        }
        return entities(list);
    }

    /** Each companion's story as a plot of the old hall, followed when the viewer favourited it. */
    synchronized List<JsonObject> plots(long viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (Companion c : catalogue) {
            int fans = 0;
            for (Set<String> f : favorites.values()) {
                fans += f.contains(c.uid) ? 1 : 0;
            }
            JsonObject o = new JsonObject();
            o.addProperty("plotId", c.id);
            o.addProperty("sceneId", c.id);
            o.addProperty("type", 1);
            o.addProperty("category", 1);
            o.addProperty("cover", "");
            o.addProperty("name", c.name + "的故事");
            o.addProperty("npcName", c.name);
            o.addProperty("npcAvatar", "");
            o.addProperty("npcTitle", c.blurb);
            o.addProperty("npcHeat", String.valueOf(fans));
            o.addProperty("plotHeat", String.valueOf(fans));
            o.addProperty("isFollow", favorites.getOrDefault(viewer, Set.of()).contains(c.uid));
            o.addProperty("blurbText", c.backstory);
            o.addProperty("openingLine", c.openingLine);
            out.add(o);
        }
        return out;
    }

    /** Adds the companion agentUid to the caller's favourites, or takes it out. */
    private synchronized Answer favorite(Request r, Accounts.User user, boolean add) {
        Companion c = find(r.param("agentUid"));
        if (c == null) {
            return Answer.error(Accounts.ERR_PARAM, "no such companion");
        }
        Set<String> mine = favorites.computeIfAbsent(user.uid, k -> new HashSet<>());
        if (add) {
            mine.add(c.uid);
        } else {
            mine.remove(c.uid);
        }
        return Answer.ok(new JsonObject());
    }

    /** The companion's name, or null when the uid is none of the catalogue's. */
    String name(String uid) {
        Companion c = find(uid);
        return c == null ? null : c.name;
    }

    Companion find(String uid) {
        for (Companion c : catalogue) {
            if (c.uid.equals(uid)) {
                return c;
            }
        }
        return null;
    }

    /** The items of list whose ownerKey is uid and, when companion is given, whose companionKey is it. */
    static List<JsonObject> owned(List<JsonObject> list, String ownerKey, long uid, String companionKey, String companion) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            if (o.get(ownerKey).getAsLong() == uid && (companion == null || o.get(companionKey).getAsString().equals(companion))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The page of all that the request's pageNum and pageSize ask for; totalCount, hasMore, pageNum and pageSize go into data. */
    static JsonArray page(List<JsonObject> all, Request r, JsonObject data) {
        int page = Math.max(1, parseInt(r.param("pageNum"), 1));
        int size = Math.max(1, parseInt(r.param("pageSize"), 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        data.addProperty("totalCount", all.size());
        data.addProperty("hasMore", page * size < all.size());
        data.addProperty("pageNum", page);
        data.addProperty("pageSize", size);
        return list;
    }

    static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
