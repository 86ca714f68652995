/*
 * Stands in for the balances the app's backend server keeps for each user: gold coins, energy,
 * private-chat battery and VIP, with the record of what was spent, in memory.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.BackendServer.Answer;

/**
 * Every area that sells for coins debits here; a debit beyond the balance is refused with the status
 * the app checks for (-550015). A new account starts with the server's sign-up grant of coins.
 */
public class Wallet {
    public static final int ERR_NOT_ENOUGH_COINS = -550015;
    public static final long SIGN_UP_COINS = 500;

    /** One user's balances and spending. */
    public static class Purse {
        public long coins = SIGN_UP_COINS;
        public long energy;
        public long battery;
        /** When VIP ends, in ms since the epoch; 0 when the user never had it. */
        public long vipUntil;
        /** The VIP tier bought last: 1 VIP, 2 SVIP. */
        public int vipTier;
        public final List<JsonObject> consumptions = new ArrayList<>();

        public boolean isVip() {
            return vipUntil > System.currentTimeMillis();
        }
    }

    private final Map<Long, Purse> purses = new HashMap<>();

    public synchronized Purse of(long uid) {
        return purses.computeIfAbsent(uid, k -> new Purse());
    }

    /** Takes coins for what was bought; null when done, else the error answer to send. */
    public synchronized Answer debit(long uid, long coins, String what) {
        Purse purse = of(uid);
        if (coins < 0 || purse.coins < coins) {
            return Answer.error(ERR_NOT_ENOUGH_COINS, "not enough gold coins");
        }
        purse.coins -= coins;
        JsonObject record = new JsonObject();
        record.addProperty("title", what);
        record.addProperty("goldCoinNum", coins);
        record.addProperty("createTime", System.currentTimeMillis());
        purse.consumptions.add(0, record);
        return null;
    }

    public synchronized void credit(long uid, long coins) {
        of(uid).coins += coins;
    }
}
