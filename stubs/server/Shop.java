/*
 * Stands in for the app's backend shop: coin and VIP products with their orders (unpaid until the pay
 * channel notifies the server), recharge records, props and each user's bag, energy, battery and VIP
 * bought with coins, the lucky box drawn from the server's own pool with its records, the loot box
 * state, the daily quota claim and the reward-ad session. The balances are the Wallet's.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import server.BackendServer.Answer;
import server.BackendServer.Request;

/**
 * A coin product is credited, and a VIP product adds its days, only once its order is paid; a
 * purchase in coins is debited from the Wallet (-550015 beyond the balance).
 */
public class Shop {
    public static final int ERR_SHOP = -550001;
    static final long DAY = 86_400_000L;
    static final int VIP_PROP_ID = 4001;
    static final int VIP_PROP_PRICE = 680;
    static final int DRAW_PRICE = 60;
    static final int TEN_DRAW_PRICE = 540;
    static final int TEN_DRAW_KEYS = 10;
    static final int DAILY_CLAIM_ENERGY = 20;
    /** The daily chat pack, which the companion offers as the day's talk runs low (Im). */
    static final int DAILY_CHAT_PACK = 401;
    static final int DUPLICATE_ENERGY = 10;

    /**
     * Sold for money: coins (type 1 lists for Alipay, 2 for WeChat), days of VIP of a tier, or energy
     * (the daily chat pack that the companion's chat offers).
     */
    private record Product(int id, int type, String name, long money, long gold, int vipDays, int tier, int energy) {
    }

    /** Sold for coins: props (a type 11 is an avatar frame, 5 a chat bubble), energy or battery packs. */
    private record Prop(long id, int type, String name, int coin, int days, boolean vip, String desc) {
    }

    /** An entry of the lucky box's pool: energy (category 1), a prop (2) or battery (3). */
    private record Prize(String key, String name, int category, int count, int rarity, int weight, long propId) {
    }

    private static final class Order {
        String no;
        long uid;
        Product product;
        String channel;
        boolean paid;
        long time;
    }

    private static final class Owned {
        Prop prop;
        int count;
        int isUse;
        long since;
        long until;
    }

    /** What the shop keeps of one user beside the Wallet. */
    private static final class Customer {
        final Map<Long, Owned> bag = new LinkedHashMap<>();
        final List<JsonObject> draws = new ArrayList<>();
        LocalDate keyDay;
        int keys;
        LocalDate claimDay;
        int adSessions;
    }

    private final Accounts accounts;
    private final Wallet wallet;
    private final Random random = new Random();
    private final Map<Integer, Product> products = new LinkedHashMap<>();
    private final Map<Long, Prop> props = new LinkedHashMap<>();
    private final Map<Long, Prop> energyPacks = new LinkedHashMap<>();
    private final Map<Long, Prop> batteryPacks = new LinkedHashMap<>();
    private final List<Prize> pool = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<Long, Customer> customers = new LinkedHashMap<>();
    private String baseUrl;

    Shop(Accounts accounts, Wallet wallet) {
        this.accounts = accounts;
        this.wallet = wallet;
        long[][] coins = {{600, 60}, {3000, 300}, {9800, 980}, {19800, 1980}};
        for (int type = 1; type <= 2; type++) {
            for (int i = 0; i < coins.length; i++) {
                add(new Product(type * 100 + i + 1, type, coins[i][1] + "金币", coins[i][0], coins[i][1], 0, 0, 0));
            }
        }
        add(new Product(301, 3, "VIP月卡", 1800, 0, 30, 1, 0));
        add(new Product(302, 3, "VIP季卡", 4500, 0, 90, 1, 0));
        add(new Product(311, 3, "SVIP月卡", 3000, 0, 30, 2, 0));
        add(new Product(312, 3, "SVIP季卡", 7800, 0, 90, 2, 0));
        add(new Product(DAILY_CHAT_PACK, 4, "每日畅聊包", 600, 0, 0, 0, 100));
        add(props, new Prop(1001, 11, "星光头像框", 120, 30, false, "闪着星光的头像框"));
        add(props, new Prop(1002, 11, "会员头像框", 200, 30, true, "会员专属头像框"));
        add(props, new Prop(1003, 5, "云朵气泡", 80, 30, false, "聊天时的云朵气泡"));
        add(energyPacks, new Prop(2001, 0, "能量x10", 30, 10, false, "10"));
        add(energyPacks, new Prop(2002, 0, "能量x50", 120, 55, false, "50"));
        add(energyPacks, new Prop(2003, 0, "能量x100", 200, 120, false, "100"));
        add(batteryPacks, new Prop(3001, 0, "电量x5", 50, 5, false, "5"));
        add(batteryPacks, new Prop(3002, 0, "电量x20", 180, 22, false, "20"));
        pool.add(new Prize("energy5", "能量x5", 1, 5, 1, 50, 0));
        pool.add(new Prize("energy20", "能量x20", 1, 20, 2, 25, 0));
        pool.add(new Prize("battery2", "电量x2", 3, 2, 2, 17, 0));
        pool.add(new Prize("frame1001", "星光头像框", 2, 1, 3, 8, 1001));
    }

