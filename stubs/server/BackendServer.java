/*
 * Stands in for the app's backend server (the HTTP API under /v2/...): a small in-memory server on
 * 127.0.0.1. Every answer is computed from the request and the server's state.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes on the path whatever the method. The params of a request are merged from its query, its
 * JSON body (plain or Base64, flat or under "data") and the text parts of a multipart body.
 * Answers are {"statuscode":int,"message":str,"data":{...}}.
 */
public class BackendServer {
    static final Gson GSON = new Gson();

    /** One request as the handlers see it. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final List<String> pathArgs = new ArrayList<>();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String key) {
            return params.get(key);
        }

        public String arg(int i) {
            return pathArgs.get(i);
        }
    }

    /** A handler's answer: statuscode 0 with data, or an error code with its message. */
    public static class Answer {
        final int httpStatus;
        final int code;
        final String message;
        final JsonObject data;

        private Answer(int httpStatus, int code, String message, JsonObject data) {
            this.httpStatus = httpStatus;
            this.code = code;
            this.message = message;
            this.data = data;
        }

        public static Answer ok(JsonObject data) {
            return new Answer(200, 0, "success", data);
        }

        public static Answer error(int code, String message) {
            return new Answer(200, code, message, new JsonObject());
        }

        /** The access token is missing or no longer valid: HTTP 401. */
        public static Answer unauthorized() {
            return new Answer(401, 401, "token expired", new JsonObject());
        }
    }

    public interface Handler {
        Answer handle(Request request);
    }

    /** A handler that serves a file's bytes as they are, or null when there is no such file. */
    public interface RawHandler {
        byte[] handle(Request request);
    }

    private static class Route {
        final Pattern pattern;
        final Handler handler;
        final RawHandler raw;

        Route(String template, Handler handler, RawHandler raw) {
            this.pattern = Pattern.compile(template.replaceAll("\\{[a-zA-Z]+}", "([^/]+)"));
            this.handler = handler;
            this.raw = raw;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    public final Wallet wallet = new Wallet();
    public final Accounts accounts = new Accounts(wallet);
    public final Im im = new Im(accounts);
    public final Companions companions = new Companions(accounts);
    public final Chats chats = new Chats(accounts, im, companions, wallet);
    public final Uploads uploads = new Uploads(accounts);
    public final Discussions discussions = new Discussions(accounts, im);
    public final Pages pages = new Pages();
    public final PhoneMessages phoneMessages = new PhoneMessages(accounts, im, wallet);
    public final Diary diary = new Diary(accounts, im, companions);
    public final Planet planet = new Planet(accounts, wallet, im, companions, diary);
    public final Gifts gifts = new Gifts(accounts, wallet, companions);
    public final Commands commands = new Commands(accounts, wallet, companions, im, gifts);
    public final Masks masks = new Masks(accounts, wallet);
    public final Comments comments = new Comments(accounts, companions, im);
    public final CouplePhotos couplePhotos = new CouplePhotos(accounts, wallet, companions, uploads);
    public final PhoneHome phoneHome = new PhoneHome(accounts, companions, im, pages);
    public final Feeds feeds = new Feeds(accounts, companions, pages);
    public final Profiles profiles = new Profiles(accounts);
    public final Cards cards = new Cards(accounts, wallet, companions, uploads, im);
    public final Posts posts = new Posts(accounts, uploads, pages);
    public final Shop shop = new Shop(accounts, wallet);

    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        profiles.register(this); // before Accounts: its users/{uid}/info would take users/feedback/info
        accounts.register(this);
        im.register(this);
        // before Companions: the first template that matches serves, and {uid}/list would take comment/list
        comments.register(this);
        companions.register(this);
        chats.register(this);
        posts.register(this);
        uploads.register(this);
        posts.officialAvatars();
        cards.register(this);
        discussions.register(this);
        profiles.testOver = discussions::finished;
        pages.register(this);
        // the invitation page the app shares, with its words, among the app's constants
        accounts.constant("friend.share.h5.url", pages.put("invite", "一起来玩咕搭", "下载咕搭", "guda://shareapp"));
        accounts.constant("friend.share.title", "一起来玩咕搭");
        accounts.constant("friend.share.context", "和你的 AI 伙伴聊聊天");
        // the companion page the app shares (it adds the companion's and the sharer's uid)
        accounts.constant("ai.companion.share.h5.url", pages.put("companion", "来和我的 AI 伙伴聊天", "下载咕搭", "guda://shareapp"));
        phoneMessages.register(this);
        diary.register(this);
        planet.register(this);
        gifts.register(this);
        commands.register(this);
        masks.register(this);
        couplePhotos.register(this);
        phoneHome.register(this);
        feeds.register(this);
        im.names = companions::name;
        accounts.companionName = companions::name;
        shop.register(this);
    }

