/*
 * Mutable static URLs that Session.setUser overwrites with the current user's values.
 */
package session;

public class ServerUrls {

	public static String infoUrl = "https://e1.app.example/inf/";

	public static String csUrl = "https://cs.app.example/";

}
