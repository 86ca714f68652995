package app.analytics;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.http.ApiClientTest;
import app.util.UserPrefs;

import com.garvaren.domain.LoginResultInfo;
import com.sjnet.AppInfoProvider;

import core.AppContext;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import server.BackendServer;
import session.Session;

/** Tracked events are written, zipped and uploaded to the replacement server once enough pile up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApiClientTest.App.class)
public class EventTrackerTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eventsAreUploadedWhenTheThresholdIsReached() throws Exception {
        server = BackendServer.startOnFreePort();
        AppInfoProvider user = new AppInfoProvider();
        user.csUrl = server.baseUrl();
        Session.getInstance().setUser(user);
        LoginResultInfo info = new LoginResultInfo();
        info.uid = 7;
        info.accessToken = "token";
        UserPrefs.saveLoginInfo(info);

        File cache = AppContext.getContext().getCacheDir();
        File zipDir = new File(cache, "zipFile");
        File log = new File(cache, "tracker.txt");
        EventTracker tracker = EventTracker.getInstance();
        for (int i = 0; i < 20; i++) {
            tracker.track(AnalyticsEventBuilder.create().withCategory("Home").withPage("main")
                    .withAction("Button" + i).withType(EventType.Click).build());
        }
        // The uploaded zip and its unpacked copy are deleted only when the server took them.
        long end = System.currentTimeMillis() + 10_000;
        boolean uploaded = false;
        while (!uploaded && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            String[] left = zipDir.list();
            uploaded = left != null && left.length == 0 && !log.exists();
        }
        assertTrue("the events were not uploaded", uploaded);
    }
}
