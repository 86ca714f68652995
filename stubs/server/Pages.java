/*
 * Stands in for the H5 pages of the app's backend: plain HTML pages served by this server at
 * /h5/{name}, each with its title and links (guda:// links the app dispatches, showself:// commands).
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import server.BackendServer.Request;

/** The pages the server's areas publish; a new page is put with its title and its links (text, href). */
public class Pages {
    private final Map<String, String> pages = new LinkedHashMap<>();
    private String baseUrl;

    Pages() {
        put("events", "活动中心", "领取金币", "guda://getGold", "开通会员", "guda://membercard",
                "娃娃馆", "guda://dollMuseum", "关闭", "showself://closedialog");
    }

    void register(BackendServer server) {
        baseUrl = server.baseUrl();
        server.rawRoute("/h5/{name}", this::page);
    }

    /** Publishes a page; links go as pairs of text and href. Returns its URL. */
    public synchronized String put(String name, String title, String... links) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1>");
        for (int i = 0; i + 1 < links.length; i += 2) {
            html.append("<p><a href=\"").append(links[i + 1]).append("\">").append(links[i]).append("</a></p>");
        }
        pages.put(name + ".html", html.append("</body></html>").toString());
        return url(name);
    }

    public String url(String name) {
        return baseUrl + "/h5/" + name + ".html";
    }

    private synchronized byte[] page(Request r) {
        String html = pages.get(r.arg(0));
        return html == null ? null : html.getBytes(StandardCharsets.UTF_8);
    }
}
