/*
 * Stands in for the profile part of the app's backend server: growth level, real-name check,
 * feedback and comment reports, the AI agent of each user and its personality-test result, kept in
 * memory.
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
import server.Accounts.User;

/**
 * Each user's agent (created on its first read, or with the personality test's result) and what the user sent:
 * feedback and reports. The level and the test result are computed from the user's state.
 */
public class Profiles {
    static final String[] DIMENSIONS = {"外向", "好奇", "温柔", "理性", "冒险", "坚持"};
    static final int LEVEL_STEP = 50;

    /** A user's agent; its name is the user's agentName, which the user info shows too. */
    static class Agent {
        long id;
        boolean renamed;
    }

    private final Accounts accounts;
    private final Map<Long, Agent> agents = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    private long nextAgentId = 800001;
    private BackendServer server;
    /** Whether the user's personality test is over (Discussions). */
    java.util.function.LongPredicate testOver = uid -> false;

    Profiles(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(BackendServer server) {
        this.server = server;
        accounts.lists.put("scriptKillDefs", scripts());
        server.route("/test.json", this::diagnosisConfig);
        server.route("/v2/privilege/metaverse/{uid}/{owner}/level/info", accounts.signedIn(this::levelInfo));
        server.route(Accounts.DU + "/check/certificate", accounts.signedIn(this::checkCertificate));
        server.route(Accounts.DU + "/feedback/info", accounts.signedIn(this::feedback));
        server.route("/v2/ds/aicompanion/comment/report", accounts.signedIn(this::report));
        server.route("/v2/aiagent/agents", accounts.signedIn(this::agent));
        server.route("/v2/ds/metaverse/aidiscussion/test/result/{uid}", this::testResult);
    }

    /** What the network diagnosis checks: this server's API and its IM part. */
    private Answer diagnosisConfig(Request r) {
        JsonArray urls = new JsonArray();
        urls.add(server.baseUrl() + "/v2");
        urls.add(server.baseUrl() + "/__im");
        JsonObject data = new JsonObject();
        data.add("urls", urls);
        return Answer.ok(data);
    }

    /** The short plays in the resource data: each player's act video; the last player of the second has none yet. */
    private JsonArray scripts() {
        String[][] plays = {{"雨夜来客", "侦探", "管家", "画家"}, {"钟楼疑云", "钟表匠", "学徒"}};
        JsonArray defs = new JsonArray();
        for (int i = 0; i < plays.length; i++) {
            JsonObject def = new JsonObject();
            def.addProperty("scriptId", i + 1);
            def.addProperty("name", plays[i][0]);
            def.addProperty("playerCount", plays[i].length - 1);
            JsonArray players = new JsonArray();
            for (int k = 1; k < plays[i].length; k++) {
                JsonObject player = new JsonObject();
                player.addProperty("name", plays[i][k]);
                boolean filmed = i == 0 || k < plays[i].length - 1;
                player.addProperty("videos", filmed ? "/files/script" + (i + 1) + "_" + k + ".mp4" : "");
                players.add(player);
            }
            def.add("players", players);
            defs.add(def);
        }
        return defs;
    }

    /** Growth: each task the user's state completes adds its points; a level spans LEVEL_STEP points. */
    private synchronized Answer levelInfo(Request r, User user) {
        Agent agent = agents.get(user.uid);
        JsonArray tasks = new JsonArray();
        int score = task(tasks, "设置昵称", 10, user.nickname != null)
                + task(tasks, "填写生日", 10, user.birthday != null && !user.birthday.isEmpty())
                + task(tasks, "填写简介", 10, user.introduction != null && !user.introduction.isEmpty())
                + task(tasks, "实名认证", 20, user.idCheckStatus == 2)
                + task(tasks, "填写邀请码", 20, user.invitationCode != null)
                + task(tasks, "给TA取名", 20, agent != null && agent.renamed)
                + task(tasks, "意见反馈", 10, count(feedback, user.uid) > 0);
        JsonObject level = new JsonObject();
        level.addProperty("level", score / LEVEL_STEP + 1);
        level.addProperty("score", score);
        level.addProperty("scoreUp", (score / LEVEL_STEP + 1) * LEVEL_STEP);
        level.addProperty("icon", "");
        JsonObject data = new JsonObject();
        data.add("levelInfo", level);
        data.add("eventInfos", tasks);
        return Answer.ok(data);
    }

    private static int task(JsonArray tasks, String name, int points, boolean complete) {
        JsonObject task = new JsonObject();
        task.addProperty("name", name);
        task.addProperty("desc", "+" + points + "成长值");
        task.addProperty("icon", "");
        task.addProperty("isComplete", complete);
        tasks.add(task);
        return complete ? points : 0;
    }

    /** The real-name check: a name and an 18-character ID number whose birth date and check digit hold. */
    private synchronized Answer checkCertificate(Request r, User user) {
        String name = r.param("userName");
        boolean passed = name != null && !name.trim().isEmpty() && validIdNumber(r.param("userCard"));
        if (passed) {
            user.idCheckStatus = 2;
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", passed);
        return Answer.ok(data);
    }

    static boolean validIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        try {
            java.time.LocalDate.parse(id.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private synchronized Answer feedback(Request r, User user) {
        String content = r.param("feedContent");
        if (content == null || content.trim().isEmpty()) {
            return Answer.error(Accounts.ERR_PARAM, "feedback is empty");
        }
        JsonObject item = new JsonObject();
        item.addProperty("fromUid", user.uid);
        item.addProperty("type", r.param("type"));
        item.addProperty("feedTag", r.param("feedTag"));
        item.addProperty("feedContent", content.trim());
        item.addProperty("contentId", r.param("contentId"));
        item.addProperty("contentUrl", r.param("contentUrl"));
        feedback.add(item);
        JsonObject data = new JsonObject();
        data.addProperty("count", count(feedback, user.uid));
        return Answer.ok(data);
    }

    private synchronized Answer report(Request r, User user) {
        String reason = r.param("reason");
        if (reason == null || reason.trim().isEmpty() || r.param("commentId") == null) {
            return Answer.error(Accounts.ERR_PARAM, "reason or commentId is missing");
        }
        JsonObject item = new JsonObject();
        item.addProperty("fromUid", user.uid);
        item.addProperty("commentId", r.param("commentId"));
        item.addProperty("reason", reason.trim());
        reports.add(item);
        JsonObject data = new JsonObject();
        data.addProperty("count", count(reports, user.uid));
        return Answer.ok(data);
    }

    private static int count(List<JsonObject> items, long uid) {
        int n = 0;
        for (JsonObject item : items) {
            if (item.get("fromUid").getAsLong() == uid) {
                n++;
            }
        }
        return n;
    }

    private Agent agentOf(User user) {
        return agents.computeIfAbsent(user.uid, uid -> {
            Agent a = new Agent();
            a.id = nextAgentId++;
            user.agentName = "Tolan" + a.id % 1000;
            return a;
        });
    }

    /** GET: the owner's agent (made at its first read); PUT with agentName: renames it. */
    private synchronized Answer agent(Request r, User user) {
        Agent agent = agentOf(user);
        if ("PUT".equals(r.method)) {
            String name = r.param("agentName");
            if (name == null || name.trim().isEmpty()) {
                return Answer.error(Accounts.ERR_PARAM, "agentName is empty");
            }
            user.agentName = name.trim();
            agent.renamed = true;
        }
        JsonObject data = new JsonObject();
        data.addProperty("agentId", agent.id);
        data.addProperty("agentName", user.agentName);
        data.addProperty("agentImage", "");
        return Answer.ok(data);
    }

    /**
     * The personality-test result of a user whose test is over: the user's six dimensions (levels 1 to 6)
     * come from the letters of its nickname and bio; the agent's are their complement (7 - level).
     */
    private synchronized Answer testResult(Request r) {
        long uid;
        try {
            uid = Long.parseLong(r.arg(0));
        } catch (NumberFormatException e) {
            uid = -1;
        }
        User user = accounts.user(uid);
        if (user == null || !testOver.test(uid)) {
            return Answer.error(Accounts.ERR_NO_USER, "the personality test is not finished");
        }
        agentOf(user);
        String words = (user.nickname == null ? "" : user.nickname) + (user.introduction == null ? "" : user.introduction);
        int[] mine = new int[DIMENSIONS.length];
        int top = 0;
        for (int i = 0; i < mine.length; i++) {
            int sum = i;
            for (int k = i; k < words.length(); k += mine.length) {
                sum += words.charAt(k);
            }
            mine[i] = sum % 6 + 1;
            top = mine[i] > mine[top] ? i : top;
        }
        int[] theirs = new int[mine.length];
        int close = 0;
        for (int i = 0; i < mine.length; i++) {
            theirs[i] = 7 - mine[i];
            close += 5 - Math.abs(mine[i] - theirs[i]);
        }
        float compatibility = close * 100f / (5 * mine.length);
        JsonObject data = new JsonObject();
        data.add("userInfo", person(user.nickname, mine, top, compatibility, "你的核心是" + DIMENSIONS[top]));
        int their = (top + 3) % mine.length;
        data.add("mossiseInfo", person(user.agentName, theirs, their, compatibility, user.agentName + "最欣赏你的" + DIMENSIONS[top]));
        return Answer.ok(data);
    }

    private static JsonObject person(String name, int[] levels, int top, float compatibility, String desc) {
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        JsonArray tags = new JsonArray();
        for (int want = 6; tags.size() < 3; want--) {
            for (int i = 0; i < levels.length && tags.size() < 3; i++) {
                if (levels[i] == want) {
                    tags.add(DIMENSIONS[i]);
                }
            }
        }
        JsonArray dims = new JsonArray();
        int total = 0;
        for (int i = 0; i < levels.length; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("tag", DIMENSIONS[i]);
            d.addProperty("level", levels[i]);
            dims.add(d);
            total += levels[i];
        }
        p.add("tagList", tags);
        p.addProperty("image", "");
        p.addProperty("desc", desc);
        p.addProperty("complete", Math.round(total * 100f / (6 * levels.length)));
        p.addProperty("compatibility", Math.round(compatibility));
        p.addProperty("coreDimension", DIMENSIONS[top]);
        p.add("dimensionInfo", dims);
        return p;
    }
}
