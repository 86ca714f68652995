package host;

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

    @After
    public void closePhoneAndServer() {
        device.close();
        backend.stop();
    }
}
