/*
 * Stands in for the dynamic-space part of the app's backend server (dy/metaverse/dynamicspace/*, the
 * home feed /v2/contents, the same-style templates, the users' avatars and the VOD upload token):
 * posts, comments, replies and praises, kept in memory.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;

import server.BackendServer.Answer;
import server.BackendServer.Request;

/**
 * A post is images (fileType 2, contentUrl the comma-joined image URLs) or a video (fileType 1, by the
 * VOD video id). Category 7 lists a user's own posts, category 6 the posts it praised. A comment
 * with a commentId is a reply, kept under the top comment of its thread (originId).
 */
public class Posts {
    static final String DY = "/v2/dy/metaverse/dynamicspace";
    static final int ERR_NOT_FOUND = -560001;
    static final int ERR_NOT_YOURS = -560002;
    static final int ERR_PRAISE = -560003;
    static final int ERR_EMPTY = -560004;
    /** text, colour of the template's picture */
    private static final Object[][] TEMPLATES = {{"海边日落", 0xFF8A65}, {"雪山合影", 0x90CAF9}, {"樱花街角", 0xF48FB1}};

    static class Post {
        long id;
        long uid;
        String nickname;
        String avatar;
        String text;
        String contentUrl;
        String thumbUrl;
        int fileType;
        long time;
        final Set<Long> praisedBy = new HashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static class Comment {
        long id;
        long uid;
        String nickname;
        String avatar;
        String text;
        long time;
        Comment origin;
        Comment refer;
        final Set<Long> praisedBy = new HashSet<>();
        final List<Comment> replies = new ArrayList<>();
    }

    private final Accounts accounts;
    private final Uploads uploads;
    private final Pages pages;
    private final List<Post> posts = new ArrayList<>();
    private final Map<Long, Comment> comments = new HashMap<>();
    /** uid -> the avatars it uploaded, newest first: {id, url}. */
    private final Map<Long, List<JsonObject>> avatars = new HashMap<>();
    private final JsonArray templates = new JsonArray();
    private long nextId = 1;

    Posts(Accounts accounts, Uploads uploads, Pages pages) {
        this.accounts = accounts;
        this.uploads = uploads;
        this.pages = pages;
    }

    void register(BackendServer server) {
        server.route(DY + "/users/{uid}/contents", accounts.signedIn(this::userContents));
        server.route(DY + "/users/{uid}/token", accounts.signedIn(this::token));
        server.route(DY + "/contents", accounts.signedIn((r, user) -> list(r, user, null)));
        server.route("/v2/contents", accounts.signedIn((r, user) -> list(r, user, null)));
        server.route(DY + "/contents/{id}/delete", accounts.signedIn(this::delete));
        server.route(DY + "/contents/{id}/praises", accounts.signedIn(this::praisePost));
        server.route(DY + "/contents/{id}/comments", accounts.signedIn(this::comments));
        server.route(DY + "/contents/{id}/comments/{c}", accounts.signedIn(this::replies));
        server.route(DY + "/comments/{c}/praises", accounts.signedIn(this::praiseComment));
        server.route(DY + "/comments/{c}/praises/{uid}", accounts.signedIn(this::praiseComment));
        server.route("/v2/front/metaverse/ai/templates", accounts.signedIn(this::templates));
        server.route(Accounts.DU + "/{uid}/avatars", accounts.signedIn(this::avatars));
        server.route("/v2/image/uploadAvatar/{uid}", accounts.signedIn(this::uploadAvatar));
        server.route("/v2/share/h5", accounts.signedIn(this::share));
    }

    private JsonObject toJson(Post p, long viewer) {
        JsonObject j = new JsonObject();
        j.addProperty("id", p.id);
        j.addProperty("uid", p.uid);
        j.addProperty("nickName", p.nickname);
        j.addProperty("avatar", p.avatar);
        j.addProperty("text", p.text);
        j.addProperty("title", p.text);
        j.addProperty("contentUrl", p.contentUrl);
        j.addProperty("thumbUrl", p.thumbUrl);
        j.addProperty("fileType", p.fileType);
        j.addProperty("publishTimestamp", p.time);
        j.addProperty("praisesCount", p.praisedBy.size());
        j.addProperty("hasPraised", p.praisedBy.contains(viewer));
        j.addProperty("commentsCount", p.comments.size());
        j.add("shareList", new JsonArray());
        return j;
    }

    private JsonObject toJson(Comment c, long viewer) {
        JsonObject j = new JsonObject();
        j.addProperty("id", c.id);
        j.addProperty("uid", c.uid);
        j.addProperty("nickname", c.nickname);
        j.addProperty("avatar", c.avatar);
        j.addProperty("text", c.text);
        j.addProperty("createTimestamp", c.time);
        j.addProperty("originId", c.origin == null ? 0 : c.origin.id);
        if (c.refer != null) {
            j.addProperty("referId", c.refer.id);
            j.addProperty("referUid", c.refer.uid);
            j.addProperty("referNickname", c.refer.nickname);
        }
        j.addProperty("praiseCount", c.praisedBy.size());
        j.addProperty("hasPraised", c.praisedBy.contains(viewer));
        j.addProperty("commentCount", c.replies.size());
        return j;
    }