    private void add(Product p) {
        products.put(p.id(), p);
    }

    private static void add(Map<Long, Prop> to, Prop p) {
        to.put(p.id(), p);
    }

    void register(BackendServer server) {
        baseUrl = server.baseUrl();
        // the app's constants that the VIP exchange page reads
        accounts.constant("vip_prop_id", String.valueOf(VIP_PROP_ID));
        accounts.constant("vip_gold_price", String.valueOf(VIP_PROP_PRICE));
        accounts.constant("vip_desc", "30天会员特权");
        // the member card tile of the charge and loot box dialogs
        accounts.constant("member.card.title", products.get(301).name());
        accounts.constant("member.card.detail", "开通会员，每日能量+50");
        String recharge = "/v2/recharge/metaverse";
        server.route(recharge + "/products/app/{type}", this::coinProducts);
        server.route(recharge + "/products/vip/app/{type}", accounts.signedIn(this::vipProducts));
        server.route(recharge + "/pay/alipay/app/channel", accounts.signedIn((r, user) -> order(r, user, "alipay")));
        server.route(recharge + "/pay/weixin/app/channel", accounts.signedIn((r, user) -> order(r, user, "weixin")));
        server.route(recharge + "/pay/alipay/notify", this::alipayNotify);
        server.route(recharge + "/pay/query/user/recharge/record", this::rechargeRecords);
        server.route("/v2/metaverse/digitalasset/users/{uid}/goldcoin/consumptions", accounts.signedIn(this::consumptions));
        server.route("/v2/prop/list/{uid}", this::propList);
        server.route("/v2/prop/buy", accounts.signedIn(this::buyProp));
        server.route("/v2/prop/{uid}/inventory", accounts.signedIn(this::inventory));
        server.route("/v2/prop/equip", accounts.signedIn(this::equip));
        server.route("/v2/prop/single/charge/list", r -> packs(r, energyPacks));
        server.route("/v2/prop/single/charge/buy", accounts.signedIn((r, user) -> buyPack(r, user, energyPacks)));
        server.route("/v2/prop/battery/charge/list", r -> packs(r, batteryPacks));
        server.route("/v2/prop/battery/charge/buy", accounts.signedIn((r, user) -> buyPack(r, user, batteryPacks)));
        server.route("/v2/prop/{uid}/vip/info", accounts.signedIn(this::vipInfo));
        server.route("/v2/prop/vip/buy", accounts.signedIn(this::buyVip));
        server.route("/v2/dt/luckyBox/{uid}/state", accounts.signedIn(this::boxState));
        server.route("/v2/dt/luckyBox/lottery", accounts.signedIn(this::draw));
        server.route("/v2/dt/luckyBox/{uid}/records", accounts.signedIn(this::drawRecords));
        server.route("/v2/dt/metaverse/lootBox/{uid}", accounts.signedIn(this::lootBox));
        server.route("/v2/social/chat/metaverse/talk/quota/daily/claim", accounts.signedIn(this::dailyClaim));
        server.route("/v2/ad/reward/metaverse/session/create", accounts.signedIn(this::adSession));
    }

    private Customer customer(long uid) {
        Customer c = customers.computeIfAbsent(uid, k -> new Customer());
        // one free key of the lucky box a day
        if (!LocalDate.now().equals(c.keyDay)) {
            c.keyDay = LocalDate.now();
            c.keys++;
        }
        return c;
    }

