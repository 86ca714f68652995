/*
 * Stands in for the app's backend image upload (/v2/image/{kind}/{uid}): files are kept in memory and
 * served back by URL from this server.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer.Answer;
import server.BackendServer.Request;

/**
 * Each upload (multipart part "image", or "uploadedFile") is kept under a new name; the answer's "str" is the
 * URL that serves it back at /files/{name}.
 */
public class Uploads {
    private final Accounts accounts;
    private final List<byte[]> files = new ArrayList<>();
    private String baseUrl;

    Uploads(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(BackendServer server) {
        baseUrl = server.baseUrl();
        server.route("/v2/image/{kind}/{uid}", accounts.signedIn((r, user) -> upload(r)));
        server.rawRoute("/files/{name}", this::file);
    }

    private synchronized Answer upload(Request r) {
        byte[] file = r.files.containsKey("image") ? r.files.get("image") : r.files.get("uploadedFile");
        if (file == null) {
            return Answer.error(Accounts.ERR_PARAM, "no file");
        }
        JsonObject data = new JsonObject();
        data.addProperty("str", store(file, r.arg(0)));
        return Answer.ok(data);
    }

    /** Keeps the bytes and gives the URL that serves them. */
    public synchronized String store(byte[] bytes, String kind) {
        files.add(bytes);
        return baseUrl + "/files/" + kind + "-" + (files.size() - 1) + ".png";
    }

    private synchronized byte[] file(Request r) {
        return bytes(r.arg(0));
    }

    /** The bytes served at a URL (or file name) this server gave, or null. */
    public synchronized byte[] bytes(String name) {
        try {
            int i = Integer.parseInt(name.substring(name.lastIndexOf('-') + 1, name.lastIndexOf('.')));
            return files.get(i);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
