/*
 * Stands in for the character-card part of the app's backend server (ds/aicompanion/characterCard/*):
 * each companion's pool of cards, what each user bought or drew and which card it wears, in memory.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import server.BackendServer.Answer;
import server.BackendServer.Request;

/**
 * Every companion gets the same kinds of cards: three sold directly (two in limited stock) and three
 * that only a draw gives, announced by the companion's IM notice once drawn. A purchase or a draw
 * debits the caller's coins; a user owns a card once (its user card id is what equip takes), and
 * wears at most one card per companion.
 */
public class Cards {
    static final String CC = Companions.AC + "/characterCard";
    static final int DRAW_PRICE = 150;
    static final int ERR_OWNED = -550020;
    static final int ERR_SOLD_OUT = -550021;
    static final int ERR_NO_CARD = -550022;

    /** name, price, stock (0: unlimited), sold directly, colour of its picture */
    private static final Object[][] KINDS = {
            {"晨光", 120, 5, true, 0xFFB74D}, {"夜色", 200, 0, true, 0x5C6BC0}, {"雨天", 300, 2, true, 0x4DB6AC},
            {"星空", 0, 0, false, 0x283593}, {"海边", 0, 0, false, 0x0288D1}, {"初雪", 0, 0, false, 0xECEFF1}};

    static class Def {
        long id;
        String companionUid;
        int kind;
        String image;
        int sold;
    }

    static class Owned {
        long id;
        long uid;
        Def def;
        long time;
    }

    private final Accounts accounts;
    private final Wallet wallet;
    private final Companions companions;
    private final Uploads uploads;
    private final Im im;
    private final Random random = new Random();
    private final Map<String, List<Def>> pools = new HashMap<>();
    private final List<Owned> owned = new ArrayList<>();
    /** "uid/companionUid" -> the user card worn. */
    private final Map<String, Owned> worn = new HashMap<>();
    private long nextDef = 1;

    Cards(Accounts accounts, Wallet wallet, Companions companions, Uploads uploads, Im im) {
        this.accounts = accounts;
        this.wallet = wallet;
        this.companions = companions;
        this.uploads = uploads;
        this.im = im;
    }

    void register(BackendServer server) {
        server.route(Companions.AC + "/{uid}/{a}/characterCard/home", accounts.signedIn(this::home));
        server.route(CC + "/buy", accounts.signedIn(this::buy));
        server.route(CC + "/draw", accounts.signedIn(this::draw));
        server.route(CC + "/equip", accounts.signedIn((r, user) -> equip(r, user, true)));
        server.route(CC + "/unequip", accounts.signedIn((r, user) -> equip(r, user, false)));
    }

    private List<Def> pool(String companionUid) {
        return pools.computeIfAbsent(companionUid, c -> {
            List<Def> list = new ArrayList<>();
            for (int k = 0; k < KINDS.length; k++) {
                Def d = new Def();
                d.id = nextDef++;
                d.companionUid = c;
                d.kind = k;
                d.image = uploads.store(picture((Integer) KINDS[k][4]), "card");
                list.add(d);
            }
            return list;
        });
    }

    /** A plain picture of one colour for a card. */
    static byte[] picture(int rgb) {
        BufferedImage image = new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 60, 90);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private Owned mine(long uid, Def d) {
        for (Owned o : owned) {
            if (o.uid == uid && o.def == d) {
                return o;
            }
        }
        return null;
    }

    private JsonObject toJson(Def d, Owned o, long uid) {
        Object[] kind = KINDS[d.kind];
        int stock = (Integer) kind[2];
        Companions.Companion c = companions.find(d.companionUid);
        JsonObject j = new JsonObject();
        j.addProperty("id", o != null ? o.id : d.id);
        j.addProperty("cardDefId", d.id);
        j.addProperty("companionUid", Long.parseLong(d.companionUid));
        j.addProperty("companionName", c == null ? "" : c.name);
        j.addProperty("companionAvatar", "");
        j.addProperty("cardName", (String) kind[0]);
        j.addProperty("imageUrl", d.image);
        j.addProperty("thumbUrl", d.image);
        j.addProperty("videoUrl", "");
        j.addProperty("price", (Integer) kind[1]);
        j.addProperty("saleType", stock == 0 ? 1 : 0);
        j.addProperty("totalStock", stock);
        j.addProperty("soldCount", d.sold);
        j.addProperty("soldOut", stock > 0 && d.sold >= stock);
        j.addProperty("owned", mine(uid, d) != null);
        j.addProperty("equipped", o != null && worn.get(uid + "/" + d.companionUid) == o);
        j.addProperty("sourceType", (Boolean) kind[3] ? 1 : 2);
        j.addProperty("createTimestamp", o != null ? o.time : 0);
        return j;
    }