    private static int intParam(Request r, String key, int fallback) {
        try {
            return Integer.parseInt(r.param(key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    private static JsonObject list(String key, List<JsonObject> all, Request r) {
        int start = Math.max(0, intParam(r, "startIndex", 0));
        int num = intParam(r, "recordNum", 20);
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(all.size(), start + num); i++) {
            page.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add(key, page);
        data.addProperty("total", all.size());
        return data;
    }

    private synchronized Answer coinProducts(Request r) {
        int type = Integer.parseInt(r.arg(0));
        List<JsonObject> entities = new ArrayList<>();
        boolean first = paidOrders(accounts.caller(r)).isEmpty();
        for (Product p : products.values()) {
            if (p.type() == type) {
                JsonObject o = new JsonObject();
                o.addProperty("productId", p.id());
                o.addProperty("type", p.type());
                o.addProperty("name", p.name());
                o.addProperty("money", p.money());
                o.addProperty("gold", p.gold());
                o.addProperty("displayOrder", entities.size());
                o.addProperty("firstRechargeFlag", first ? 1 : 0);
                entities.add(o);
            }
        }
        if (entities.isEmpty()) {
            return Answer.error(ERR_SHOP, "no such product list");
        }
        return Answer.ok(list("entities", entities, r));
    }

    private List<Order> paidOrders(Accounts.User user) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values()) {
            if (user != null && o.uid == user.uid && o.paid) {
                out.add(0, o);
            }
        }
        return out;
    }

    /** The VIP mall: a tab per tier, each product payable on the channel the list is asked for. */
    private synchronized Answer vipProducts(Request r, Accounts.User user) {
        int channel = Integer.parseInt(r.arg(0));
        Wallet.Purse purse = wallet.of(user.uid);
        JsonObject data = new JsonObject();
        data.addProperty("vipEnabled", purse.isVip());
        data.addProperty("currentTier", purse.isVip() ? purse.vipTier : 0);
        data.addProperty("memberExpireAt", purse.vipUntil);
        JsonObject agreement = new JsonObject();
        agreement.addProperty("text", "开通即同意《会员服务协议》");
        data.add("agreement", agreement);
        JsonArray tabs = new JsonArray();
        for (int tier = 1; tier <= 2; tier++) {
            JsonObject tab = new JsonObject();
            tab.addProperty("membershipType", tier);
            tab.addProperty("title", tier == 1 ? "VIP" : "SVIP");
            JsonArray list = new JsonArray();
            for (Product p : products.values()) {
                if (p.tier() == tier) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", p.name());
                    o.addProperty("money", p.money());
                    o.addProperty("originalPrice", p.money() * 5 / 4);
                    o.addProperty("effectiveDays", p.vipDays());
                    o.addProperty("dailyPriceText", String.format(Locale.CHINA, "%.1f元/天", p.money() / 100.0 / p.vipDays()));
                    o.addProperty("displayOrder", list.size());
                    JsonArray channels = new JsonArray();
                    JsonObject c = new JsonObject();
                    c.addProperty("type", channel);
                    c.addProperty("productId", p.id());
                    channels.add(c);
                    o.add("channels", channels);
                    list.add(o);
                }
            }
            tab.add("products", list);
            tabs.add(tab);
        }
        data.add("tabs", tabs);
        JsonArray matrix = new JsonArray();
        String[][] rows = {{"每日能量", "+50", "+100"}, {"专属头像框", "1款", "全部"}, {"私聊电量", "+5", "+20"}};
        for (String[] row : rows) {
            JsonObject item = new JsonObject();
            item.addProperty("title", row[0]);
            JsonObject vip = new JsonObject();
            vip.addProperty("text", row[1]);
            JsonObject svip = new JsonObject();
            svip.addProperty("text", row[2]);
            item.add("vip", vip);
            item.add("svip", svip);
            matrix.add(item);
        }
        data.add("benefitMatrix", matrix);
        return Answer.ok(data);
    }

    /** Creates an unpaid order; Alipay gets the order string (with the notify URL), WeChat the prepay fields. */
    private synchronized Answer order(Request r, Accounts.User user, String channel) {
        Product p = products.get(intParam(r, "productId", -1));
        if (p == null) {
            return Answer.error(ERR_SHOP, "no such product");
        }
        Order o = new Order();
        o.no = "GD" + System.currentTimeMillis() + orders.size();
        o.uid = user.uid;
        o.product = p;
        o.channel = channel;
        o.time = System.currentTimeMillis();
        orders.put(o.no, o);
        JsonObject data = new JsonObject();
        if ("alipay".equals(channel)) {
            String yuan = String.format(Locale.US, "%.2f", p.money() / 100.0);
            data.addProperty("retMsg", "app_id=metaverse&method=alipay.trade.app.pay"
                    + "&notify_url=" + URLEncoder.encode(baseUrl + "/v2/recharge/metaverse/pay/alipay/notify", StandardCharsets.UTF_8)
                    + "&out_trade_no=" + o.no + "&subject=" + URLEncoder.encode(p.name(), StandardCharsets.UTF_8)
                    + "&total_amount=" + yuan);
        } else {
            data.addProperty("mchId", "metaverse");
            data.addProperty("prepayId", o.no);
            data.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            data.addProperty("timeStamp", String.valueOf(o.time / 1000));
            data.addProperty("sign", Integer.toHexString((o.no + o.time).hashCode()));
        }
        return Answer.ok(data);
    }

    /** The pay channel's notice that an order was paid: the order is credited once. */
    private synchronized Answer alipayNotify(Request r) {
        Order o = orders.get(r.param("out_trade_no"));
        if (o == null || !"alipay".equals(o.channel)) {
            return Answer.error(ERR_SHOP, "no such order");
        }
        String paid = String.format(Locale.US, "%.2f", o.product.money() / 100.0);
        if (!"TRADE_SUCCESS".equals(r.param("trade_status")) || !paid.equals(r.param("total_amount"))) {
            return Answer.error(ERR_SHOP, "not paid");
        }
        if (!o.paid) {
            o.paid = true;
            Wallet.Purse purse = wallet.of(o.uid);
            wallet.credit(o.uid, o.product.gold());
            purse.energy += o.product.energy();
            if (o.product.vipDays() > 0) {
                purse.vipUntil = Math.max(purse.vipUntil, System.currentTimeMillis()) + o.product.vipDays() * DAY;
                purse.vipTier = Math.max(purse.vipTier, o.product.tier());
            }
        }
        return Answer.ok(new JsonObject());
    }

    private synchronized Answer rechargeRecords(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (Order o : paidOrders(accounts.caller(r))) {
            JsonObject row = new JsonObject();
            row.addProperty("name", o.product.name());
            row.addProperty("gold", o.product.gold());
            row.addProperty("createDate", date(o.time));
            rows.add(row);
        }
        return Answer.ok(list("recordList", rows, r));
    }

    private Answer consumptions(Request r, Accounts.User user) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (wallet) {
            for (JsonObject c : wallet.of(user.uid).consumptions) {
                JsonObject row = new JsonObject();
                row.addProperty("consumptionName", c.get("title").getAsString());
                row.addProperty("consumptionType", 1);
                row.addProperty("tranId", "T" + c.get("createTime").getAsLong());
                row.addProperty("createDate", date(c.get("createTime").getAsLong()));
                row.addProperty("goldCoinCount", c.get("goldCoinNum").getAsLong());
                rows.add(row);
            }
        }
        return Answer.ok(list("recordList", rows, r));
    }

