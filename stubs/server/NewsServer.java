/*
 * A small working replacement of the news app's server, for tests and local runs. It answers every request of
 * app.framework.net.ApiRequests (paths /api/v1/<lang>/... and /app/apk_version) on the JDK's HTTP server, plus
 * the placeholder images (/img/...) and article pages (/page/<id>) its replies name. Every reply is computed from
 * the request and from news-data.json (channels, sources, title templates, version entry; the article rows are
 * generated from it at start, dated back from the start time). Tests run it in-process with start(0); main runs
 * it alone: java -cp <classes>:<gson jar> server.NewsServer <port>.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Each list and map is a concurrent collection, so a test thread can read requests, events,
 * accounts and articles while the server's own thread is appending to them.
 */
public class NewsServer {

    /** One request as the server received it. */
    public static class Received {
        public final String method;
        public final String path;
        /**
         * Empty, never null, when the request has no query string; decode gives an empty map for
         * null or empty text.
         */
        public final Map<String, String> query;
        /**
         * Decoded from the request body for every method, so a GET with no body gives an empty
         * map.
         */
        public final Map<String, String> form;
        /** The raw `common-info` header (JSON text), or null. */
        public final String commonInfo;

        Received(String method, String path, Map<String, String> query, Map<String, String> form, String commonInfo) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.form = form;
            this.commonInfo = commonInfo;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + query + " " + form + " common-info=" + commonInfo;
        }
    }

    /**
     * Parsed once in the constructor and never reloaded; edits made through data() change later
     * replies, but not article titles, content or times, which makeArticles fixed at construction.
     */
    private final JsonObject data;
    /**
     * Seconds since the epoch; every display_time is counted back from this value, so the newest
     * article is always 300 seconds older than the start.
     */
    private final long startTime = System.currentTimeMillis() / 1000;
    private final List<JsonObject> articles = new CopyOnWriteArrayList<>();
    private final List<Received> requests = new CopyOnWriteArrayList<>();
    private final List<JsonObject> events = new CopyOnWriteArrayList<>();
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /**
     * incrementAndGet runs before the value is used, so the first user id handed out is 100001.
     */
    private final AtomicLong lastUserId = new AtomicLong(100000);
    private HttpServer http;

    private NewsServer() throws IOException {
        // A relative resource name resolves against this class's package, so the file must sit
        // beside NewsServer as server/news-data.json.
        try (InputStream in = NewsServer.class.getResourceAsStream("news-data.json")) {
            if (in == null) {
                throw new IOException("server/news-data.json is not on the class path");
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // Must run after data is assigned, because it reads templates, channels and sources from
        // it.
        makeArticles();
    }

    /** Starts a server on 127.0.0.1 at the given port (0 = a free one). */
    public static NewsServer start(int port) throws IOException {
        NewsServer server = new NewsServer();
        // Bound to the loopback address only; a backlog of 0 lets the JDK pick its default queue
        // length.
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // One context on "/" sends every path to handle, and answer does all routing by method and
        // path.
        server.http.createContext("/", server::handle);
        // No executor is set, so the JDK's default runs every exchange on the thread that start
        // creates, one at a time.
        server.http.start();
        return server;
    }

    /** The base URL, e.g. "http://127.0.0.1:8080" (the value of the app's news.server property). */
    public String url() {
        // Read from the bound socket, so start(0) reports the port the system actually chose.
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Requests received so far, oldest first. */
    public List<Received> requests() {
        return requests;
    }

    /** The statistics events received, one JSON object each, oldest first. */
    public List<JsonObject> events() {
        return events;
    }

    /** The loaded data file, read live by every reply (e.g. data().getAsJsonObject("version")). */
    public JsonObject data() {
        return data;
    }

    /** The article rows made from the data at start, read live by every reply. */
    public List<JsonObject> articles() {
        return articles;
    }

    /** The accounts logged in, by "<login_method>:<account_id>", as answered (id, name, profile, auth_type). */
    public Map<String, JsonObject> accounts() {
        return accounts;
    }

    public static void main(String[] args) throws IOException {
        // The port is required; with no argument args[0] throws before anything starts.
        System.out.println("News server at " + start(Integer.parseInt(args[0])).url());
    }

    /**
     * Flattens every source of every source type into one list, then walks both channel groups; k
     * counts all articles made so far, so sources are handed out round robin across channels
     * rather than restarting at each channel.
     */
    private void makeArticles() {
        List<JsonObject> sources = new ArrayList<>();
        for (JsonElement type : data.getAsJsonArray("source_types")) {
            type.getAsJsonObject().getAsJsonArray("sources").forEach(s -> sources.add(s.getAsJsonObject()));
        }
        JsonArray styles = data.getAsJsonArray("styles");
        int perChannel = data.get("per_channel").getAsInt();
        // Integer division spreads a channel's articles evenly: spread_seconds 3600 with
        // per_channel 20 gives a step of 180; a per_channel of 0 throws ArithmeticException here.
        long step = data.get("spread_seconds").getAsLong() / perChannel;
        int k = 0;
        // Counts channels across both groups, so each channel's articles start one minute earlier
        // than the previous channel's.
        int c = 0;
        for (String group : new String[] {"channels", "video_channels"}) {
            boolean video = group.equals("video_channels");
            JsonArray titles = data.getAsJsonArray(video ? "video_titles" : "titles");
            for (JsonElement e : data.getAsJsonArray(group)) {
                JsonObject channel = e.getAsJsonObject();
                JsonArray topics = channel.getAsJsonArray("topics");
                for (int i = 0; i < perChannel; i++, k++) {
                    JsonObject source = sources.get(k % sources.size());
                    // Channel id 12 with i = 0 gives id "12001"; ids from different channels stay
                    // apart only while per_channel is below 1000, and each channel id must parse
                    // as a long.
                    String id = String.valueOf(Long.parseLong(str(channel, "id")) * 1000 + i + 1);
                    String title = titles.get(i % titles.size()).getAsString()
                            .replace("{channel}", str(channel, "name"))
                            .replace("{topic}", topics.get(i % topics.size()).getAsString());
                    // Video channels always use video_big_image; other channels cycle through the
                    // styles list by position.
                    String style = video ? "video_big_image" : styles.get(i % styles.size()).getAsString();
                    // The image count follows the style: no_image gets none, three_image gets
                    // three, any other style gets one thumbnail.
                    int images = style.equals("no_image") ? 0 : style.equals("three_image") ? 3 : 1;
                    JsonArray thumbnails = new JsonArray();
                    for (int n = 1; n <= images; n++) {
                        thumbnails.add(str(data, "thumbnail").replace("{id}", id).replace("{n}", String.valueOf(n)));
                    }
                    JsonObject a = new JsonObject();
                    a.addProperty("id", id);
                    a.addProperty("channel_id", str(channel, "id"));
                    a.addProperty("source_id", str(source, "id"));
                    a.addProperty("style_type", style);
                    a.addProperty("data_type", video ? "video" : "news");
                    // With c = 2, i = 3 and step 180 this is startTime - 300 - 120 - 540 =
                    // startTime - 960, so articles within a channel get older as i grows.
                    a.addProperty("display_time", startTime - 300 - c * 60 - i * step);
                    // Each video lasts 30 seconds longer than the one before it in its channel;
                    // news articles always carry 0.
                    a.addProperty("duration", video ? channel.get("duration").getAsLong() + 30 * i : 0);
                    a.addProperty("title", title);
                    a.addProperty("content", str(data, "content").replace("{title}", title)
                            .replace("{source}", str(source, "name")).replace("{channel}", str(channel, "name")));
                    a.add("thumbnails", thumbnails);
                    articles.add(a);
                }
                c++;
            }
        }
    }

    /**
     * The request is logged before it is answered, so 404s and failed requests also appear in
     * requests().
     */
    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = decode(ex.getRequestURI().getRawQuery());
            Map<String, String> form = decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            requests.add(new Received(method, path, query, form, ex.getRequestHeaders().getFirst("common-info")));
            String host = ex.getRequestHeaders().getFirst("Host");
            // Links in replies are built from the Host header, so they point at the host and port
            // the client actually used; url() is only the fallback when the header is absent.
            answer(ex, method, path, query, form, host != null ? "http://" + host : url());
        } catch (RuntimeException e) {
            // Any runtime failure while routing or building the reply, such as a bad number or bad
            // JSON, becomes a 500 whose body is the exception's text.
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            // Runs on every path, so the exchange is closed even after a 500 or an IOException.
            ex.close();
        }
    }

    private void answer(HttpExchange ex, String method, String path, Map<String, String> q, Map<String, String> form,
                        String base) throws IOException {
        // "/api/v1/en/articles" splits to ["", "api", "v1", "en", "articles"], which has length 5
        // and reaches the API branch; "/img/a.png" splits to ["", "img", "a.png"], which has
        // length 3.
        String[] p = path.split("/");
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");
        if (get && path.equals("/app/apk_version")) {
            // Copied so the base prefix is added to the reply only, and never accumulates in data
            // on repeated requests.
            JsonObject version = data.getAsJsonObject("version").deepCopy();
            version.addProperty("apk_url", base + str(version, "apk_url"));
            send(ex, 200, "application/json", version.toString());
        } else if (get && p.length == 3 && p[1].equals("img") && p[2].endsWith(".png")) {
            // Masking keeps each colour byte at 0x00 to 0x7f, and adding 0x40 to each byte lifts
            // it to 0x40 to 0xbf with no carry between bytes; the same file name therefore always
            // gives the same mid-tone colour.
            send(ex, 200, "image/png", png((p[2].hashCode() & 0x7f7f7f) + 0x404040));
        } else if (get && p.length == 3 && p[1].equals("page") && article(p[2]) != null) {
            JsonObject a = article(p[2]);
            String body = str(a, "data_type").equals("news") ? str(a, "content")
                    : "<p>Video, " + a.get("duration").getAsLong() + " seconds.</p>";
            send(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + str(a, "title")
                    + "</title></head><body><h1>" + str(a, "title") + "</h1>" + body + "</body></html>");
        } else if (p.length > 4 && p[1].equals("api") && p[2].equals("v1")) {
            // The language segment p[3] is only stripped off here and has no effect on any reply.
            String rest = path.substring(("/api/v1/" + p[3] + "/").length());
            String[] r = rest.split("/");
            // Each call issues a fresh anonymous user with no name, profile or auth type.
            if (post && rest.equals("auth/register")) {
                sendData(ex, 0, auth(String.valueOf(lastUserId.incrementAndGet()), "", "", 0));
            } else if (post && rest.equals("auth/login")) {
                login(ex, form);
            } else if (post && rest.equals("auth/logout")) {
                sendData(ex, 0, auth("", "", "", 0));
            } else if (post && rest.equals("statistics")) {
                // The event field must hold a JSON array of objects; if it is missing or has any
                // other shape, parsing throws and handle answers 500.
                JsonParser.parseString(form.get("event")).getAsJsonArray().forEach(e -> events.add(e.getAsJsonObject()));
                sendData(ex, 0, new JsonArray());
            } else if (get && rest.equals("articles")) {
                // Without channel_id every article, news and video alike, is a candidate.
                sendData(ex, 0, page(a -> !q.containsKey("channel_id") || q.get("channel_id").equals(str(a, "channel_id")),
                        q, false, base));
            } else if (get && rest.equals("articles/video/channels")) {
                sendData(ex, 0, channels("video_channels", q.get("support_type")));
            } else if (get && rest.equals("subs/channels")) {
                sendData(ex, 0, channels("source_types", q.get("support_type")));
            } else if (get && r.length == 2 && r[0].equals("articles") && article(r[1]) != null) {
                sendData(ex, 0, detail(article(r[1]), base));
            } else if (get && r.length == 3 && r[0].equals("articles") && r[2].equals("relevants") && article(r[1]) != null) {
                sendData(ex, 0, related(article(r[1]), q.get("channel_id"), base));
            } else if (get && r.length == 3 && r[0].equals("subs") && r[2].equals("sources")) {
                sendData(ex, 0, sources(r[1], q.get("query_by"), base));
            } else if (get && r.length == 3 && r[0].equals("subs") && r[2].equals("articles")) {
                // In this path the middle segment is a source id; off_line=on switches the reply
                // items to the shape that carries each article's detail.
                sendData(ex, 0, page(a -> ofSource(a, r[1], q.get("channel_id"), q.get("query_by")), q,
                        "on".equals(q.get("off_line")), base));
            } else {
                send(ex, 404, "text/plain", "not found: " + method + " " + path);
            }
        } else {
            send(ex, 404, "text/plain", "not found: " + method + " " + path);
        }
    }

    // The same account always gets the same user id.
    private void login(HttpExchange ex, Map<String, String> form) throws IOException {
        // Only facebook (1) and twitter (3) are accepted; any other method, or an empty account
        // id, gets error_code 1 and a blank user, still with HTTP status 200.
        String method = form.getOrDefault("login_method", "");
        int authType = method.equals("facebook") ? 1 : method.equals("twitter") ? 3 : 0;
        String account = form.getOrDefault("account_id", "");
        if (authType == 0 || account.isEmpty()) {
            sendData(ex, 1, auth("", "", "", 0));
            return;
        }
        JsonObject old = accounts.get(method + ":" + account);
        // Name and profile are replaced from the form on each login, while the id of an existing
        // account is kept.
        JsonObject user = auth(old != null ? str(old, "id") : String.valueOf(lastUserId.incrementAndGet()),
                form.getOrDefault("name", ""), form.getOrDefault("profile", ""), authType);
        accounts.put(method + ":" + account, user);
        sendData(ex, 0, user);
    }

    private static JsonObject auth(String id, String name, String profile, int authType) {
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("name", name);
        user.addProperty("profile", profile);
        user.addProperty("auth_type", authType);
        return user;
    }

    // The channels of the given support type (all when it is not sent), without their templates.
    private JsonArray channels(String group, String supportType) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(group)) {
            JsonObject channel = e.getAsJsonObject();
            if (supportType == null || supportType.equals(str(channel, "support_type"))) {
                JsonObject copy = new JsonObject();
                for (String key : new String[] {"id", "name", "gate", "support_type", "query_by"}) {
                    copy.add(key, channel.get(key));
                }
                out.add(copy);
            }
        }
        return out;
    }

    // The sources of one source type, when query_by (if sent) is that type's.
    private JsonArray sources(String typeId, String queryBy, String base) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("source_types")) {
            JsonObject type = e.getAsJsonObject();
            if (str(type, "id").equals(typeId) && (isEmpty(queryBy) || queryBy.equals(str(type, "query_by")))) {
                for (JsonElement s : type.getAsJsonArray("sources")) {
                    JsonObject source = new JsonObject();
                    source.addProperty("id", str(s.getAsJsonObject(), "id"));
                    source.addProperty("name", str(s.getAsJsonObject(), "name"));
                    source.addProperty("profile", base + str(s.getAsJsonObject(), "profile"));
                    source.addProperty("order_id", String.valueOf(out.size()));
                    source.addProperty("isSubscribe", false);
                    out.add(source);
                }
            }
        }
        return out;
    }

    // An article of the source, whose type matches channel_id and query_by when they are sent.
    private boolean ofSource(JsonObject a, String sourceId, String typeId, String queryBy) {
        JsonObject type = sourceType(str(a, "source_id"));
        return str(a, "source_id").equals(sourceId)
                && (isEmpty(typeId) || typeId.equals("0") || typeId.equals(str(type, "id")))
                && (isEmpty(queryBy) || queryBy.equals(str(type, "query_by")));
    }

    // Paging on display_time: from_offset > 0 = older than it, to_offset > 0 = newer than it; newest first.
    private JsonArray page(Predicate<JsonObject> filter, Map<String, String> q, boolean offline, String base) {
        long from = number(q.get("from_offset"), 0);
        long to = number(q.get("to_offset"), 0);
        JsonArray out = new JsonArray();
        articles.stream().filter(filter)
                .filter(a -> (from <= 0 || time(a) < from) && (to <= 0 || time(a) > to))
                .sorted(Comparator.comparingLong(a -> -time(a)))
                .limit(number(q.get("count"), 20))
                .forEach(a -> out.add(offline ? offlineItem(a, base) : item(a, base)));
        return out;
    }

    // Up to 5 other articles of channel_id (when it names a channel) or else of the article's own channel.
    private JsonArray related(JsonObject article, String channelId, String base) {
        // A missing or unknown channel_id makes channel return null, so the article's own channel
        // is used instead.
        String channel = channel(channelId) != null ? channelId : str(article, "channel_id");
        JsonArray out = new JsonArray();
        articles.stream().filter(a -> str(a, "channel_id").equals(channel) && !str(a, "id").equals(str(article, "id")))
                .sorted(Comparator.comparingLong(a -> -time(a))).limit(5).forEach(a -> out.add(item(a, base)));
        return out;
    }

    // The NewsList shape.
    private JsonObject item(JsonObject a, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(a, "id"));
        o.addProperty("style_type", str(a, "style_type"));
        o.addProperty("display_time", time(a));
        o.addProperty("data_type", str(a, "data_type"));
        o.addProperty("title", str(a, "title"));
        o.addProperty("url", base + "/page/" + str(a, "id"));
        JsonArray thumbnails = new JsonArray();
        a.getAsJsonArray("thumbnails").forEach(t -> thumbnails.add(base + t.getAsString()));
        o.add("thumbnails", thumbnails);
        // imgnum is sent as text and always equals the number of thumbnails.
        o.addProperty("imgnum", String.valueOf(thumbnails.size()));
        o.addProperty("duration", a.get("duration").getAsLong());
        o.addProperty("source", str(source(str(a, "source_id")), "name"));
        o.addProperty("find_id", str(a, "id"));
        o.addProperty("category_id", str(a, "channel_id"));
        return o;
    }

    // The SourceOffLine shape: a list item that carries its detail.
    private JsonObject offlineItem(JsonObject a, String base) {
        JsonObject o = item(a, base);
        // The list item keeps ids as strings; this shape carries source_id as a number, so source
        // ids must parse as longs.
        o.addProperty("source_id", Long.parseLong(str(a, "source_id")));
        o.addProperty("country_code", 0);
        o.addProperty("type", 0);
        o.add("action_status", new JsonArray());
        o.add("detail", detail(a, base));
        return o;
    }

    // The NewsDetail shape.
    private JsonObject detail(JsonObject a, String base) {
        JsonObject source = source(str(a, "source_id"));
        JsonObject info = new JsonObject();
        info.addProperty("id", Long.parseLong(str(source, "id")));
        info.addProperty("name", str(source, "name"));
        info.addProperty("profile", base + str(source, "profile"));
        info.addProperty("description", str(sourceType(str(source, "id")), "name"));
        info.addProperty("background", "");
        info.addProperty("priority", 0);
        info.addProperty("attention_count", 0);
        long id = Long.parseLong(str(a, "id"));
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("title", str(a, "title"));
        d.addProperty("content", str(a, "content"));
        d.addProperty("url", base + "/page/" + id);
        d.addProperty("share_link", base + "/page/" + id);
        d.addProperty("data_type", str(a, "data_type"));
        d.addProperty("publish_time", time(a));
        d.addProperty("like_count", id % 50);
        d.addProperty("dislike_count", id % 7);
        d.addProperty("read_count", id % 900);
        d.addProperty("comment_count", 0);
        d.addProperty("source", str(source, "name"));
        d.addProperty("channel_id", str(a, "channel_id"));
        d.addProperty("country_code", 0);
        d.addProperty("category_id", Long.parseLong(str(a, "channel_id")));
        d.addProperty("category_name", str(channel(str(a, "channel_id")), "name"));
        // Unlike publish_time, which is fixed at start, this is the moment the reply is built.
        d.addProperty("now", System.currentTimeMillis() / 1000);
        d.add("source_info", info);
        return d;
    }

    /**
     * A linear scan over every article; gives null for an unknown id.
     */
    private JsonObject article(String id) {
        return articles.stream().filter(a -> str(a, "id").equals(id)).findFirst().orElse(null);
    }

    /**
     * Searches news channels before video channels; gives null for an unknown or null id.
     */
    private JsonObject channel(String id) {
        for (String group : new String[] {"channels", "video_channels"}) {
            for (JsonElement e : data.getAsJsonArray(group)) {
                if (str(e.getAsJsonObject(), "id").equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject sourceType(String sourceId) {
        for (JsonElement type : data.getAsJsonArray("source_types")) {
            for (JsonElement s : type.getAsJsonObject().getAsJsonArray("sources")) {
                if (str(s.getAsJsonObject(), "id").equals(sourceId)) {
                    return type.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * The source must belong to some source type, since sourceType's result is used without a null
     * check; callers only pass source ids taken from the articles.
     */
    private JsonObject source(String sourceId) {
        for (JsonElement s : sourceType(sourceId).getAsJsonArray("sources")) {
            if (str(s.getAsJsonObject(), "id").equals(sourceId)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Every API reply is wrapped this way with HTTP status 200, so failures show only in
     * error_code and error_msg; note that now is sent as a string here.
     */
    private void sendData(HttpExchange ex, int errorCode, JsonElement payload) throws IOException {
        JsonObject ret = new JsonObject();
        ret.addProperty("now", String.valueOf(System.currentTimeMillis() / 1000));
        ret.addProperty("error_code", errorCode);
        ret.addProperty("error_msg", errorCode == 0 ? "success" : "failed");
        ret.add("data", payload);
        send(ex, 200, "application/json", ret.toString());
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The length must be sent before the body is written; a length of 0 makes HttpServer
        // switch to chunked encoding.
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    // A solid square of the given colour as PNG bytes.
    private static byte[] png(int rgb) {
        int size = 64;
        // Each of the 64 rows holds a filter byte followed by 3 bytes per pixel: 64 × (1 + 192) =
        // 12352 bytes.
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            // A filter type of 0 stores the row's bytes as they are.
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            // DeflaterOutputStream writes the zlib format that PNG image data requires, and
            // closing it flushes the last compressed block.
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                z.write(raw);
            }
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(size);
            h.writeInt(size);
            // In PNG terms these are bit depth 8, colour type 2 (RGB with no alpha, matching the 3
            // bytes per pixel), then default compression, default filtering and no interlacing.
            h.write(new byte[] {8, 2, 0, 0, 0});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A chunk is its length, its type, its body and then a CRC that covers the type and the body
     * but not the length.
     */
    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(body.length);
        // writeBytes writes only the low byte of each char, which is enough for the ASCII chunk
        // types used here.
        d.writeBytes(type);
        d.write(body);
        d.writeInt((int) crc.getValue());
    }

    /**
     * "a=1&b&a=x+y" gives {a: "x y", b: ""}: a name without "=" gets an empty value, a later
     * duplicate overwrites the value in place of the first, and URLDecoder turns "+" into a space.
     */
    private static Map<String, String> decode(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (!isEmpty(text)) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static long time(JsonObject a) {
        return a.get("display_time").getAsLong();
    }

    private static long number(String text, long otherwise) {
        // Non-numeric text throws NumberFormatException, which handle turns into a 500.
        return isEmpty(text) ? otherwise : Long.parseLong(text);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static String str(JsonObject o, String key) {
        // A null object, a missing key or a JSON null all give ""; numbers come back as their
        // text, so numeric and string ids compare alike.
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }
}