    private synchronized Answer home(Request r, Accounts.User user) {
        String companionUid = r.arg(1);
        if (companions.find(companionUid) == null) {
            return Answer.error(Accounts.ERR_PARAM, "no such companion");
        }
        JsonArray direct = new JsonArray();
        JsonArray mine = new JsonArray();
        for (Def d : pool(companionUid)) {
            if ((Boolean) KINDS[d.kind][3]) {
                direct.add(toJson(d, null, user.uid));
            }
        }
        for (Owned o : owned) {
            if (o.uid == user.uid && o.def.companionUid.equals(companionUid)) {
                mine.add(toJson(o.def, o, user.uid));
            }
        }
        Owned w = worn.get(user.uid + "/" + companionUid);
        JsonObject data = new JsonObject();
        data.addProperty("companionUid", Long.parseLong(companionUid));
        data.addProperty("companionName", companions.find(companionUid).name);
        for (String flag : new String[]{"featureEnabled", "unlocked", "drawEnabled", "characterCardUnlocked",
                "characterCardBuyEnabled", "characterCardDrawEnabled"}) {
            data.addProperty(flag, true);
        }
        data.addProperty("drawPrice", DRAW_PRICE);
        data.addProperty("equippedCardId", w == null ? 0 : w.id);
        data.addProperty("equippedCardImageUrl", w == null ? "" : w.def.image);
        data.addProperty("equippedCardVideoUrl", "");
        data.addProperty("ownedCardCount", mine.size());
        data.add("directCards", direct);
        data.add("myCards", mine);
        return Answer.ok(data);
    }

    private Owned give(long uid, Def d) {
        Owned o = new Owned();
        o.id = owned.size() + 1;
        o.uid = uid;
        o.def = d;
        o.time = System.currentTimeMillis();
        owned.add(o);
        return o;
    }

    /** Buys the card cardDefId for its price, once per user, while stock lasts. */
    private synchronized Answer buy(Request r, Accounts.User user) {
        String companionUid = r.param("companionUid");
        Def d = null;
        for (Def each : companions.find(companionUid) == null ? List.<Def>of() : pool(companionUid)) {
            if (String.valueOf(each.id).equals(r.param("cardDefId")) && (Boolean) KINDS[each.kind][3]) {
                d = each;
            }
        }
        if (d == null) {
            return Answer.error(ERR_NO_CARD, "no such card");
        }
        int stock = (Integer) KINDS[d.kind][2];
        if (mine(user.uid, d) != null) {
            return Answer.error(ERR_OWNED, "card already owned");
        }
        if (stock > 0 && d.sold >= stock) {
            return Answer.error(ERR_SOLD_OUT, "card sold out");
        }
        Answer refused = wallet.debit(user.uid, (Integer) KINDS[d.kind][1], "角色卡 " + KINDS[d.kind][0]);
        if (refused != null) {
            return refused;
        }
        d.sold++;
        return Answer.ok(toJson(d, give(user.uid, d), user.uid));
    }

    /** Draws, for the draw price, one of the companion's draw-only cards the caller doesn't own yet. */
    private synchronized Answer draw(Request r, Accounts.User user) {
        String companionUid = r.param("companionUid");
        List<Def> left = new ArrayList<>();
        for (Def d : companions.find(companionUid) == null ? List.<Def>of() : pool(companionUid)) {
            if (!(Boolean) KINDS[d.kind][3] && mine(user.uid, d) == null) {
                left.add(d);
            }
        }
        if (left.isEmpty()) {
            return Answer.error(ERR_OWNED, "every card of the draw is owned");
        }
        Answer refused = wallet.debit(user.uid, DRAW_PRICE, "角色卡抽卡");
        if (refused != null) {
            return refused;
        }
        Def d = left.get(random.nextInt(left.size()));
        JsonObject card = toJson(d, give(user.uid, d), user.uid);
        // the app says the drawn card is being made; the companion's notice (500/11) tells it is ready
        im.notify(companionUid, user.uid, 500, 11, card.toString());
        return Answer.ok(card);
    }

    /** Wears the caller's card userCardId for its companion, or takes off the one worn. */
    private synchronized Answer equip(Request r, Accounts.User user, boolean on) {
        String key = user.uid + "/" + r.param("companionUid");
        if (!on) {
            worn.remove(key);
            return Answer.ok(new JsonObject());
        }
        for (Owned o : owned) {
            if (o.uid == user.uid && String.valueOf(o.id).equals(r.param("userCardId"))
                    && key.equals(user.uid + "/" + o.def.companionUid)) {
                worn.put(key, o);
                return Answer.ok(new JsonObject());
            }
        }
        return Answer.error(ERR_NO_CARD, "no such card of yours");
    }
}
