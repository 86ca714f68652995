/*
 * Stands in for the planet part of the app's backend server: each user's houses on its planet with
 * their skins, effects, companions and display boards, and the companions' dolls in the user's
 * doll museum, kept in memory. Everything bought is paid from the user's coins (Wallet).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import server.BackendServer.Answer;
import server.BackendServer.Request;

/**
 * Houses are bought from a catalogue and placed on one of the planet's places. A companion whose
 * intimacy (one level for every INTIMACY_STEP things the user said to it) reaches the house's level
 * moves in and gives the user its doll. A doll is taken into the museum for its price; it settles
 * on a free seat (else it waits in the collection), can be bound to its companion's house, and can
 * go travelling; back from a journey it settles again and brings a reward of coins.
 */
public class Planet {
    static final String AC = Companions.AC;
    static final int PLACES = 2;
    static final int MAX_EFFECTS = 2;
    static final int SEATS = 3;
    static final int INTIMACY_STEP = 5;
    static final long DOLL_PRICE = 100;
    static final long TRAVEL_REWARD = 20;

    /** A house, skin or effect of the catalogue. */
    static class Goods {
        final long id;
        final String name;
        final int level;
        final int price;
        final int validDays;

        Goods(long id, String name, int level, int price, int validDays) {
            this.id = id;
            this.name = name;
            this.level = level;
            this.price = price;
            this.validDays = validDays;
        }
    }

    static class House {
        long userHouseId;
        long owner;
        Goods kind;
        long skinId = -1;
        final Set<Long> skins = new LinkedHashSet<>();
        final Set<Long> effects = new LinkedHashSet<>();
        final Set<Long> equippedEffects = new LinkedHashSet<>();
        int positionNo;
        String companionUid;
        long boardImageId;
    }

    static class Doll {
        long dollId;
        long owner;
        String companionUid;
        int status;
        boolean paid;
        int happiness = 20;
        long houseId;
    }

    private final Accounts accounts;
    private final Wallet wallet;
    private final Im im;
    private final Companions companions;
    private final Diary diary;
    private final List<Goods> houseGoods = List.of(new Goods(1, "蘑菇小屋", 1, 100, 0),
            new Goods(2, "星光树屋", 2, 300, 0), new Goods(3, "云朵城堡", 3, 800, 0));
    private final List<Goods> skinGoods = List.of(new Goods(11, "樱花外墙", 1, 120, 0), new Goods(12, "星空外墙", 1, 200, 30));
    private final List<Goods> effectGoods = List.of(new Goods(21, "萤火虫", 2, 80, 0), new Goods(22, "彩虹", 2, 150, 30),
            new Goods(23, "飘雪", 2, 60, 0));
    private final List<House> houses = new ArrayList<>();
    private final List<Doll> dolls = new ArrayList<>();

    Planet(Accounts accounts, Wallet wallet, Im im, Companions companions, Diary diary) {
        this.accounts = accounts;
        this.wallet = wallet;
        this.im = im;
        this.companions = companions;
        this.diary = diary;
    }

    void register(BackendServer server) {
        server.route(AC + "/{uid}/planet/house/home", signed(this::home));
        server.route(AC + "/{uid}/planet/house/decor/home", signed(this::decorHome));
        server.route(AC + "/{uid}/planet/eligibleCompanions", signed(this::eligible));
        server.route(AC + "/{uid}/{companion}/bribeTia/albumsAndCards", signed(this::albums));
        server.route(AC + "/planet/house/buy", signed(this::buyHouse));
        server.route(AC + "/planet/house/equip", signed(this::place));
        server.route(AC + "/planet/house/unplace", signed(this::unplace));
        server.route(AC + "/planet/skin/buy", signed((r, uid) -> buyDecor(r, uid, skinGoods, "skinId")));
        server.route(AC + "/planet/effect/buy", signed((r, uid) -> buyDecor(r, uid, effectGoods, "effectId")));
        server.route(AC + "/planet/skin/equip", signed(this::equipSkin));
        server.route(AC + "/planet/effect/equip", signed((r, uid) -> equipEffect(r, uid, true)));
        server.route(AC + "/planet/effect/unequip", signed((r, uid) -> equipEffect(r, uid, false)));
        server.route(AC + "/planet/displayBoard/set", signed(this::setBoard));
        server.route(AC + "/planet/invite", signed(this::invite));
        server.route(AC + "/doll/bindHouse", signed((r, uid) -> bind(r, uid, true)));
        server.route(AC + "/doll/unbindHouse", signed((r, uid) -> bind(r, uid, false)));
        server.route(AC + "/{uid}/doll/collection", signed(this::collection));
        server.route(AC + "/doll/travel", signed(this::travel));
        server.route(AC + "/doll/settle", signed(this::settle));
    }

