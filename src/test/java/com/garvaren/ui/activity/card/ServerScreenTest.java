package com.garvaren.ui.activity.card;

import org.junit.After;
import org.junit.Before;

import host.Backend;
import host.Device;

/** The replacement server and the phone, for the tests of the card and post screens. */
public abstract class ServerScreenTest {
    protected Backend backend;
    protected Device device;

    @Before
    public void startServer() throws Exception {
        backend = Backend.start();
        device = new Device();
    }

    @After
    public void stopServer() {
        device.close();
        backend.stop();
    }
}
