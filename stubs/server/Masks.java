/*
 * Stands in for the persona ("mask") part of the app's backend server: the identities a user sets for
 * himself with each companion, kept in memory.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer.Answer;
import server.BackendServer.Request;

/** A user keeps at most MAX masks a companion; creating and editing them is for VIP members. */
public class Masks {
    static final int MAX = 3;
    static final int ERR_LIMIT = -10050001;
    static final int ERR_NOT_MEMBER = -10050002;

    private final Accounts accounts;
    private final Wallet wallet;
    private final List<JsonObject> masks = new ArrayList<>();
    private long nextId = 1;

    Masks(Accounts accounts, Wallet wallet) {
        this.accounts = accounts;
        this.wallet = wallet;
    }

    void register(BackendServer server) {
        server.route(Companions.AC + "/mask/create", accounts.signedIn((r, user) -> save(r, user, true)));
        server.route(Companions.AC + "/mask/update", accounts.signedIn((r, user) -> save(r, user, false)));
        server.route(Companions.AC + "/mask/delete", accounts.signedIn(this::delete));
        server.route(Companions.AC + "/mask/{uid}/{companion}/home", accounts.signedIn(this::home));
        server.route(Companions.AC + "/mask/{uid}/{companion}/{id}", accounts.signedIn(this::one));
    }

    private List<JsonObject> of(long uid, String companion) {
        return Companions.owned(masks, "ownerUid", uid, "companionUid", companion);
    }

    private JsonObject find(long uid, String id) {
        for (JsonObject m : masks) {
            if (m.get("ownerUid").getAsLong() == uid && m.get("id").getAsString().equals(id)) {
                return m;
            }
        }
        return null;
    }

    private synchronized Answer home(Request r, Accounts.User user) {
        JsonArray list = new JsonArray();
        of(user.uid, r.arg(1)).forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("masks", list);
        data.addProperty("count", list.size());
        data.addProperty("maxCount", MAX);
        data.addProperty("member", wallet.of(user.uid).isVip());
        return Answer.ok(data);
    }

    private synchronized Answer one(Request r, Accounts.User user) {
        JsonObject m = find(user.uid, r.arg(2));
        return m == null ? Answer.error(Accounts.ERR_PARAM, "no such mask") : Answer.ok(m);
    }

    private synchronized Answer save(Request r, Accounts.User user, boolean create) {
        String nickname = r.param("nickname");
        String companion = r.param("companionUid");
        if (nickname == null || nickname.isBlank() || companion == null) {
            return Answer.error(Accounts.ERR_PARAM, "昵称不能为空");
        }
        if (!wallet.of(user.uid).isVip()) {
            return Answer.error(ERR_NOT_MEMBER, "开通会员后可设置身份");
        }
        JsonObject m;
        if (create) {
            if (of(user.uid, companion).size() >= MAX) {
                return Answer.error(ERR_LIMIT, "最多创建" + MAX + "个身份");
            }
            m = new JsonObject();
            m.addProperty("id", nextId++);
            m.addProperty("ownerUid", user.uid);
            m.addProperty("companionUid", companion);
            m.addProperty("createTimestamp", System.currentTimeMillis());
            masks.add(m);
        } else if ((m = find(user.uid, r.param("id"))) == null) {
            return Answer.error(Accounts.ERR_PARAM, "no such mask");
        }
        m.addProperty("nickname", nickname);
        m.addProperty("gender", Companions.parseInt(r.param("gender"), 0));
        m.addProperty("identityDescription", r.param("identityDescription"));
        m.addProperty("modifyTimestamp", System.currentTimeMillis());
        return Answer.ok(m);
    }

    private synchronized Answer delete(Request r, Accounts.User user) {
        JsonObject m = find(user.uid, r.param("id"));
        if (m == null) {
            return Answer.error(Accounts.ERR_PARAM, "no such mask");
        }
        masks.remove(m);
        return Answer.ok(new JsonObject());
    }
}