    /** The page [startIndex, startIndex + recordNum) of a list. */
    private static <T> List<T> page(Request r, List<T> all) {
        int from = Math.max(0, Companions.parseInt(r.param("startIndex"), 0));
        int to = Math.min(all.size(), from + Math.max(1, Companions.parseInt(r.param("recordNum"), 20)));
        return from >= to ? List.of() : all.subList(from, to);
    }

    private Post post(String id) {
        for (Post p : posts) {
            if (String.valueOf(p.id).equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** GET lists the user's posts (category 7) or the posts it praised (category 6); POST publishes. */
    private synchronized Answer userContents(Request r, Accounts.User user) {
        if (!"POST".equals(r.method)) {
            long owner = Long.parseLong(r.arg(0));
            return list(r, user, p -> "6".equals(r.param("category")) ? p.praisedBy.contains(owner) : p.uid == owner);
        }
        if (user.uid != Long.parseLong(r.arg(0))) {
            return Answer.error(ERR_NOT_YOURS, "not your space");
        }
        Post p = new Post();
        p.fileType = Companions.parseInt(r.param("fileType"), 2);
        p.contentUrl = p.fileType == 1 ? r.param("videoId") : r.param("contentUrl");
        if (p.contentUrl == null || p.contentUrl.isEmpty()) {
            return Answer.error(ERR_EMPTY, "nothing to publish");
        }
        p.thumbUrl = p.fileType == 1 ? r.param("thumbUrl") : p.contentUrl.split(",")[0];
        p.id = nextId++;
        p.uid = user.uid;
        p.nickname = user.nickname;
        p.avatar = user.avatar;
        p.text = r.param("text") == null ? "" : r.param("text");
        p.time = System.currentTimeMillis();
        posts.add(0, p);
        return Answer.ok(toJson(p, user.uid));
    }

    /** Posts, newest first, that pass the filter (all when null), or those named in contentIds. */
    private synchronized Answer list(Request r, Accounts.User user, java.util.function.Predicate<Post> filter) {
        String ids = r.param("contentIds");
        List<Post> found = new ArrayList<>();
        for (Post p : posts) {
            boolean named = ids == null || List.of(ids.split(",")).contains(String.valueOf(p.id));
            if (named && (filter == null || filter.test(p))) {
                found.add(p);
            }
        }
        JsonArray list = new JsonArray();
        for (Post p : page(r, found)) {
            list.add(toJson(p, user.uid));
        }
        return Companions.entities(list);
    }

    private synchronized Answer delete(Request r, Accounts.User user) {
        Post p = post(r.arg(0));
        if (p == null) {
            return Answer.error(ERR_NOT_FOUND, "no such post");
        }
        if (p.uid != user.uid) {
            return Answer.error(ERR_NOT_YOURS, "not your post");
        }
        posts.remove(p);
        return Answer.ok(new JsonObject());
    }

    /** A post to share (contentId): its page on the server, with its text and a link into the app. */
    private synchronized Answer share(Request r, Accounts.User user) {
        Post p = post(r.param("contentId"));
        if (p == null) {
            return Answer.error(ERR_NOT_FOUND, "no such post");
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", pages.put("post-" + p.id, p.text, "下载咕搭", "guda://shareapp"));
        data.addProperty("icon", p.thumbUrl);
        data.addProperty("title", p.nickname + "的动态");
        data.addProperty("content", p.text);
        return Answer.ok(data);
    }

    /** POST praises, DELETE takes the praise back; either twice is refused. */
    private static Answer praise(Request r, Set<Long> praisedBy, long uid) {
        boolean add = !"DELETE".equals(r.method);
        if (add ? !praisedBy.add(uid) : !praisedBy.remove(uid)) {
            return Answer.error(ERR_PRAISE, add ? "already praised" : "not praised");
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", praisedBy.size());
        return Answer.ok(data);
    }

    private synchronized Answer praisePost(Request r, Accounts.User user) {
        Post p = post(r.arg(0));
        return p == null ? Answer.error(ERR_NOT_FOUND, "no such post") : praise(r, p.praisedBy, user.uid);
    }

    private synchronized Answer praiseComment(Request r, Accounts.User user) {
        Comment c = comments.get((long) Companions.parseInt(r.arg(0), 0));
        return c == null ? Answer.error(ERR_NOT_FOUND, "no such comment") : praise(r, c.praisedBy, user.uid);
    }

    /** GET pages the post's top comments, newest first; POST comments, or replies to commentId. */
    private synchronized Answer comments(Request r, Accounts.User user) {
        Post p = post(r.arg(0));
        if (p == null) {
            return Answer.error(ERR_NOT_FOUND, "no such post");
        }
        JsonArray list = new JsonArray();
        if (!"POST".equals(r.method)) {
            List<Comment> top = new ArrayList<>();
            for (Comment c : p.comments) {
                if (c.origin == null) {
                    top.add(0, c);
                }
            }
            for (Comment c : page(r, top)) {
                list.add(toJson(c, user.uid));
            }
            return Companions.entities(list);
        }
        String text = r.param("text");
        if (text == null || text.trim().isEmpty()) {
            return Answer.error(ERR_EMPTY, "empty comment");
        }
        Comment c = new Comment();
        if (r.param("commentId") != null) {
            c.refer = comments.get((long) Companions.parseInt(r.param("commentId"), 0));
            if (c.refer == null || !p.comments.contains(c.refer)) {
                return Answer.error(ERR_NOT_FOUND, "no such comment");
            }
            c.origin = c.refer.origin != null ? c.refer.origin : c.refer;
            c.origin.replies.add(c);
        }
        c.id = nextId++;
        c.uid = user.uid;
        c.nickname = user.nickname;
        c.avatar = user.avatar;
        c.text = text;
        c.time = System.currentTimeMillis();
        p.comments.add(c);
        comments.put(c.id, c);
        list.add(toJson(c, user.uid));
        return Companions.entities(list);
    }

    /** The replies under one top comment, oldest first, by page. */
    private synchronized Answer replies(Request r, Accounts.User user) {
        Comment top = comments.get((long) Companions.parseInt(r.arg(1), 0));
        if (post(r.arg(0)) == null || top == null) {
            return Answer.error(ERR_NOT_FOUND, "no such comment");
        }
        JsonArray list = new JsonArray();
        for (Comment c : page(r, top.replies)) {
            list.add(toJson(c, user.uid));
        }
        return Companions.entities(list);
    }

    /** Short-lived upload credentials for the VOD client, new on every request. */
    private Answer token(Request r, Accounts.User user) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject data = new JsonObject();
        data.addProperty("accessKeyId", "STS." + Long.toString(user.uid, 36) + UUID.randomUUID().toString().substring(0, 8));
        data.addProperty("accessKeySecret", UUID.randomUUID().toString());
        data.addProperty("securityToken", UUID.randomUUID().toString());
        data.addProperty("expiration", f.format(new Date(System.currentTimeMillis() + 3600_000)));
        return Answer.ok(data);
    }

    /** The server's same-style templates, each with its picture. */
    private synchronized Answer templates(Request r, Accounts.User user) {
        if (templates.isEmpty()) {
            for (int i = 0; i < TEMPLATES.length; i++) {
                String picture = uploads.store(Cards.picture((Integer) TEMPLATES[i][1]), "template");
                JsonObject t = new JsonObject();
                t.addProperty("id", i + 1);
                t.addProperty("text", (String) TEMPLATES[i][0]);
                t.addProperty("thumbUrl", picture);
                t.addProperty("contentUrl", picture);
                t.addProperty("fileType", 2);
                t.addProperty("actionMaterialId", 100 + i);
                t.addProperty("backgroundMaterialId", 200 + i);
                templates.add(t);
            }
        }
        return Companions.entities(templates);
    }

    /** The official avatars a user may pick (the resource data's list "sysavatars"): a plain colour each. */
    synchronized void officialAvatars() {
        JsonArray list = new JsonArray();
        for (Color colour : new Color[] {Color.RED, Color.BLUE, Color.GREEN, Color.ORANGE}) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(colour);
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", png);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", nextId++);
            a.addProperty("url", uploads.store(png.toByteArray(), "avatar"));
            accounts.avatars.put(a.get("id").getAsLong(), a.get("url").getAsString());
            list.add(a);
        }
        accounts.lists.put("sysavatars", list);
    }

    /** The avatars the user uploaded, newest first, from offset, count of them. */
    private synchronized Answer avatars(Request r, Accounts.User user) {
        List<JsonObject> all = avatars.getOrDefault((long) Companions.parseInt(r.arg(0), 0), List.of());
        int from = Math.min(all.size(), Math.max(0, Companions.parseInt(r.param("offset"), 0)));
        JsonArray list = new JsonArray();
        all.subList(from, Math.min(all.size(), from + Companions.parseInt(r.param("count"), 20))).forEach(list::add);
        return Companions.entities(list);
    }

    /** Keeps the picture as the caller's new avatar, in use at once. */
    private synchronized Answer uploadAvatar(Request r, Accounts.User user) {
        byte[] file = r.files.get("image");
        if (file == null) {
            return Answer.error(Accounts.ERR_PARAM, "no file");
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", nextId++);
        a.addProperty("url", uploads.store(file, "avatar"));
        avatars.computeIfAbsent(user.uid, k -> new ArrayList<>()).add(0, a);
        accounts.avatars.put(a.get("id").getAsLong(), a.get("url").getAsString());
        user.avatar = a.get("url").getAsString();
        user.avatarId = a.get("id").getAsLong();
        user.avatarType = 2;
        JsonObject data = new JsonObject();
        data.addProperty("str", user.avatar);
        return Answer.ok(data);
    }
}
