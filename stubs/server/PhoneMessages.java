/*
 * Stands in for the companion phone's message actions of the app's backend server
 * (ds/aicompanion/phone/message/action): a red packet or transfer in a phone chat is taken, paying
 * its coins, and the message the IM part keeps says so from then on.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import server.BackendServer.Answer;
import server.BackendServer.Request;

/**
 * The amount comes from the message the IM part stored, not from the request: each started unit of
 * it is one coin. The user's own red packet or transfer is paid from its coins (-550015 beyond the
 * balance); one the companion sent is paid to the user. A message is taken once.
 */
public class PhoneMessages {
    public static final int ERR_TAKEN = -550020;

    private final Accounts accounts;
    private final Im im;
    private final Wallet wallet;

    PhoneMessages(Accounts accounts, Im im, Wallet wallet) {
        this.accounts = accounts;
        this.im = im;
        this.wallet = wallet;
    }

    void register(BackendServer server) {
        server.route("/v2/ds/aicompanion/phone/message/action", accounts.signedIn(this::action));
    }

    private Answer action(Request r, Accounts.User user) {
        String uid = String.valueOf(user.uid);
        String kind = r.param("contentType");
        synchronized (im) {
            Im.Msg m = im.find(String.valueOf(r.param("msgKey")));
            if (m == null || m.groupId != null || !(uid.equals(m.sender) || uid.equals(m.receiver))) {
                return Answer.error(Accounts.ERR_PARAM, "no such message");
            }
            JsonObject payload = JsonParser.parseString(m.custom).getAsJsonObject();
            JsonObject item = payload.getAsJsonObject("data").getAsJsonArray("content").get(0).getAsJsonObject();
            if (!item.get("type").getAsString().equals(kind)) {
                return Answer.error(Accounts.ERR_PARAM, "the message is no " + kind);
            }
            JsonObject value = JsonParser.parseString(item.get("value").getAsString()).getAsJsonObject();
            if (value.has("status") && value.get("status").getAsInt() != 0) {
                return Answer.error(ERR_TAKEN, "already received");
            }
            long coins = (long) Math.ceil(Double.parseDouble(value.get("amount").getAsString()));
            if (uid.equals(m.sender)) {
                Answer refused = wallet.debit(user.uid, coins, kind);
                if (refused != null) {
                    return refused;
                }
            } else {
                wallet.credit(user.uid, coins);
            }
            value.addProperty("status", 1);
            item.addProperty("value", value.toString());
            m.custom = payload.toString();
            JsonObject data = new JsonObject();
            data.addProperty("msgKey", m.id);
            data.addProperty("status", 1);
            data.addProperty("goldCoin", wallet.of(user.uid).coins);
            return Answer.ok(data);
        }
    }
}