    private interface UserHandler {
        Answer handle(Request r, long uid);
    }

    /** Runs the handler for the signed-in caller, one request at a time. */
    private BackendServer.Handler signed(UserHandler handler) {
        return accounts.signedIn((r, user) -> {
            synchronized (this) {
                return handler.handle(r, user.uid);
            }
        });
    }

    private static Answer fail(String message) {
        return Answer.error(Accounts.ERR_PARAM, message);
    }

    private House house(long uid, String userHouseId) {
        for (House h : houses) {
            if (h.owner == uid && String.valueOf(h.userHouseId).equals(userHouseId)) {
                return h;
            }
        }
        return null;
    }

    private Doll doll(long uid, String dollId) {
        for (Doll d : dolls) {
            if (d.owner == uid && String.valueOf(d.dollId).equals(dollId)) {
                return d;
            }
        }
        return null;
    }

    private Doll dollOf(long uid, String companionUid) {
        for (Doll d : dolls) {
            if (d.owner == uid && d.companionUid.equals(companionUid)) {
                return d;
            }
        }
        return null;
    }

    private static Goods goods(List<Goods> list, String id) {
        for (Goods g : list) {
            if (String.valueOf(g.id).equals(id)) {
                return g;
            }
        }
        return null;
    }

    private String name(String companionUid) {
        Companions.Companion c = companions.find(companionUid);
        return c == null ? companionUid : c.name;
    }

    private int intimacy(long uid, String companionUid) {
        int said = 0;
        for (String[] s : im.saidToCompanions(String.valueOf(uid))) {
            if (s[0].equals(companionUid)) {
                said++;
            }
        }
        return said;
    }

    // ---- houses

