package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** The start command's entry point (see README): runs {@link HostSession} under Robolectric, reading standard input. */
public class Start {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(HostSession.class);
        result.getFailures().forEach(f -> System.out.println("host failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
