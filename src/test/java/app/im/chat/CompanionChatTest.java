package app.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.manager.im.IMMessage;
import com.garvaren.manager.im.MessageContentParser;
import com.garvaren.manager.im.MessageMapper;
import com.sjnet.AppInfoProvider;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.http.ApiResponse;
import core.AppContext;
import host.Backend;
import server.BackendServer;
import session.Session;

/** A chat with a companion over IM, against the replacement server: the reply comes by the poll. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CompanionChatTest.App.class)
public class CompanionChatTest {
    public static class App extends AppContext {
    }

    private static final String PHONE = "13800000002";
    private static final String COMPANION = "900001";
    private BackendServer server;
    /** The messages that reached the listener, as the app maps them. */
    private final List<IMMessage> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.startOnFreePort();
        System.setProperty("app.server.url", server.baseUrl());
        AppInfoProvider user = new AppInfoProvider();
        user.csUrl = server.baseUrl();
        Session.getInstance().setUser(user);
        Session.getInstance().saveToken(null);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.server.url");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private void logInToIm() throws InterruptedException {
        Map<String, Object> phone = new HashMap<>();
        phone.put("phone", PHONE);
        Backend.call(true, "/v2/du/metaverse/users/smscode/send?appId=metaverse", phone);
        phone.put("smsCode", Backend.call(false, "/debug/sms", phone).getString("code"));
        LoginResultInfo info = Backend.call(true, "/v2/du/metaverse/users/login/mobile?appId=metaverse", phone)
                .parse(LoginResultInfo.class);
        Session.getInstance().saveToken(info.accessToken);

        ApiResponse sig = Backend.call(false, "/v2/social/chat/metaverse/user/sig", new HashMap<>());
        V2TIMManager.getInstance().initSDK(RuntimeEnvironment.getApplication(), 0, new V2TIMSDKConfig());
        boolean[] loggedIn = {false};
        V2TIMManager.getInstance().login(sig.getString("imUserId"), sig.getString("imUserSig"), new V2TIMCallback() {
            public void onSuccess() {
                loggedIn[0] = true;
            }

            public void onError(int code, String desc) {
                throw new AssertionError(code + " " + desc);
            }
        });
        waitFor(() -> loggedIn[0]);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                received.add(MessageMapper.INSTANCE.toChatMessage(msg));
            }
        });
    }

    private static V2TIMMessage send(String words) throws InterruptedException {
        MessageContentParser.MessageData text = new MessageContentParser.MessageData(501, 3, null,
                new MessageContentParser.MessageContentData(Collections.singletonList(
                        new MessageContentParser.ContentItem(1, "text", words, null, null, 0, false))));
        V2TIMMessage[] sent = {null};
        V2TIMManager.getMessageManager().sendMessage(
                V2TIMManager.getMessageManager().createCustomMessage(MessageContentParser.INSTANCE.convertMsgToStr(text)),
                COMPANION, null, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    public void onSuccess(V2TIMMessage m) {
                        sent[0] = m;
                    }

                    public void onError(int code, String desc) {
                        throw new AssertionError(code + " " + desc);
                    }

                    public void onProgress(int progress) {
                    }
                });
        waitFor(() -> sent[0] != null);
        return sent[0];
    }

    private static List<IMMessage> loadPage(MessageHistory history, boolean first) throws InterruptedException {
        List<List<IMMessage>> pages = new ArrayList<>();
        history.loadC2CHistory(COMPANION, first, page -> {
            pages.add(page);
            return kotlin.Unit.INSTANCE;
        }, (code, msg) -> kotlin.Unit.INSTANCE);
        waitFor(() -> !pages.isEmpty());
        return new ArrayList<>(pages.get(0));
    }

    @Test
    public void companionAnswersTheUsersTextThroughThePollAndBothStandInTheHistory() throws Exception {
        logInToIm();

        V2TIMMessage sent = send("你喜欢我吗？");
        waitFor(() -> !received.isEmpty());

        IMMessage reply = received.get(0);
        assertEquals(COMPANION, reply.getSenderId());
        assertEquals(501, reply.getMsgData().getType());
        assertEquals(2, reply.getMsgData().getSubType());
        assertEquals("嗯，我喜欢你。", reply.getMsgData().getData().getContent().get(0).getValue());
        assertEquals(49, reply.getRemainingQuota());

        List<IMMessage> chat = loadPage(new MessageHistory(), true);
        assertEquals(2, chat.size());
        assertEquals(sent.getMsgID(), chat.get(0).getMessageId());
        assertEquals(reply.getMessageId(), chat.get(1).getMessageId());
    }

    @Test
    public void anOlderPageGoesBeforeTheLoadedOnesAndAFirstLoadStartsOver() throws Exception {
        logInToIm();
        List<String> ids = new ArrayList<>();
        for (String words : new String[] {"早上好", "我在上班"}) {
            int replies = received.size() + 1;
            ids.add(send(words).getMsgID());
            waitFor(() -> received.size() == replies);
            ids.add(received.get(received.size() - 1).getMessageId());
        }
        int pageSize = MessageHistory.Companion.getPageSize();
        MessageHistory.Companion.setPageSize(3);
        try {
            MessageHistory history = new MessageHistory();
            assertEquals(ids.subList(1, 4), idsOf(loadPage(history, true)));
            assertEquals(ids, idsOf(loadPage(history, false)));
            assertEquals(ids, idsOf(loadPage(history, false)));
            assertEquals(ids.subList(1, 4), idsOf(loadPage(history, true)));
        } finally {
            MessageHistory.Companion.setPageSize(pageSize);
        }
    }

    private static List<String> idsOf(List<IMMessage> messages) {
        List<String> ids = new ArrayList<>();
        for (IMMessage m : messages) {
            ids.add(m.getMessageId());
        }
        return ids;
    }
}
