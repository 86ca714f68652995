package host;

import org.junit.After;
import org.junit.Before;

/** For tests: the device's clock and the replacement server, started before each test and stopped after it. */
public abstract class ServerTest {
    protected Backend backend;

    @Before
    public void startServer() throws Exception {
        CompanionPage.deviceClock();
        backend = Backend.start();
    }

    @After
    public void stopServer() {
        backend.stop();
    }
}
