package host;

import static org.junit.Assert.assertTrue;

import com.garvaren.ui.activity.home.HomeTabActivity;
import org.junit.After;
import org.junit.Before;

/** For screen tests: the replacement server with the app pointed at it, and the phone, closed after each test. */
public abstract class DeviceTest {
    protected Backend backend;
    protected Device device;

    @Before
    public void startServerAndPhone() throws Exception {
        backend = Backend.start();
        device = new Device();
    }

    /** Home on its companions tab, once the feed shows its first companion's page (900001). */
    protected void openHome() {
        device.start(HomeTabActivity.Companion.buildIntent(device.app, 0));
        assertTrue(device.waitFor(10_000, () -> "900001".equals(CompanionPage.shownUid(device.top()))));
    }

    @After
    public void closePhoneAndServer() {
        device.close();
        backend.stop();
    }
}
