package host;

import org.junit.runner.JUnitCore;

import org.junit.runner.Result;
import server.BackendServer;

/**
 * The start command's entry point (see README): starts the replacement backend on a free loopback port, points
 * the app's server setting at it, then runs {@link HostSession} under Robolectric, reading standard input.
 */
public class Start {
    public static void main(String[] args) throws Exception {
        BackendServer server = BackendServer.startOnFreePort();
        System.setProperty("app.server.url", server.baseUrl());
        System.out.println("backend on " + server.baseUrl());
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("robolectric.createActivityContexts", "true");
        Result result = JUnitCore.runClasses(HostSession.class);
        result.getFailures().forEach(f -> System.out.println("host failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