    private static JsonObject json(Prop p) {
        JsonObject o = new JsonObject();
        o.addProperty("propId", p.id());
        o.addProperty("type", p.type());
        o.addProperty("propName", p.name());
        o.addProperty("coin", p.coin());
        o.addProperty("effectiveTime", p.days());
        o.addProperty("propDesc", p.desc());
        o.addProperty("vipExclusive", p.vip());
        o.addProperty("buyType", 1);
        return o;
    }

    private synchronized Answer propList(Request r) {
        List<JsonObject> all = new ArrayList<>();
        for (Prop p : props.values()) {
            all.add(json(p));
        }
        return Answer.ok(list("propInfoList", all, r));
    }

    private JsonObject bag(long uid) {
        List<JsonObject> all = new ArrayList<>();
        for (Owned owned : customer(uid).bag.values()) {
            JsonObject o = json(owned.prop);
            o.addProperty("count", owned.count);
            o.addProperty("isUse", owned.isUse);
            o.addProperty("createDateline", owned.since / 1000);
            o.addProperty("expireDateline", owned.until / 1000);
            all.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("propInfoList", array(all));
        return data;
    }

    private static JsonArray array(List<JsonObject> all) {
        JsonArray a = new JsonArray();
        all.forEach(a::add);
        return a;
    }

    /** Puts a prop in the bag, or adds its days when it is there already. */
    private void give(long uid, Prop p, int days) {
        Owned owned = customer(uid).bag.computeIfAbsent(p.id(), k -> new Owned());
        long now = System.currentTimeMillis();
        if (owned.prop == null) {
            owned.prop = p;
            owned.since = now;
        }
        owned.count++;
        owned.until = Math.max(owned.until, now) + days * DAY;
    }

    private synchronized Answer buyProp(Request r, Accounts.User user) {
        Prop p = props.get((long) intParam(r, "propId", -1));
        if (p == null) {
            return Answer.error(ERR_SHOP, "no such prop");
        }
        if (p.vip() && !wallet.of(user.uid).isVip()) {
            return Answer.error(ERR_SHOP, "会员专属道具，请先开通会员");
        }
        Answer refused = wallet.debit(user.uid, p.coin(), "购买" + p.name());
        if (refused != null) {
            return refused;
        }
        give(user.uid, p, p.days());
        return Answer.ok(bag(user.uid));
    }

    private synchronized Answer inventory(Request r, Accounts.User user) {
        return Answer.ok(bag(user.uid));
    }

    /** isUse 1 puts the prop on (taking off the other of its type), any other value takes it off. */
    private synchronized Answer equip(Request r, Accounts.User user) {
        Map<Long, Owned> bag = customer(user.uid).bag;
        Owned owned = bag.get((long) intParam(r, "propId", -1));
        if (owned == null) {
            return Answer.error(ERR_SHOP, "背包里没有这个道具");
        }
        int use = intParam(r, "isUse", 0) == 1 ? 1 : 0;
        if (use == 1) {
            for (Owned other : bag.values()) {
                if (other.prop.type() == owned.prop.type()) {
                    other.isUse = 0;
                }
            }
        }
        owned.isUse = use;
        return Answer.ok(bag(user.uid));
    }

    private synchronized Answer packs(Request r, Map<Long, Prop> packs) {
        List<JsonObject> all = new ArrayList<>();
        for (Prop p : packs.values()) {
            int value = Integer.parseInt(p.desc());
            JsonObject o = new JsonObject();
            o.addProperty("propId", p.id());
            o.addProperty("propName", p.name());
            o.addProperty("propDesc", p.name());
            o.addProperty("propValue", value);
            o.addProperty("additionalValue", p.days() - value);
            o.addProperty("goldPrice", p.coin());
            all.add(o);
        }
        return Answer.ok(list("propList", all, r));
    }

    /** An energy or battery pack, paid in coins; days() holds what it gives, extra included. */
    private synchronized Answer buyPack(Request r, Accounts.User user, Map<Long, Prop> packs) {
        Prop p = packs.get((long) intParam(r, "propId", -1));
        int count = intParam(r, "count", 1);
        if (p == null || count < 1) {
            return Answer.error(ERR_SHOP, "no such pack");
        }
        Answer refused = wallet.debit(user.uid, (long) p.coin() * count, "购买" + p.name());
        if (refused != null) {
            return refused;
        }
        Wallet.Purse purse = wallet.of(user.uid);
        if (packs == energyPacks) {
            purse.energy += (long) p.days() * count;
        } else {
            purse.battery += (long) p.days() * count;
        }
        JsonObject data = new JsonObject();
        data.addProperty("energy", purse.energy);
        data.addProperty("battery", purse.battery);
        return Answer.ok(data);
    }

    private Answer vipInfo(Request r, Accounts.User user) {
        Wallet.Purse purse = wallet.of(user.uid);
        JsonObject data = new JsonObject();
        data.addProperty("isVip", purse.isVip());
        data.addProperty("expireTime", purse.vipUntil);
        data.addProperty("vipPrice", VIP_PROP_PRICE);
        data.addProperty("vipDesc", "30天会员特权");
        data.addProperty("vipPropId", VIP_PROP_ID);
        return Answer.ok(data);
    }

    /** VIP for coins: 30 days a count, from its end when it still runs. */
    private synchronized Answer buyVip(Request r, Accounts.User user) {
        int count = intParam(r, "count", 1);
        if (intParam(r, "propId", -1) != VIP_PROP_ID || count < 1) {
            return Answer.error(ERR_SHOP, "no such prop");
        }
        Answer refused = wallet.debit(user.uid, (long) VIP_PROP_PRICE * count, "兑换会员");
        if (refused != null) {
            return refused;
        }
        Wallet.Purse purse = wallet.of(user.uid);
        purse.vipUntil = Math.max(purse.vipUntil, System.currentTimeMillis()) + 30 * DAY * count;
        purse.vipTier = Math.max(purse.vipTier, 1);
        return vipInfo(r, user);
    }

    private String drawTip(Customer c, boolean ten) {
        if (c.keys >= (ten ? TEN_DRAW_KEYS : 1)) {
            return "";
        }
        return ten ? "钥匙不足，将消耗" + TEN_DRAW_PRICE + "金币十连抽" : "钥匙不足，将消耗" + DRAW_PRICE + "金币抽一次";
    }

    private synchronized Answer boxState(Request r, Accounts.User user) {
        Customer c = customer(user.uid);
        JsonObject data = new JsonObject();
        data.addProperty("uid", user.uid);
        data.addProperty("freeProgress", 1);
        data.addProperty("freeProgressMax", 1);
        data.addProperty("freeBoxCount", c.keys);
        data.addProperty("todayGeneratedCount", 1);
        data.addProperty("dailyFreeBoxMax", 1);
        data.addProperty("freePoolTitle", "钥匙抽奖");
        data.addProperty("paidPoolTitle", "金币抽奖");
        StringBuilder desc = new StringBuilder("奖池：");
        for (Prize p : pool) {
            desc.append(p.name()).append(' ');
        }
        data.addProperty("poolDesc", desc.toString().trim());
        data.addProperty("paidSinglePrice", DRAW_PRICE);
        data.addProperty("paidTenPrice", TEN_DRAW_PRICE);
        data.addProperty("paidTenKeyPrice", TEN_DRAW_KEYS);
        data.addProperty("onceDrawTip", drawTip(c, false));
        data.addProperty("tenDrawTip", drawTip(c, true));
        data.addProperty("freeButtonEnabled", c.keys > 0 ? 1 : 0);
        data.addProperty("serverTime", System.currentTimeMillis());
        data.addProperty("poolVersion", "1");
        return Answer.ok(data);
    }

    /** The prize at this point of the pool's summed weights. */
    private Prize pick(int at) {
        for (Prize p : pool) {
            if ((at -= p.weight()) < 0) {
                return p;
            }
        }
        return pool.get(0);
    }

    /** One or ten draws from the pool, by keys while they last, else in coins. */
    private synchronized Answer draw(Request r, Accounts.User user) {
        int n = intParam(r, "drawCount", 0);
        if (n != 1 && n != 10) {
            return Answer.error(ERR_SHOP, "drawCount is 1 or 10");
        }
        Customer c = customer(user.uid);
        int keys = n == 10 ? TEN_DRAW_KEYS : 1;
        int mode;
        int cost = 0;
        if (c.keys >= keys) {
            c.keys -= keys;
            mode = 1;
        } else {
            cost = n == 10 ? TEN_DRAW_PRICE : DRAW_PRICE;
            Answer refused = wallet.debit(user.uid, cost, n == 10 ? "宝箱十连抽" : "宝箱单抽");
            if (refused != null) {
                return refused;
            }
            mode = n == 10 ? 3 : 2;
        }
        int total = 0;
        for (Prize p : pool) {
            total += p.weight();
        }
        JsonArray rewards = new JsonArray();
        Map<String, JsonObject> aggregated = new LinkedHashMap<>();
        Wallet.Purse purse = wallet.of(user.uid);
        for (int i = 0; i < n; i++) {
            Prize prize = pick(random.nextInt(total));
            JsonObject o = new JsonObject();
            o.addProperty("rewardId", pool.indexOf(prize) + 1);
            o.addProperty("rewardKey", prize.key());
            o.addProperty("rewardName", prize.name());
            o.addProperty("rewardCategory", prize.category());
            o.addProperty("rewardCount", prize.count());
            o.addProperty("rarity", prize.rarity());
            o.addProperty("highlightFlag", prize.rarity() >= 3);
            o.addProperty("aggregateKey", prize.key());
            o.addProperty("desc", prize.name());
            boolean duplicate = prize.propId() != 0 && c.bag.containsKey(prize.propId());
            o.addProperty("duplicateFlag", duplicate);
            o.addProperty("convertedFlag", duplicate);
            if (duplicate) {
                purse.energy += DUPLICATE_ENERGY;
                o.addProperty("convertedEnergy", DUPLICATE_ENERGY);
                o.addProperty("convertedDesc", "已拥有，转为能量x" + DUPLICATE_ENERGY);
                o.addProperty("desc", prize.name() + "（已拥有，转为能量x" + DUPLICATE_ENERGY + "）");
            } else if (prize.category() == 1) {
                purse.energy += prize.count();
            } else if (prize.category() == 3) {
                purse.battery += prize.count();
            } else {
                give(user.uid, props.get(prize.propId()), 7);
                o.addProperty("rewardDuration", 7);
            }
            rewards.add(o);
            JsonObject a = aggregated.computeIfAbsent(prize.key(), k -> {
                JsonObject row = new JsonObject();
                row.addProperty("aggregateKey", k);
                row.addProperty("rewardName", prize.name());
                row.addProperty("rewardCategory", prize.category());
                row.addProperty("totalCount", 0);
                return row;
            });
            a.addProperty("totalCount", a.get("totalCount").getAsInt() + prize.count());
            a.addProperty("countDesc", "x" + a.get("totalCount").getAsInt());
            a.addProperty("highlightFlag", prize.rarity() >= 3);
            a.addProperty("hasDuplicateConversion", duplicate || a.has("hasDuplicateConversion") && a.get("hasDuplicateConversion").getAsBoolean());
        }
        JsonObject record = new JsonObject();
        record.addProperty("recordId", c.draws.size() + 1);
        record.addProperty("drawMode", mode);
        record.addProperty("drawCount", n);
        record.addProperty("costAmount", mode == 1 ? keys : cost);
        record.addProperty("createTimestamp", System.currentTimeMillis());
        record.add("aggregatedRewards", array(new ArrayList<>(aggregated.values())));
        c.draws.add(0, record);
        JsonObject data = new JsonObject();
        data.addProperty("keyCountAfter", c.keys);
        data.addProperty("onceDrawTip", drawTip(c, false));
        data.addProperty("tenDrawTip", drawTip(c, true));
        data.add("rawRewards", rewards);
        return Answer.ok(data);
    }

    private synchronized Answer drawRecords(Request r, Accounts.User user) {
        return Answer.ok(list("entities", customer(user.uid).draws, r));
    }

    /** The loot box the companion sends: one a day, there while its key is not used. */
    private synchronized Answer lootBox(Request r, Accounts.User user) {
        Customer c = customer(user.uid);
        JsonObject data = new JsonObject();
        data.addProperty("title", "宝箱");
        data.addProperty("description", c.keys > 0 ? "你有" + c.keys + "把钥匙，快去开宝箱吧" : "今天的宝箱已领完，明天再来");
        data.addProperty("isBoxExist", c.keys > 0);
        data.addProperty("isBoxCountLimit", c.keys == 0);
        data.addProperty("haveSendBoxNum", 1);
        return Answer.ok(data);
    }

    /** The invite card's daily energy: once a day. */
    private synchronized Answer dailyClaim(Request r, Accounts.User user) {
        Customer c = customer(user.uid);
        if (LocalDate.now().equals(c.claimDay)) {
            return Answer.error(ERR_SHOP, "今天已经领取过了");
        }
        c.claimDay = LocalDate.now();
        wallet.of(user.uid).energy += DAILY_CLAIM_ENERGY;
        JsonObject data = new JsonObject();
        data.addProperty("energy", DAILY_CLAIM_ENERGY);
        return Answer.ok(data);
    }

    /** A session for one rewarded video: the reward is energy once the ad SDK reports it watched. */
    private synchronized Answer adSession(Request r, Accounts.User user) {
        Customer c = customer(user.uid);
        c.adSessions++;
        String token = UUID.randomUUID().toString();
        JsonObject data = new JsonObject();
        data.addProperty("sessionToken", token);
        data.addProperty("expireAt", System.currentTimeMillis() + 30 * 60_000L);
        data.addProperty("watchIndex", c.adSessions);
        data.addProperty("codeId", "reward_" + r.param("scene"));
        data.addProperty("userIdForSdk", String.valueOf(user.uid));
        data.addProperty("extraForSdk", token);
        JsonArray rewards = new JsonArray();
        JsonObject reward = new JsonObject();
        reward.addProperty("type", "ENERGY");
        reward.addProperty("amount", 10);
        reward.addProperty("ttlHours", 24);
        rewards.add(reward);
        data.add("rewards", rewards);
        return Answer.ok(data);
    }
}
