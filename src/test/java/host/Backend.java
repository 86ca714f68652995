package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.config.ApiConfig;
import app.http.ApiClient;
import app.http.ApiResponse;
import app.http.ResponseCallback;
import app.util.UserPrefs;
import com.garvaren.domain.LoginResultInfo;
import com.garvaren.ui.GuDaApp;
import com.sjnet.AppInfoProvider;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import server.BackendServer;
import session.Session;

/** For tests: the replacement server on a free loopback port with the app pointed at it, and a user signed in. */
public class Backend {
    public final BackendServer server;

    private Backend(BackendServer server) {
        this.server = server;
    }

    /** Starts the server and points the app's setting and session at it (the app was made before it started). */
    public static Backend start() throws Exception {
        BackendServer server = BackendServer.startOnFreePort();
        System.setProperty("app.server.url", server.baseUrl());
        ApiConfig.baseUrl = server.baseUrl();
        AppInfoProvider user = new AppInfoProvider();
        user.csUrl = server.baseUrl();
        Session.getInstance().setUser(user);
        UserPrefs.loginInfo = null;
        return new Backend(server);
    }

    public void stop() {
        server.stop();
        System.clearProperty("app.server.url");
    }

    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue("timed out waiting for " + what, done.getAsBoolean());
    }

    /** A request through the app's own HTTP layer; the answer must be statuscode 0. */
    public static ApiResponse call(boolean post, String path, Map<String, Object> params) throws InterruptedException {
        ApiResponse[] resp = {null};
        (post ? ApiClient.post(path, params) : ApiClient.get2(path, params)).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int code, String msg, ApiResponse r) {
                assertEquals(msg, 0, code);
                resp[0] = r;
            }
        });
        waitFor(path, () -> resp[0] != null);
        return resp[0];
    }

    /** Signs in by SMS code as the login screen does, names the user, keeps the login and waits for the IM login. */
    public LoginResultInfo signIn(String phone, String nickname) throws InterruptedException {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        call(true, "/v2/du/metaverse/users/smscode/send?appId=metaverse", params);
        params.put("smsCode", call(false, "/debug/sms", params).getString("code"));
        LoginResultInfo info = call(true, "/v2/du/metaverse/users/login/mobile?appId=metaverse", params)
                .parse(LoginResultInfo.class);
        UserPrefs.saveLoginInfo(info);
        Session.getInstance().saveToken(info.accessToken);
        Map<String, Object> basic = new HashMap<>();
        basic.put("nickname", nickname);
        call(true, "/v2/du/metaverse/users/" + info.uid + "?op=UpdateBasicInfo", basic);
        info.nickname = nickname;
        UserPrefs.saveLoginInfo(info);
        boolean[] ready = {false};
        ((GuDaApp) RuntimeEnvironment.getApplication()).setOnReadyListener((ok, msg) -> {
            assertTrue(msg, ok);
            ready[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        waitFor("IM login", () -> ready[0]);
        return info;
    }
}
