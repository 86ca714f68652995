package app.config;

/**
 * The server the app talks to. It comes from the system property "app.server.url" and defaults to
 * a server on this machine. It has no "/" at its end, since every path the app appends starts
 * with one.
 */
public class ApiConfig {
    public static String baseUrl = System.getProperty("app.server.url", "http://127.0.0.1:18080");
}
