/*
 * Stands in for the gift part of the app's backend server: the gift shop, gifts sent to a companion
 * (paid in coins from the Wallet) and each user's record of them, in memory.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.BackendServer.Answer;
import server.BackendServer.Request;

/** A gift costs its price times the count; the records list what a user sent, newest first, by page. */
public class Gifts {
    private static final String[][] SHOP = {
        // name, price in coins, intimacy
        {"玫瑰", "10", "1"}, {"奶茶", "30", "3"}, {"吉他拨片", "66", "7"}, {"星星灯", "188", "20"},
    };

    private final Accounts accounts;
    private final Wallet wallet;
    private final Companions companions;
    private final Map<Long, List<JsonObject>> records = new HashMap<>();

    Gifts(Accounts accounts, Wallet wallet, Companions companions) {
        this.accounts = accounts;
        this.wallet = wallet;
        this.companions = companions;
    }

    void register(BackendServer server) {
        server.route(Companions.AC + "/gift/shop/list", accounts.signedIn(this::shop));
        server.route(Companions.AC + "/gift/send", accounts.signedIn(this::send));
        server.route(Companions.AC + "/gift/record/list", accounts.signedIn(this::records));
    }

    private static JsonObject gift(int i) {
        JsonObject o = new JsonObject();
        o.addProperty("giftId", i + 1);
        o.addProperty("giftName", SHOP[i][0]);
        o.addProperty("giftIcon", "");
        o.addProperty("description", SHOP[i][0] + "，亲密度+" + SHOP[i][2]);
        o.addProperty("intimacyValue", Integer.parseInt(SHOP[i][2]));
        o.addProperty("price", Integer.parseInt(SHOP[i][1]));
        return o;
    }

    private synchronized Answer shop(Request r, Accounts.User user) {
        JsonArray gifts = new JsonArray();
        for (int i = 0; i < SHOP.length; i++) {
            gifts.add(gift(i));
        }
        JsonObject data = new JsonObject();
        data.add("gifts", gifts);
        data.addProperty("goldCoinBalance", wallet.of(user.uid).coins);
        JsonArray counts = new JsonArray();
        for (int n : new int[] {1, 5, 10}) {
            counts.add(n);
        }
        data.add("allowedCounts", counts);
        return Answer.ok(data);
    }

    /** Debits price times count; beyond the balance the Wallet's -550015 comes back and nothing is kept. */
    private synchronized Answer send(Request r, Accounts.User user) {
        Companions.Companion c = companions.find(r.param("agentUid"));
        int id = Companions.parseInt(r.param("giftId"), 0);
        int count = Companions.parseInt(r.param("count"), 0);
        if (c == null || id < 1 || id > SHOP.length || count < 1) {
            return Answer.error(Accounts.ERR_PARAM, "no such companion, gift or count");
        }
        JsonObject gift = gift(id - 1);
        Answer refused = wallet.debit(user.uid, (long) gift.get("price").getAsInt() * count, "赠送" + SHOP[id - 1][0]);
        if (refused != null) {
            return refused;
        }
        List<JsonObject> mine = records.computeIfAbsent(user.uid, k -> new ArrayList<>());
        JsonObject rec = gift.deepCopy();
        rec.remove("price");
        rec.remove("description");
        rec.addProperty("id", mine.size() + 1);
        rec.addProperty("uid", user.uid);
        rec.addProperty("companionUid", Long.parseLong(c.uid));
        rec.addProperty("companionName", c.name);
        rec.addProperty("giftCount", count);
        rec.addProperty("intimacyValue", gift.get("intimacyValue").getAsInt() * count);
        rec.addProperty("recordSource", r.param("sendType"));
        rec.addProperty("messageText", "送给" + c.name + " " + SHOP[id - 1][0] + "×" + count);
        rec.addProperty("createTime", System.currentTimeMillis());
        mine.add(0, rec);
        JsonObject data = new JsonObject();
        data.addProperty("goldCoinBalance", wallet.of(user.uid).coins);
        return Answer.ok(data);
    }

    /** The gifts uid sent to the companion, newest first. */
    synchronized List<JsonObject> recordsOf(long uid, String companion) {
        return Companions.owned(records.getOrDefault(uid, List.of()), "uid", uid, "companionUid", companion);
    }

    /** The caller's gifts to companionUid, a page of pageSize. */
    private synchronized Answer records(Request r, Accounts.User user) {
        JsonObject data = new JsonObject();
        data.add("records", Companions.page(recordsOf(user.uid, r.param("companionUid")), r, data));
        return Answer.ok(data);
    }
}
