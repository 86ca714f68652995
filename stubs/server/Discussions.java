/*
 * Stands in for the AI discussion part of the app's backend (/v2/ds/metaverse/aidiscussion/*): the
 * personality test that the oracle robot holds over IM, its skip, and the start of a chat with the
 * user's own agent, kept in memory.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.BackendServer.Answer;
import server.BackendServer.Request;

/**
 * The oracle asks its questions one by one over IM (type 501, subType 3); once each has its answer, it says
 * that the test is over (subType 2) and that the result is ready (subType 6). A skip ends the test with the
 * answers given so far.
 */
public class Discussions {
    /** The oracle robot's IM id. */
    public static final String ORACLE = "700001";
    public static final int ERR_TEST_OVER = -30001;
    public static final int ERR_TEST_NOT_OVER = -30002;
    static final String[] QUESTIONS = {
            "你好，我是先知。周末你更想怎么过？",
            "遇到难过的事，你会找人倾诉还是自己消化？",
            "用三个词形容理想中的伙伴吧。"
    };

    private final Accounts accounts;
    private final Im im;
    /** uid -> the answers given to the oracle, in order. */
    private final Map<Long, List<String>> answers = new HashMap<>();
    /** The users whose test is over. */
    private final Set<Long> finished = new HashSet<>();

    Discussions(Accounts accounts, Im im) {
        this.accounts = accounts;
        this.im = im;
    }

    void register(BackendServer server) {
        server.route("/v2/ds/metaverse/aidiscussion/test/start", accounts.signedIn(this::testStart));
        server.route("/v2/ds/metaverse/aidiscussion/test/skip", accounts.signedIn(this::testSkip));
        server.route("/v2/ds/metaverse/aidiscussion/chat/start", accounts.signedIn(this::chatStart));
        im.addBot(ORACLE, this::answer);
    }

    /** The answers the user gave, for the test's result. */
    public synchronized List<String> answersOf(long uid) {
        return new ArrayList<>(answers.getOrDefault(uid, List.of()));
    }

    public synchronized boolean finished(long uid) {
        return finished.contains(uid);
    }

    private synchronized Answer testStart(Request r, Accounts.User user) {
        if (finished.contains(user.uid)) {
            return Answer.error(ERR_TEST_OVER, "the test is already over");
        }
        answers.put(user.uid, new ArrayList<>());
        im.notify(ORACLE, user.uid, 501, 3, QUESTIONS[0]);
        JsonObject data = new JsonObject();
        data.addProperty("oracleRobotUid", ORACLE);
        return Answer.ok(data);
    }

    /** The oracle's turn after the user's text: the next question, or the end of the test. */
    private synchronized List<String> answer(String uid, String text) {
        long id = Long.parseLong(uid);
        List<String> given = answers.computeIfAbsent(id, k -> new ArrayList<>());
        if (finished.contains(id)) {
            return List.of(Im.payload(501, 3, "测试已经结束，去看看你的结果吧。"));
        }
        given.add(text);
        if (given.size() < QUESTIONS.length) {
            return List.of(Im.payload(501, 3, QUESTIONS[given.size()]));
        }
        finished.add(id);
        return List.of(Im.payload(501, 2, "测试完成，正在生成你的结果"),
                Im.payload(501, 6, "你的结果已生成"));
    }

    private synchronized Answer testSkip(Request r, Accounts.User user) {
        finished.add(user.uid);
        JsonObject data = new JsonObject();
        data.addProperty("answered", answers.getOrDefault(user.uid, List.of()).size());
        return Answer.ok(data);
    }

    private synchronized Answer chatStart(Request r, Accounts.User user) {
        if (!finished.contains(user.uid)) {
            return Answer.error(ERR_TEST_NOT_OVER, "finish the test first");
        }
        JsonObject data = new JsonObject();
        data.addProperty("topicId", r.param("topicId"));
        return Answer.ok(data);
    }
}
