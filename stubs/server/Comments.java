/*
 * Stands in for the comment part of the app's backend server: comments on a companion with their
 * replies and likes, and each user's interactions (replies to what the user wrote), in memory.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.BackendServer.Answer;
import server.BackendServer.Request;

/**
 * A comment with replyToCommentId 0 is a top comment; else it is a reply, kept under the top comment
 * it belongs to. A reply notifies the author of what it answers. Only its author deletes a comment.
 */
public class Comments {
    static final int ERR_NOT_OWNER = -10060001;

    private static class Comment {
        long id;
        long root;
        long companionUid;
        long userUid;
        String nickname;
        String avatar;
        String content;
        long createTimestamp;
        long replyToUid;
        String replyToNickname;
        final Set<Long> likes = new HashSet<>();
    }

    private final Accounts accounts;
    private final Companions companions;
    private final Im im;
    private final List<Comment> comments = new ArrayList<>();
    /** Notices to the author of a comment that was answered: the reply and whether it was read. */
    private final List<JsonObject> interactions = new ArrayList<>();
    private long nextId = 1;

    Comments(Accounts accounts, Companions companions, Im im) {
        this.accounts = accounts;
        this.companions = companions;
        this.im = im;
        companions.commentCount = this::count;
    }

    /** The comments on the companion, replies too, as its page counts them. */
    private synchronized int count(String companionUid) {
        return (int) comments.stream().filter(c -> String.valueOf(c.companionUid).equals(companionUid)).count();
    }

    void register(BackendServer server) {
        server.route(Companions.AC + "/comment/list", accounts.signedIn(this::list));
        server.route(Companions.AC + "/comment/reply/list", accounts.signedIn(this::replies));
        server.route(Companions.AC + "/comment/create", accounts.signedIn(this::create));
        server.route(Companions.AC + "/comment/like/toggle", accounts.signedIn(this::like));
        server.route(Companions.AC + "/comment/delete", accounts.signedIn(this::delete));
        server.route(Companions.AC + "/comment/locate", accounts.signedIn(this::locate));
        server.route(Companions.AC + "/comment/interaction/list", accounts.signedIn(this::interactions));
        server.route(Companions.AC + "/comment/interaction/markAllRead", accounts.signedIn(this::markAllRead));
    }

    private Comment find(String id) {
        for (Comment c : comments) {
            if (String.valueOf(c.id).equals(id)) {
                return c;
            }
        }
        return null;
    }