    /** Starts a server on a free loopback port. */
    public static BackendServer startOnFreePort() throws IOException {
        BackendServer server = new BackendServer(0);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * The base URL the app's setting takes. It has no "/" at its end: the app's paths begin with
     * one, and this server (like the JDK's) refuses a request for "//v2/...".
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Stops once the answers under way are sent (up to a second), as a server going down for good does. */
    public void stop() {
        http.stop(1);
        executor.shutdown();
    }

    /** Registers a handler for a path template such as "/v2/du/metaverse/users/{uid}/info". */
    public void route(String template, Handler handler) {
        routes.add(new Route(template, handler, null));
    }

    /** Registers a handler that serves files (images, pages) as they are, by the path's ending. */
    public void rawRoute(String template, RawHandler handler) {
        routes.add(new Route(template, null, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            Request request = new Request(exchange.getRequestMethod(), path);
            readQuery(exchange.getRequestURI().getRawQuery(), request.params);
            readBody(exchange, request);
            Answer answer = Answer.error(404, "no such path: " + path);
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (m.matches()) {
                    for (int i = 1; i <= m.groupCount(); i++) {
                        request.pathArgs.add(m.group(i));
                    }
                    if (route.raw != null) {
                        sendRaw(exchange, path, route.raw.handle(request));
                        return;
                    }
                    answer = route.handler.handle(request);
                    break;
                }
            }
            JsonObject envelope = new JsonObject();
            envelope.addProperty("statuscode", answer.code);
            envelope.addProperty("message", answer.message);
            envelope.add("data", answer.data);
            send(exchange, answer.httpStatus, envelope.toString());
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"statuscode\":500,\"message\":\"" + e + "\"}");
        }
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendRaw(HttpExchange exchange, String path, byte[] bytes) throws IOException {
        if (bytes == null) {
            send(exchange, 404, "{\"statuscode\":404,\"message\":\"no such file\"}");
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html;charset=UTF-8"
                : path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A path's own query may come unencoded, so "+" stays a plus; %XX escapes are decoded. */
    static void readQuery(String query, Map<String, String> into) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return s;
        }
    }

    private static void readBody(HttpExchange exchange, Request request) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length == 0) {
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                readMultipart(body, m.group(1), request);
            }
            return;
        }
        readJson(new String(body, StandardCharsets.UTF_8), request.params);
    }

    /** A JSON object, or the same in Base64; its "data" object, when there is one, is merged too. */
    static void readJson(String text, Map<String, String> into) {
        JsonObject json = parseObject(text.trim());
        if (json == null) {
            try {
                json = parseObject(new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                return;
            }
        }
        if (json == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            JsonElement v = e.getValue();
            into.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        if (json.has("data") && json.get("data").isJsonObject()) {
            readJson(json.get("data").toString(), into);
        }
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void readMultipart(byte[] body, String boundary, Request request) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                request.files.put(name.group(1), bytes);
            } else {
                String text = new String(bytes, StandardCharsets.UTF_8);
                request.params.put(name.group(1), text);
                readJson(text, request.params);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the server on the port given (default 18080) and runs until stopped. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        BackendServer server = new BackendServer(port);
        server.http.start();
        System.out.println("backend on " + server.baseUrl());
    }
}
