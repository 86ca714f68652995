package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.domain.resp.CardUserInfo;
import com.sjnet.AppInfoProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import core.AppContext;
import server.Accounts;
import server.BackendServer;
import session.Session;
import stream.Flow;

/** ApiClient against the replacement server, through the app's own request path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApiClientTest.App.class)
public class ApiClientTest {
    public static class App extends AppContext {
    }

    private static final String PHONE = "13800000001";
    private BackendServer server;
    private int reLogins;

    /** What one callback received. */
    private static class Result {
        int code;
        String msg;
        ApiResponse resp;
    }

    @Before
    public void setUp() throws Exception {
        server = BackendServer.startOnFreePort();
        AppInfoProvider user = new AppInfoProvider();
        user.csUrl = server.baseUrl();
        Session.getInstance().setUser(user);
        Session.getInstance().saveToken(null);
        Session.getInstance().setCallback(new Session.Callback() {
            public void onEvent(String reason) {
            }

            public String getTopActivityName() {
                return null;
            }

            public String getLoginToken() {
                return null;
            }

            public void onReLogin() {
                reLogins++;
            }

            public String getAccessToken() {
                return null;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Result await(Flow<ApiResponse> flow) throws InterruptedException {
        Result result = new Result();
        boolean[] done = {false};
        flow.enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int code, String msg, ApiResponse resp) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                result.code = code;
                result.msg = msg;
                result.resp = resp;
                done[0] = true;
            }
        });
        long end = System.currentTimeMillis() + 10_000;
        while (!done[0] && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no answer", done[0]);
        return result;
    }

    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private String smsCodeOnPhone() throws InterruptedException {
        Result sms = await(ApiClient.get2("/debug/sms", params("phone", PHONE)));
        assertEquals(0, sms.code);
        return sms.resp.getString("code");
    }

    private LoginResultInfo login() throws InterruptedException {
        Result sent = await(ApiClient.post("/v2/du/metaverse/users/smscode/send?appId=metaverse",
                params("phone", PHONE, "type", 1, "source", 0)));
        assertEquals(0, sent.code);
        assertEquals("0", sent.resp.getString("code"));
        Result login = await(ApiClient.post("/v2/du/metaverse/users/login/mobile?appId=metaverse",
                params("phone", PHONE, "smsCode", smsCodeOnPhone(), "nationCode", 86)));
        assertEquals(0, login.code);
        return login.resp.parse(LoginResultInfo.class);
    }

    @Test
    public void smsLoginThenUserInfoIsParsedIntoBeans() throws Exception {
        LoginResultInfo info = login();
        assertTrue(info.uid > 0);
        assertFalse(info.accessToken.isEmpty());
        assertTrue(info.basicInfoRequired);
        Session.getInstance().saveToken(info.accessToken);

        Result update = await(ApiClient.put("/v2/du/metaverse/users/" + info.uid + "?op=UpdateBasicInfo",
                params("nickname", "小恋 1+1", "gender", 2)));
        assertEquals(0, update.code);
        assertTrue(update.resp.getBoolean("success"));

        Result user = await(ApiClient.get2("/v2/du/metaverse/users/" + info.uid + "/info", params()));
        CardUserInfo card = user.resp.parse(CardUserInfo.class);
        assertEquals(info.uid, card.getUid());
        assertEquals("小恋 1+1", card.getNickname());
        assertEquals(2, card.getGender());
    }

    @Test
    public void errorStatusReachesTheCallbackWithItsMessage() throws Exception {
        await(ApiClient.post("/v2/du/metaverse/users/smscode/send?appId=metaverse", params("phone", PHONE)));
        String wrong = smsCodeOnPhone().equals("000000") ? "111111" : "000000";
        Result login = await(ApiClient.post("/v2/du/metaverse/users/login/mobile?appId=metaverse",
                params("phone", PHONE, "smsCode", wrong)));
        assertEquals(Accounts.ERR_SMS_CODE, login.code);
        assertEquals("wrong SMS code", login.msg);
        assertNotNull(login.resp.data);
    }

    @Test
    public void refusedTokenAsksTheSessionToLogInAgain() throws Exception {
        LoginResultInfo info = login();
        Session.getInstance().saveToken("stale" + info.accessToken);
        Result update = await(ApiClient.put("/v2/du/metaverse/users/" + info.uid + "?op=UpdateBasicInfo",
                params("nickname", "x")));
        assertEquals(ResponseCallback.HTTP_UNAUTHORIZED, update.code);
        assertEquals(1, reLogins);
    }

    @Test
    public void fileUploadIsSentAsMultipart() throws Exception {
        File file = File.createTempFile("tracker", ".txt");
        Files.write(file.toPath(), "{\"page\":\"home\"}\n".getBytes(StandardCharsets.UTF_8));
        ArrayList<File> files = new ArrayList<>();
        files.add(file);
        Result r = await(ApiClient.uploadFiles("/v2/analytics/files", params(), "uploadedFile", files));
        assertEquals(0, r.code);
        assertEquals(1, r.resp.getInt("count"));
    }

    @Test
    public void executeAnswersOnTheCallingThread() {
        Result result = new Result();
        ApiClient.get2("/v2/resource/metaverse/version", params()).execute(new ResponseCallback() {
            @Override
            public void onResult(int code, String msg, ApiResponse resp) {
                result.code = code;
                result.resp = resp;
            }
        });
        assertNotNull("no answer before execute returned", result.resp);
        assertEquals(0, result.code);
        assertTrue(result.resp.getInt("version") > 0);
    }

    @Test
    public void noServerGivesAFailedCallbackNotACrash() throws Exception {
        server.stop();
        Result r = await(ApiClient.get2("/v2/resource/metaverse/version", params()));
        assertEquals(-1, r.code);
        assertEquals(-1, r.resp.statuscode);
    }
}