    private List<Comment> repliesOf(long root) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments) {
            if (c.root == root) {
                out.add(c);
            }
        }
        return out;
    }

    private JsonObject toJson(Comment c, long viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("commentId", c.id);
        o.addProperty("companionUid", c.companionUid);
        o.addProperty("userUid", c.userUid);
        o.addProperty("nickname", c.nickname);
        o.addProperty("avatar", c.avatar);
        o.addProperty("content", c.content);
        o.addProperty("likeCount", c.likes.size());
        o.addProperty("replyCount", c.root == 0 ? repliesOf(c.id).size() : 0);
        o.addProperty("createTimestamp", c.createTimestamp);
        o.addProperty("liked", c.likes.contains(viewer));
        o.addProperty("isOwner", c.userUid == viewer);
        if (c.root != 0) {
            o.addProperty("replyToUid", c.replyToUid);
            o.addProperty("replyToNickname", c.replyToNickname);
        }
        return o;
    }

    /** The comments as the app reads them; a top comment with its first two replies. */
    private List<JsonObject> toJson(List<Comment> found, long viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (Comment c : found) {
            JsonObject o = toJson(c, viewer);
            if (c.root == 0) {
                JsonArray top = new JsonArray();
                List<Comment> replies = repliesOf(c.id);
                replies.subList(0, Math.min(2, replies.size())).forEach(x -> top.add(toJson(x, viewer)));
                o.add("topReplies", top);
                o.addProperty("hasMoreReplies", replies.size() > 2);
            }
            out.add(o);
        }
        return out;
    }

    /** The top comments on companionUid, newest first. */
    private synchronized Answer list(Request r, Accounts.User user) {
        List<Comment> found = new ArrayList<>();
        for (Comment c : comments) {
            if (c.root == 0 && String.valueOf(c.companionUid).equals(r.param("companionUid"))) {
                found.add(0, c);
            }
        }
        JsonObject data = new JsonObject();
        data.add("comments", Companions.page(toJson(found, user.uid), r, data));
        return Answer.ok(data);
    }

    /** The replies under commentId, oldest first. */
    private synchronized Answer replies(Request r, Accounts.User user) {
        JsonObject data = new JsonObject();
        data.add("replies", Companions.page(toJson(repliesOf(Companions.parseInt(r.param("commentId"), -1)), user.uid), r, data));
        return Answer.ok(data);
    }

    private synchronized Answer create(Request r, Accounts.User user) {
        String content = r.param("content");
        Companions.Companion companion = companions.find(r.param("companionUid"));
        if (content == null || content.isBlank() || companion == null) {
            return Answer.error(Accounts.ERR_PARAM, "评论内容不能为空");
        }
        String to = r.param("replyToCommentId");
        Comment target = to == null || "0".equals(to) ? null : find(to);
        if (target == null && to != null && !"0".equals(to)) {
            return Answer.error(Accounts.ERR_PARAM, "评论已删除");
        }
        Comment c = new Comment();
        c.id = nextId++;
        c.companionUid = Long.parseLong(companion.uid);
        c.userUid = user.uid;
        c.nickname = user.nickname;
        c.avatar = user.avatar;
        c.content = content.trim();
        c.createTimestamp = System.currentTimeMillis();
        if (target != null) {
            c.root = target.root == 0 ? target.id : target.root;
            c.replyToUid = target.userUid;
            c.replyToNickname = target.nickname;
            if (target.userUid != user.uid) {
                JsonObject n = new JsonObject();
                n.addProperty("id", interactions.size() + 1);
                n.addProperty("receiverUid", target.userUid);
                n.addProperty("companionUid", c.companionUid);
                n.addProperty("companionNickname", companion.name);
                n.addProperty("companionAvatar", "");
                n.addProperty("replierUid", user.uid);
                n.addProperty("replierNickname", user.nickname);
                n.addProperty("replierAvatar", user.avatar);
                n.addProperty("replyContent", c.content);
                n.addProperty("originalCommentId", c.root);
                n.addProperty("replyCommentId", c.id);
                n.addProperty("readStatus", 0);
                n.addProperty("createTimestamp", c.createTimestamp);
                interactions.add(0, n);
                im.notify(String.valueOf(user.uid), target.userUid, 501, 5, notice(n, companion));
            }
        }
        comments.add(c);
        return Answer.ok(toJson(c, user.uid));
    }

    /** The comment notice (IM 501/5) the author gets, as the app's CommentNoticeBean reads it. */
    private static String notice(JsonObject interaction, Companions.Companion companion) {
        JsonObject o = new JsonObject();
        for (String key : new String[] {"replierUid", "receiverUid", "companionUid", "originalCommentId", "replyCommentId",
                "replyContent", "replierNickname", "replierAvatar"}) {
            o.add(key, interaction.get(key));
        }
        o.addProperty("title", interaction.get("replierNickname").getAsString() + " 回复了你在" + companion.name + "下的评论");
        return o.toString();
    }

    private synchronized Answer like(Request r, Accounts.User user) {
        Comment c = find(r.param("commentId"));
        if (c == null) {
            return Answer.error(Accounts.ERR_PARAM, "评论已删除");
        }
        if (!c.likes.remove(user.uid)) {
            c.likes.add(user.uid);
        }
        JsonObject data = new JsonObject();
        data.addProperty("liked", c.likes.contains(user.uid));
        data.addProperty("likeCount", c.likes.size());
        return Answer.ok(data);
    }

    /** Deletes the caller's own comment, with the replies under it when it is a top comment. */
    private synchronized Answer delete(Request r, Accounts.User user) {
        Comment c = find(r.param("commentId"));
        if (c == null) {
            return Answer.error(Accounts.ERR_PARAM, "评论已删除");
        }
        if (c.userUid != user.uid) {
            return Answer.error(ERR_NOT_OWNER, "只能删除自己的评论");
        }
        comments.removeIf(x -> x == c || x.root == c.id);
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        return Answer.ok(data);
    }

    /** The top comment a notice points to, with its replies. */
    private synchronized Answer locate(Request r, Accounts.User user) {
        Comment root = find(r.param("originalCommentId"));
        if (root == null) {
            return Answer.error(Accounts.ERR_PARAM, "评论已删除");
        }
        JsonObject data = new JsonObject();
        data.addProperty("rootComment", toJson(root, user.uid).toString());
        JsonArray replies = new JsonArray();
        repliesOf(root.id).forEach(x -> replies.add(toJson(x, user.uid)));
        data.add("replies", replies);
        return Answer.ok(data);
    }

    private synchronized Answer interactions(Request r, Accounts.User user) {
        List<JsonObject> mine = Companions.owned(interactions, "receiverUid", user.uid, null, null);
        JsonObject data = new JsonObject();
        data.add("interactions", Companions.page(mine, r, data));
        data.addProperty("unreadCount", mine.stream().filter(n -> n.get("readStatus").getAsInt() == 0).count());
        return Answer.ok(data);
    }

    private synchronized Answer markAllRead(Request r, Accounts.User user) {
        Companions.owned(interactions, "receiverUid", user.uid, null, null).forEach(n -> n.addProperty("readStatus", 1));
        return Answer.ok(new JsonObject());
    }
}