    private Answer home(Request r, long uid) {
        JsonArray mine = new JsonArray();
        int placed = 0;
        Set<Long> owned = new LinkedHashSet<>();
        for (House h : houses) {
            if (h.owner == uid) {
                mine.add(houseJson(h));
                placed += h.positionNo > 0 ? 1 : 0;
                owned.add(h.kind.id);
            }
        }
        long coins = wallet.of(uid).coins;
        JsonArray buy = new JsonArray();
        for (Goods g : houseGoods) {
            if (!owned.contains(g.id)) {
                JsonObject o = new JsonObject();
                o.addProperty("houseId", g.id);
                o.addProperty("houseName", g.name);
                o.addProperty("houseIcon", "");
                o.addProperty("houseLevel", g.level);
                o.addProperty("inviteIntimacyLevel", g.level - 1);
                price(o, g.price, coins);
                buy.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid);
        data.addProperty("placedCount", placed);
        data.addProperty("totalPlaceableCount", PLACES);
        data.addProperty("ownedHouseCount", mine.size());
        data.add("myHouses", mine);
        data.add("buyHouses", buy);
        return Answer.ok(data);
    }

    private static void price(JsonObject o, int price, long coins) {
        o.addProperty("price", price);
        o.addProperty("originalPrice", price);
        o.addProperty("memberPrice", price * 8 / 10);
        o.addProperty("costType", 1);
        o.addProperty("member", false);
        o.addProperty("needRecharge", price > coins);
    }

    private JsonObject houseJson(House h) {
        JsonObject o = new JsonObject();
        o.addProperty("userHouseId", h.userHouseId);
        o.addProperty("houseName", h.kind.name);
        o.addProperty("houseIcon", "");
        o.addProperty("houseLevel", h.kind.level);
        o.addProperty("inviteIntimacyLevel", h.kind.level - 1);
        o.addProperty("houseSkinId", h.skinId);
        o.addProperty("placed", h.positionNo > 0);
        o.addProperty("positionNo", h.positionNo);
        boolean has = h.companionUid != null;
        o.addProperty("hasCompanion", has);
        o.addProperty("companionUid", has ? Long.parseLong(h.companionUid) : 0);
        o.addProperty("imUid", has ? Long.parseLong(h.companionUid) : 0);
        o.addProperty("companionName", has ? name(h.companionUid) : "");
        o.addProperty("companionAvatar", "");
        o.addProperty("displayBoardUrl", boardUrl(h));
        Doll d = has ? dollOf(h.owner, h.companionUid) : null;
        if (d != null) {
            o.addProperty("dollId", d.dollId);
            o.addProperty("dollBound", d.houseId == h.userHouseId);
            o.addProperty("dollPreviewUrl", "");
        }
        return o;
    }

    private Answer buyHouse(Request r, long uid) {
        Goods g = goods(houseGoods, r.param("houseId"));
        if (g == null) {
            return fail("没有这种房屋");
        }
        for (House h : houses) {
            if (h.owner == uid && h.kind == g) {
                return fail("已经拥有这座房屋");
            }
        }
        Answer refused = wallet.debit(uid, g.price, "购买房屋 " + g.name);
        if (refused != null) {
            return refused;
        }
        House h = new House();
        h.userHouseId = 1001 + houses.size();
        h.owner = uid;
        h.kind = g;
        houses.add(h);
        return Answer.ok(houseJson(h));
    }

    /** Puts the house on the first free place of the planet. */
    private Answer place(Request r, long uid) {
        House h = house(uid, r.param("userHouseId"));
        if (h == null) {
            return fail("没有这座房屋");
        }
        if (h.positionNo == 0) {
            Set<Integer> taken = new LinkedHashSet<>();
            for (House other : houses) {
                if (other.owner == uid) {
                    taken.add(other.positionNo);
                }
            }
            for (int no = 1; no <= PLACES && h.positionNo == 0; no++) {
                if (!taken.contains(no)) {
                    h.positionNo = no;
                }
            }
            if (h.positionNo == 0) {
                return fail("星球上没有空位了，先收起一座房屋吧");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("userHouseId", h.userHouseId);
        o.addProperty("houseId", h.kind.id);
        o.addProperty("placed", true);
        o.addProperty("positionNo", h.positionNo);
        o.add("position", vector(h.positionNo * 6 - 9, 0, 4));
        o.add("rotation", vector(0, 180, 0));
        o.add("scale", vector(1, 1, 1));
        return Answer.ok(o);
    }

    private static JsonArray vector(float x, float y, float z) {
        JsonArray a = new JsonArray();
        a.add(x);
        a.add(y);
        a.add(z);
        return a;
    }

    private Answer unplace(Request r, long uid) {
        House h = house(uid, r.param("userHouseId"));
        if (h == null || h.positionNo == 0) {
            return fail("这座房屋不在星球上");
        }
        h.positionNo = 0;
        return Answer.ok(houseJson(h));
    }

    // ---- decor

    private Answer decorHome(Request r, long uid) {
        House h = house(uid, r.param("userHouseId"));
        if (h == null) {
            return fail("没有这座房屋");
        }
        long coins = wallet.of(uid).coins;
        JsonArray owned = new JsonArray();
        JsonArray skins = new JsonArray();
        JsonArray effects = new JsonArray();
        for (Goods g : skinGoods) {
            JsonObject item = item(g, 1, h.skins.contains(g.id), h.skinId == g.id, coins);
            skins.add(item);
            if (h.skins.contains(g.id)) {
                owned.add(item);
            }
        }
        for (Goods g : effectGoods) {
            JsonObject item = item(g, 2, h.effects.contains(g.id), h.equippedEffects.contains(g.id), coins);
            effects.add(item);
            if (h.effects.contains(g.id)) {
                owned.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("houseId", h.kind.id);
        data.addProperty("userHouseId", h.userHouseId);
        data.addProperty("uid", uid);
        data.addProperty("maxEquippedEffectCount", MAX_EFFECTS);
        data.add("ownedItems", owned);
        data.add("skinGoods", skins);
        data.add("effectGoods", effects);
        return Answer.ok(data);
    }

    private static JsonObject item(Goods g, int type, boolean owned, boolean equipped, long coins) {
        JsonObject o = new JsonObject();
        o.addProperty("itemId", g.id);
        o.addProperty("itemType", type);
        o.addProperty("name", g.name);
        o.addProperty("icon", "");
        price(o, g.price, coins);
        o.addProperty("owned", owned);
        o.addProperty("equipped", equipped);
        o.addProperty("validDays", g.validDays);
        o.addProperty("validityType", g.validDays > 0 ? "DAYS" : "PERMANENT");
        o.addProperty("expireDay", "");
        o.add("position", vector(0, 2, 0));
        o.add("rotation", vector(0, 0, 0));
        o.add("scale", vector(1, 1, 1));
        return o;
    }

    private Answer buyDecor(Request r, long uid, List<Goods> catalogue, String idKey) {
        House h = house(uid, r.param("userHouseId"));
        Goods g = goods(catalogue, r.param(idKey));
        if (h == null || g == null) {
            return fail("没有这件装饰");
        }
        boolean skin = catalogue == skinGoods;
        Set<Long> owned = skin ? h.skins : h.effects;
        if (owned.contains(g.id)) {
            return fail("已经拥有这件装饰");
        }
        Answer refused = wallet.debit(uid, g.price, (skin ? "购买皮肤 " : "购买特效 ") + g.name);
        if (refused != null) {
            return refused;
        }
        owned.add(g.id);
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        data.addProperty("needChangeDisplayEffect", skin ? h.skinId == -1 : h.equippedEffects.size() < MAX_EFFECTS);
        return Answer.ok(data);
    }

    private Answer equipSkin(Request r, long uid) {
        House h = house(uid, r.param("userHouseId"));
        if (h == null || !h.skins.contains(parseLong(r.param("skinId")))) {
            return fail("还没有这件皮肤");
        }
        h.skinId = parseLong(r.param("skinId"));
        return Answer.ok(new JsonObject());
    }

    private Answer equipEffect(Request r, long uid, boolean on) {
        House h = house(uid, r.param("userHouseId"));
        long id = parseLong(r.param("effectId"));
        if (h == null || !h.effects.contains(id)) {
            return fail("还没有这个特效");
        }
        if (on && !h.equippedEffects.contains(id) && h.equippedEffects.size() >= MAX_EFFECTS) {
            return fail("最多同时装配" + MAX_EFFECTS + "个特效");
        }
        if (on) {
            h.equippedEffects.add(id);
        } else {
            h.equippedEffects.remove(id);
        }
        return Answer.ok(new JsonObject());
    }

    // ---- companions, display board

    private Answer eligible(Request r, long uid) {
        House h = house(uid, r.param("userHouseId"));
        if (h == null) {
            return fail("没有这座房屋");
        }
        JsonArray list = new JsonArray();
        for (Companions.Companion c : companions.catalogue) {
            int said = intimacy(uid, c.uid);
            if (said / INTIMACY_STEP >= h.kind.level - 1 && livingIn(uid, c.uid) == null) {
                JsonObject o = new JsonObject();
                o.addProperty("companionUid", Long.parseLong(c.uid));
                o.addProperty("companionName", c.name);
                o.addProperty("companionAvatar", "");
                o.addProperty("cover", "");
                o.addProperty("intimacyLevel", said / INTIMACY_STEP);
                o.addProperty("intimacyValue", said);
                o.addProperty("intimacyMax", (said / INTIMACY_STEP + 1) * INTIMACY_STEP);
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("entities", list);
        return Answer.ok(data);
    }

    private House livingIn(long uid, String companionUid) {
        for (House h : houses) {
            if (h.owner == uid && companionUid.equals(h.companionUid)) {
                return h;
            }
        }
        return null;
    }

    /** The companion moves into the empty house and gives the user its doll (the first time). */
    private Answer invite(Request r, long uid) {
        House h = house(uid, r.param("userHouseId"));
        String c = r.param("companionUid");
        if (h == null || c == null || companions.find(c) == null) {
            return fail("没有这座房屋或这位伴侣");
        }
        if (h.companionUid != null || livingIn(uid, c) != null) {
            return fail("房屋已有人入住，或TA已经住在别的房屋");
        }
        if (intimacy(uid, c) / INTIMACY_STEP < h.kind.level - 1) {
            return fail("亲密度不够，还不能邀请TA入住");
        }
        h.companionUid = c;
        h.boardImageId = 0;
        if (dollOf(uid, c) == null) {
            Doll d = new Doll();
            d.dollId = 501 + dolls.size();
            d.owner = uid;
            d.companionUid = c;
            dolls.add(d);
        }
        return Answer.ok(houseJson(h));
    }

    /** The album of the house's companion: the pictures of the notes it wrote in its diary. */
    private Answer albums(Request r, long uid) {
        House h = house(uid, r.param("userHouseId"));
        String c = r.arg(1);
        JsonArray images = new JsonArray();
        for (String[] p : diary.pictures(uid, c)) {
            JsonObject o = new JsonObject();
            o.addProperty("imageType", 1);
            o.addProperty("imageId", Long.parseLong(p[0]));
            o.addProperty("companionUid", Long.parseLong(c));
            o.addProperty("companionName", name(c));
            o.addProperty("name", name(c) + "的日记 " + p[0]);
            o.addProperty("imageUrl", p[1]);
            o.addProperty("thumbUrl", p[1]);
            o.addProperty("createTimestamp", Long.parseLong(p[2]));
            o.addProperty("usedAsDisplayBoard", h != null && h.boardImageId == Long.parseLong(p[0]));
            images.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("images", images);
        return Answer.ok(data);
    }

    private String boardUrl(House h) {
        if (h.boardImageId == 0) {
            return "";
        }
        for (String[] p : diary.pictures(h.owner, h.companionUid)) {
            if (p[0].equals(String.valueOf(h.boardImageId))) {
                return p[1];
            }
        }
        return "";
    }

    private Answer setBoard(Request r, long uid) {
        House h = house(uid, r.param("userHouseId"));
        if (h == null || h.companionUid == null) {
            return fail("这座房屋还没有伴侣入住");
        }
        long before = h.boardImageId;
        h.boardImageId = parseLong(r.param("imageId"));
        String url = boardUrl(h);
        if (url.isEmpty()) {
            h.boardImageId = before;
            return fail("相册里没有这张图片");
        }
        JsonObject data = new JsonObject();
        data.addProperty("userHouseId", h.userHouseId);
        data.addProperty("companionUid", Long.parseLong(h.companionUid));
        data.addProperty("imageType", 1);
        data.addProperty("imageId", h.boardImageId);
        data.addProperty("displayBoardUrl", url);
        return Answer.ok(data);
    }

    // ---- dolls

    private int settled(long uid) {
        int n = 0;
        for (Doll d : dolls) {
            n += d.owner == uid && d.status == 2 ? 1 : 0;
        }
        return n;
    }

    private JsonObject dollJson(Doll d) {
        JsonObject o = new JsonObject();
        o.addProperty("dollId", d.dollId);
        o.addProperty("companionUid", Long.parseLong(d.companionUid));
        o.addProperty("companionName", name(d.companionUid));
        o.addProperty("companionAvatar", "");
        o.addProperty("status", d.status);
        o.addProperty("happiness", d.happiness);
        o.addProperty("happinessActive", d.status == 2);
        o.addProperty("starLevel", Math.min(5, d.happiness / 20));
        String[] moods = {"想跟你回家", "在等一个空座位", d.happiness >= 60 ? "超开心" : "有点想你", "在旅行中"};
        o.addProperty("moodCode", String.valueOf(d.status));
        o.addProperty("moodBubble", moods[d.status]);
        if (d.houseId > 0) {
            o.addProperty("userHouseId", d.houseId);
        }
        o.addProperty("pendingInvite", settled(d.owner) < SEATS);
        o.addProperty("previewUrl", "");
        o.addProperty("settlePrice", d.paid ? 0 : DOLL_PRICE);
        return o;
    }

    private Answer collection(Request r, long uid) {
        JsonArray list = new JsonArray();
        for (Doll d : dolls) {
            if (d.owner == uid) {
                list.add(dollJson(d));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid);
        data.addProperty("seatCount", SEATS);
        data.addProperty("settledCount", settled(uid));
        data.addProperty("seatRemain", SEATS - settled(uid));
        data.add("dolls", list);
        return Answer.ok(data);
    }

    /**
     * Takes the doll in: paid for the first time, it sits on a free seat (status 2) or waits in the
     * collection (1); back from travelling it brings its reward.
     */
    private Answer settle(Request r, long uid) {
        Doll d = doll(uid, r.param("dollId"));
        if (d == null || d.status == 2) {
            return fail(d == null ? "没有这个娃娃" : "TA已经在收藏馆里了");
        }
        if (!d.paid) {
            Answer refused = wallet.debit(uid, DOLL_PRICE, "领取" + name(d.companionUid) + "的娃娃");
            if (refused != null) {
                return refused;
            }
        } else if (d.status == 3) {
            wallet.credit(uid, TRAVEL_REWARD);
            d.happiness += 20;
        }
        d.paid = true;
        d.status = settled(uid) < SEATS ? 2 : 1;
        return Answer.ok(dollJson(d));
    }

    /** The doll leaves its seat (or, not yet taken in, is put off) and goes travelling. */
    private Answer travel(Request r, long uid) {
        Doll d = doll(uid, r.param("dollId"));
        if (d == null || (d.status != 0 && d.status != 2)) {
            return fail("TA现在不能去旅行");
        }
        d.status = 3;
        d.houseId = 0;
        return Answer.ok(dollJson(d));
    }

    private Answer bind(Request r, long uid, boolean on) {
        Doll d = doll(uid, r.param("dollId"));
        if (d == null || !d.paid) {
            return fail("请先在收藏馆领取TA的娃娃");
        }
        if (on) {
            House h = house(uid, r.param("userHouseId"));
            if (h == null || !d.companionUid.equals(h.companionUid) || d.status == 3) {
                return fail("娃娃只能放进TA自己住的房屋");
            }
            d.houseId = h.userHouseId;
        } else {
            d.houseId = 0;
        }
        return Answer.ok(dollJson(d));
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
