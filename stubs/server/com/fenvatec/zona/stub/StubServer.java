package com.fenvatec.zona.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for every server the app talks to: the admin backend, the content
 * server, the TV pages, the programme pages and the media files. One JDK HttpServer (port 80) and
 * HttpsServer (port 443) on 127.0.0.1 answer every host name of {@code stubs/hosts}; no two hosts
 * share a path, so the Host header is not needed. Every answer is computed from the files in
 * {@code stubs/data} and from what the app sends; what the app changes (comments, messages,
 * favourites) lives in memory until {@link #reset()} or the end of the JVM.
 *
 * <p>Start: {@link #start()} (once per JVM; later calls return the same server), or {@code main}
 * to run it alone. Ports can be moved with -Dstub.httpPort / -Dstub.httpsPort (the app's URLs need
 * 80 and 443), the folder with -Dstub.dir (default: the {@code stubs} folder found from the
 * working directory up), request logging with -Dstub.verbose=true. A JVM reaches it with
 * <pre>
 *   -Djdk.net.hosts.file=stubs/hosts
 *   -Djavax.net.ssl.trustStore=stubs/stub-keystore.p12 -Djavax.net.ssl.trustStorePassword=stubpass
 *   -Djavax.net.ssl.trustStoreType=PKCS12
 * </pre>
 *
 * <p>Paths: repeated slashes are one slash, a trailing slash is ignored, parameters come from the
 * query and from a form-encoded body alike (GET or POST). Page size {@value #PAGE_SIZE}.
 *
 * <p>Content server ({@code https://content.example/}):
 * <ul>
 * <li>{@code movies?page=N}, {@code tvseries?page=N}: {@code {"items":[film...],
 *     "pagination":{"current_page","total_pages","total_items"}}}; a film is {@code {"id",
 *     "name_id","name_rus","cover","year","mobi_link_id","serial","comments_count"}}.</li>
 * <li>{@code movies/filter/{genre}/{year}/{geo}/{rating}/{sort}?page=N} (and {@code tvseries/...};
 *     also with one segment, {@code movies/filter/genre-drama}): "0" = any, {@code genre-<slug>},
 *     {@code country-<slug>} (slugs in data/slugs.json), {@code year-2015}, {@code year-2000s},
 *     {@code year-90s} ... {@code year-40s}, {@code year-old} (before 1940), {@code rating-N}
 *     (rating at least N), {@code sort-date} (newest first), {@code sort-rating} (best first),
 *     "0" sort = data order. Same page answer.</li>
 * <li>{@code movies/{name_id}}, {@code tvseries/{name_id}}: {@code {"name_original","description",
 *     "ratings":{"rating","rating_kinopoisk","rating_imdb"},"genres":[{"name"}],
 *     "countries":[{"name"}],"backdrops":{"image_1280"},"runtime":{"convert"},
 *     "persons":{"actors":[{"name","cover"}]},"trailer":{"url"},"seasons_count"}}.</li>
 * <li>{@code tvseries/{name_id}/season/{n}}: {@code {"season_number","images":{"1":url,...},
 *     "episodes":{"items":[{"mobi_link_id","title","season","episode","episode_key"}]}}}.</li>
 * <li>{@code video/{mobi_link_id}} (film, serial or episode): {@code {"url","lqUrl"}}.</li>
 * <li>{@code search/{word}?page=N}: films then serials whose Russian or original title contains
 *     the word; page answer.</li>
 * </ul>
 *
 * <p>Admin backend ({@code https://{api,backend,catalog,video-portal,media-host}.example/admin/}),
 * all under {@code admin/api/}. A "value" answer is {@code {"value":"1"|"0","message"}}.
 * <ul>
 * <li>{@code get_comments?id=FILM_ID}, {@code get_comment?comment_id=}: {@code {"status":"ok",
 *     "count","comments":[{"comment_id","user_id","name","image","content","date_time","nid"}]}}
 *     newest first; {@code post_comment} (nid, user_id, content, date_time, name_rus),
 *     {@code update_comment} (comment_id, date_time, content), {@code delete_comment}
 *     (comment_id): value answers ("1" also carries "comment_id" on post).</li>
 * <li>{@code get_messages_new?user_id=}: {@code {"status":"ok","messages":[{"message_id",
 *     "user_id","role":"user"|"admin","name","image","message","date_time"}]}} oldest first;
 *     {@code post_message_new} (user_id, message, date_time), {@code update_message_new}
 *     (message_id, date_time, message), {@code delete_message_new} (message_id): value answers.</li>
 * <li>{@code add_favorite} (user_id, name_id, cover, year, name_rus, id, mobi_link_id, serial),
 *     {@code check_favorite}, {@code del_favorite} (user_id, id); {@code add_favorite_tv}
 *     (user_id, id, genre, title, image, channel_id, meridian, url, description),
 *     {@code check_favorite_tv}, {@code del_favorite_tv} (user_id, id): value answers, check
 *     answers "1" (in favourites) or "0". {@code get_favorites_films/?user_id=}: page answer with
 *     all of them; {@code get_favorites_tv/?user_id=}: {@code {"channels":[channel...]}}.</li>
 * <li>{@code login} (email, password): {@code {"value":"1","status":"ok","message",
 *     "user":{"user_id","name","email","image","image_url"}}}, or {@code {"value":"0",
 *     "status":"error","message"}} for an unknown e-mail or a wrong password.</li>
 * <li>{@code profile?user_id=}: the same answer without a password check.</li>
 * <li>{@code forgot_password/?email=}: {@code {"value":"1","status":"ok","message"}} when the
 *     address belongs to an account, {@code {"value":"0","status":"error","message"}} otherwise.</li>
 * <li>{@code get_settings_app?api_key=}: {@code {"status":"ok","version_code","change_log",
 *     "apk_url"}}; {@code get_privacy_policy}: {@code {"status":"ok","privacy_policy":html}};
 *     {@code get_category_index/}: {@code {"status":"ok","categories":[{"category_name",
 *     "category_image"}]}}.</li>
 * <li>{@code /json/apps_zona_new.json} (host root): {@code {"status":"ok","apps":[{"nameapp",
 *     "description","iconapp","linkapp","show"}]}}.</li>
 * <li>{@code admin/upload/avatar/FILE}: data/upload/avatar/FILE.</li>
 * </ul>
 *
 * <p>TV: {@code http://tv.example/androidtv_test/json/tv_vse.json}: {@code {"channels":[{"id",
 * "genre","title","image","channel_id","meridian","url","description"}]}}, grouped by genre;
 * {@code androidtv_test/tv/ID.html}: the channel page, an element id="vkl" holding an iframe of
 * {@code http://cdnpotok.com/onnet/embed/ID.html}, whose element id="ani2" holds an iframe of
 * {@code http://cdnpotok.com/onnet/player/playerjs.html?file=STREAM}; STREAM is
 * {@code http://cdnpotok.com/onnet/hls/ID/index.m3u8}. Programme:
 * {@code http://only-tv.net/modules/mod_tv/podrobno.php?selectdate=yyyy-MM-dd&chanel=CHANNEL_ID
 * &meridian=H}: HTML with {@code <div class="time2">HH:mm</div><div class="prname2">title</div>}
 * per show to come and {@code pasttime2}/{@code pastprname2} per show gone, times moved by H hours.
 *
 * <p>Media: {@code /media/PATH} is data/media/PATH on every host (covers, backdrops, actors,
 * categories, channel logos, episode images, app icons, video, HLS, the APK); byte ranges are
 * served.
 */
public final class StubServer {

    public static final int PAGE_SIZE = 6;
    public static final String CONTENT_BASE = "https://content.example/";
    public static final String MEDIA_BASE = CONTENT_BASE + "media/";
    public static final String AVATAR_BASE = "https://media-host.example/admin//upload/avatar/";
    public static final String APK_BASE = "https://media-host.example/media/";
    public static final String TV_BASE = "http://tv.example/androidtv_test/";
    public static final String POTOK_BASE = "http://cdnpotok.com/onnet/";
    public static final String PLAYER_PREFIX = POTOK_BASE + "player/playerjs.html?file=";
    public static final String KEYSTORE_PASSWORD = "stubpass";

    private static StubServer instance;

    private final Path stubsDir;
    private final Path dataDir;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
    private final boolean verbose = Boolean.getBoolean("stub.verbose");
    private final Deque<String> requestLog = new ArrayDeque<>();
    private HttpServer httpServer;
    private HttpsServer httpsServer;
    private ExecutorService executor;

    // Read-only data.
    private JsonObject content;
    private Map<String, String> genreSlugs;
    private Map<String, String> countrySlugs;
    private final List<JsonObject> films = new ArrayList<>();
    private final List<JsonObject> serials = new ArrayList<>();
    private final Map<Integer, JsonObject> byId = new HashMap<>();
    private final Map<Integer, JsonObject> actors = new HashMap<>();
    private final List<JsonObject> channels = new ArrayList<>();

    // State the app changes.
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final Map<String, LinkedHashMap<Integer, JsonObject>> favoriteFilms = new HashMap<>();
    private final Map<String, LinkedHashMap<Integer, JsonObject>> favoriteTv = new HashMap<>();
    private int nextCommentId;
    private int nextMessageId;
    private final Map<String, Integer> failNext = new HashMap<>();

    private StubServer(Path stubsDir) throws IOException {
        this.stubsDir = stubsDir;
        this.dataDir = stubsDir.resolve("data");
        reset();
    }

    // ---------------------------------------------------------------- life cycle

    /**
     * Starts the server once per JVM and returns it; later calls return the running one.
     */
    public static synchronized StubServer start() {
        if (instance != null) {
            return instance;
        }
        try {
            StubServer server = new StubServer(locateStubsDir());
            server.listen();
            instance = server;
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stub server: " + e, e);
        }
    }

    /** The running server, or null before {@link #start()}. */
    public static synchronized StubServer get() {
        return instance;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("stub.verbose", System.getProperty("stub.verbose", "true"));
        StubServer server = start();
        System.out.println("Stub server on 127.0.0.1 ports " + server.httpPort() + " (http) and "
                + server.httpsPort() + " (https), data " + server.dataDir.toAbsolutePath());
        System.out.println("Hosts: " + server.stubsDir.resolve("hosts").toAbsolutePath()
                + "; certificate: " + server.stubsDir.resolve("stub-keystore.p12").toAbsolutePath()
                + " (password " + KEYSTORE_PASSWORD + ")");
        Thread.currentThread().join();
    }

    /** Puts back the data of stubs/data, dropping what the app changed. */
    public synchronized void reset() throws IOException {
        content = readJson("content.json");
        JsonObject slugs = readJson("slugs.json");
        genreSlugs = stringMap(slugs.getAsJsonObject("genre"));
        countrySlugs = stringMap(slugs.getAsJsonObject("country"));
        films.clear();
        serials.clear();
        byId.clear();
        actors.clear();
        for (JsonObject a : objects(content.getAsJsonArray("actors"))) {
            actors.put(a.get("id").getAsInt(), a);
        }
        for (JsonObject f : objects(content.getAsJsonArray("films"))) {
            f.addProperty("serial", false);
            films.add(f);
            byId.put(f.get("id").getAsInt(), f);
        }
        for (JsonObject f : objects(content.getAsJsonArray("serials"))) {
            f.addProperty("serial", true);
            serials.add(f);
            byId.put(f.get("id").getAsInt(), f);
        }
        channels.clear();
        channels.addAll(objects(readJson("tv.json").getAsJsonArray("channels")));
        users.clear();
        users.addAll(objects(readJson("users.json").getAsJsonArray("users")));
        comments.clear();
        comments.addAll(objects(readJson("comments.json").getAsJsonArray("comments")));
        messages.clear();
        messages.addAll(objects(readJson("messages.json").getAsJsonArray("messages")));
        nextCommentId = maxId(comments, "comment_id") + 1;
        nextMessageId = maxId(messages, "message_id") + 1;
        failNext.clear();
        favoriteFilms.clear();
        favoriteTv.clear();
        for (JsonObject u : users) {
            LinkedHashMap<Integer, JsonObject> films = new LinkedHashMap<>();
            for (JsonElement id : u.getAsJsonArray("favorites")) {
                JsonObject f = byId.get(id.getAsInt());
                if (f != null) {
                    films.put(id.getAsInt(), summary(f));
                }
            }
            favoriteFilms.put(str(u, "id"), films);
            LinkedHashMap<Integer, JsonObject> tv = new LinkedHashMap<>();
            for (JsonElement id : u.getAsJsonArray("favorites_tv")) {
                JsonObject c = channelById(id.getAsInt());
                if (c != null) {
                    tv.put(id.getAsInt(), channelJson(c));
                }
            }
            favoriteTv.put(str(u, "id"), tv);
        }
    }

    /** The requests served so far, oldest first, as "METHOD scheme://host/path?query". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requestLog);
    }

    public synchronized void clearRequests() {
        requestLog.clear();
    }

    /**
     * The next call of this admin API (e.g. "check_favorite") answers this HTTP status with an
     * error body instead of its value, as a failing backend does; reset() drops what is unused.
     */
    public synchronized void failNext(String apiCall, int status) {
        failNext.put(apiCall, status);
    }

    public Path dataDir() {
        return dataDir;
    }

    public int httpPort() {
        return httpServer.getAddress().getPort();
    }

    public int httpsPort() {
        return httpsServer.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.httpServer.stop(0);
            instance.httpsServer.stop(0);
            instance.executor.shutdownNow();
            instance = null;
        }
    }

    private static Path locateStubsDir() {
        String dir = System.getProperty("stub.dir");
        if (dir != null) {
            return Paths.get(dir);
        }
        Path p = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
        for (; p != null; p = p.getParent()) {
            if (Files.isRegularFile(p.resolve("stubs/data/content.json"))) {
                return p.resolve("stubs");
            }
        }
        throw new IllegalStateException("stub server: no stubs/data/content.json above "
                + System.getProperty("user.dir") + " (set -Dstub.dir)");
    }

    private void listen() throws IOException {
        final int httpPort = Integer.getInteger("stub.httpPort", 80);
        final int httpsPort = Integer.getInteger("stub.httpsPort", 443);
        final SSLContext ssl;
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(stubsDir.resolve("stub-keystore.p12"))) {
                ks.load(in, KEYSTORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
            ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("key store " + stubsDir.resolve("stub-keystore.p12") + ": " + e, e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        final HttpHandler handler = this::handle;
        final IOException[] failure = new IOException[1];
        // The servers' dispatcher threads take the daemon flag of the thread that starts them, so
        // they are started from a daemon thread and never keep a JVM alive.
        Thread starter = new Thread(() -> {
            try {
                httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
                httpServer.createContext("/", handler);
                httpServer.setExecutor(executor);
                httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
                httpsServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
                httpsServer.createContext("/", handler);
                httpsServer.setExecutor(executor);
                httpServer.start();
                httpsServer.start();
            } catch (IOException e) {
                if (httpServer != null) {
                    httpServer.stop(0);
                }
                failure[0] = new IOException("cannot listen on 127.0.0.1:" + httpPort + " and :"
                        + httpsPort + " (" + e.getMessage() + "; root and free ports needed)", e);
            }
        }, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted", e);
        }
        if (failure[0] != null) {
            executor.shutdownNow();
            throw failure[0];
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static final class Reply {
        int status = 200;
        String type;
        byte[] body;
        Path file;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            // From the request target as sent: URI would read a leading "//x" as an authority.
            String target = uri.getScheme() != null ? uri.getRawPath() : uri.toString();
            int hash = target.indexOf('#');
            target = hash < 0 ? target : target.substring(0, hash);
            int question = target.indexOf('?');
            String rawPath = question < 0 ? target : target.substring(0, question);
            String rawQuery = question < 0 ? uri.getRawQuery() : target.substring(question + 1);
            List<String> segments = new ArrayList<>();
            for (String s : rawPath.replaceAll("/+", "/").split("/")) {
                if (!s.isEmpty()) {
                    segments.add(decodePath(s));
                }
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(rawQuery, params);
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String line = method + " " + (ex instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http")
                    + "://" + host + rawPath + (rawQuery == null ? "" : "?" + rawQuery);
            Reply reply;
            synchronized (this) {
                requestLog.addLast(line);
                while (requestLog.size() > 2000) {
                    requestLog.removeFirst();
                }
                reply = route(segments, params);
            }
            if (verbose) {
                System.out.println("[stub] " + line + " -> " + reply.status);
            }
            send(ex, method, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Reply r = json(500, error("server error: " + e));
            send(ex, "GET", r);
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, String method, Reply r) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", r.type);
        h.set("Cache-Control", "no-cache");
        boolean head = "HEAD".equals(method);
        if (r.file == null) {
            if (head) {
                h.set("Content-Length", String.valueOf(r.body.length));
                ex.sendResponseHeaders(r.status, -1);
            } else {
                ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(r.body);
                }
            }
            return;
        }
        long size = Files.size(r.file);
        long from = 0;
        long to = size - 1;
        int status = 200;
        h.set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null) {
            Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
            if (m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
                if (m.group(1).isEmpty()) {
                    from = Math.max(0, size - Long.parseLong(m.group(2)));
                } else {
                    from = Long.parseLong(m.group(1));
                    if (!m.group(2).isEmpty()) {
                        to = Math.min(to, Long.parseLong(m.group(2)));
                    }
                }
                if (from >= size || from > to) {
                    h.set("Content-Range", "bytes */" + size);
                    ex.sendResponseHeaders(416, -1);
                    return;
                }
                status = 206;
                h.set("Content-Range", "bytes " + from + "-" + to + "/" + size);
            }
        }
        long length = to - from + 1;
        if (head) {
            h.set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, length == 0 ? -1 : length);
        try (RandomAccessFile f = new RandomAccessFile(r.file.toFile(), "r");
             OutputStream out = ex.getResponseBody()) {
            f.seek(from);
            byte[] buf = new byte[8192];
            long left = length;
            while (left > 0) {
                int n = f.read(buf, 0, (int) Math.min(buf.length, left));
                if (n < 0) {
                    break;
                }
                out.write(buf, 0, n);
                left -= n;
            }
        }
    }

    private Reply json(int status, JsonElement body) {
        Reply r = new Reply();
        r.status = status;
        r.type = "application/json; charset=utf-8";
        r.body = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private Reply ok(JsonElement body) {
        return json(200, body);
    }

    private Reply html(int status, String text) {
        Reply r = new Reply();
        r.status = status;
        r.type = "text/html; charset=utf-8";
        r.body = text.getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private Reply notFound(String what) {
        return json(404, error("not found: " + what));
    }

    private Reply badRequest(String what) {
        return json(400, error(what));
    }

    /** A file under base, by the request's path segments; nothing outside base. */
    private Reply file(Path base, List<String> segments) {
        if (segments.isEmpty()) {
            return notFound("file");
        }
        Path p = base;
        for (String s : segments) {
            if (s.equals("..") || s.equals(".") || s.contains("/") || s.contains("\\")) {
                return notFound(s);
            }
            p = p.resolve(s);
        }
        if (!p.normalize().startsWith(base.normalize()) || !Files.isRegularFile(p)) {
            return notFound(String.join("/", segments));
        }
        Reply r = new Reply();
        r.file = p;
        String name = p.getFileName().toString().toLowerCase(Locale.ROOT);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "png": r.type = "image/png"; break;
            case "jpg": case "jpeg": r.type = "image/jpeg"; break;
            case "mp4": r.type = "video/mp4"; break;
            case "m3u8": r.type = "application/vnd.apple.mpegurl"; break;
            case "ts": r.type = "video/mp2t"; break;
            case "apk": r.type = "application/vnd.android.package-archive"; break;
            case "html": r.type = "text/html; charset=utf-8"; break;
            case "json": r.type = "application/json; charset=utf-8"; break;
            default: r.type = "application/octet-stream";
        }
        return r;
    }

    // ---------------------------------------------------------------- routing

    private Reply route(List<String> s, Map<String, String> p) {
        if (s.isEmpty()) {
            // Every request to the bare root, on any host, gets this same fixed page instead of a
            // host's own start page.
            return html(200, "<html><body><p>Zona stub server: content, admin backend, TV, programme"
                    + " and media for the app's tests (see StubServer.java).</p></body></html>");
        }
        String head = s.get(0);
        List<String> rest = s.subList(1, s.size());
        switch (head) {
            case "admin":
                return admin(rest, p);
            case "json":
                return rest.size() == 1 && rest.get(0).equals("apps_zona_new.json") ? apps() : notFound("json");
            case "media":
                return file(dataDir.resolve("media"), rest);
            case "movies":
                return catalogue(false, rest, p);
            case "tvseries":
                return catalogue(true, rest, p);
            case "video":
                return rest.size() == 1 ? video(rest.get(0)) : notFound("video");
            case "search":
                return rest.size() == 1 ? search(rest.get(0), page(p)) : notFound("search");
            case "androidtv_test":
                return tv(rest);
            case "onnet":
                return potok(rest, p);
            case "modules":
                return rest.size() == 2 && rest.get(0).equals("mod_tv") && rest.get(1).equals("podrobno.php")
                        ? programme(p) : notFound("modules");
            default:
                return notFound(head);
        }
    }

    private Reply admin(List<String> s, Map<String, String> p) {
        if (s.size() >= 3 && s.get(0).equals("upload") && s.get(1).equals("avatar")) {
            return file(dataDir.resolve("upload/avatar"), s.subList(2, s.size()));
        }
        if (s.size() == 2 && s.get(0).equals("json") && s.get(1).equals("apps_zona_new.json")) {
            return apps();
        }
        if (s.size() != 2 || !s.get(0).equals("api")) {
            return notFound("admin/" + String.join("/", s));
        }
        Integer failure = failNext.remove(s.get(1));
        if (failure != null) {
            return json(failure, error("failed: api/" + s.get(1)));
        }
        switch (s.get(1)) {
            case "get_comments": return getComments(p);
            case "get_comment": return getComment(p);
            case "post_comment": return postComment(p);
            case "update_comment": return updateComment(p);
            case "delete_comment": return deleteComment(p);
            case "get_messages_new": return getMessages(p);
            case "post_message_new": return postMessage(p);
            case "update_message_new": return updateMessage(p);
            case "delete_message_new": return deleteMessage(p);
            case "add_favorite": return addFavorite(p);
            case "check_favorite": return check(favoriteFilms, p);
            case "del_favorite": return delFavorite(favoriteFilms, p);
            case "get_favorites_films": return getFavoriteFilms(p);
            case "add_favorite_tv": return addFavoriteTv(p);
            case "check_favorite_tv": return check(favoriteTv, p);
            case "del_favorite_tv": return delFavorite(favoriteTv, p);
            case "get_favorites_tv": return getFavoriteTv(p);
            case "get_privacy_policy": return privacyPolicy();
            // The api_key parameter is never read here. Any key, or none, gets the same settings
            // from settings.json.
            case "get_settings_app": return settings();
            case "get_category_index": return categories();
            case "login": return login(p);
            // The profile answer is built from users.json alone. No session or password is asked
            // for, so any known user_id gets the full profile.
            case "profile": return profile(p);
            case "forgot_password": return forgotPassword(p);
            default: return notFound("api/" + s.get(1));
        }
    }

    // ---------------------------------------------------------------- content server

    private Reply catalogue(boolean serial, List<String> s, Map<String, String> p) {
        List<JsonObject> all = serial ? serials : films;
        if (s.isEmpty()) {
            return ok(page(all, page(p)));
        }
        if (s.get(0).equals("filter")) {
            List<JsonObject> list = new ArrayList<>(all);
            for (String value : s.subList(1, s.size())) {
                String problem = applyFilter(list, value);
                if (problem != null) {
                    return badRequest(problem);
                }
            }
            return ok(page(list, page(p)));
        }
        JsonObject item = null;
        for (JsonObject f : all) {
            if (str(f, "name_id").equals(s.get(0))) {
                item = f;
            }
        }
        if (item == null) {
            return notFound((serial ? "tvseries/" : "movies/") + s.get(0));
        }
        if (s.size() == 1) {
            return ok(details(item));
        }
        if (serial && s.size() == 3 && s.get(1).equals("season") && s.get(2).matches("\\d{1,3}")) {
            JsonObject season = season(item, Integer.parseInt(s.get(2)));
            return season == null ? notFound("season " + s.get(2)) : ok(season);
        }
        return notFound(String.join("/", s));
    }

    /** Narrows or sorts list by one filter path value; answers a problem or null. */
    private String applyFilter(List<JsonObject> list, String value) {
        if (value.equals("0")) {
            return null;
        }
        int dash = value.indexOf('-');
        String kind = dash < 0 ? value : value.substring(0, dash);
        final String arg = dash < 0 ? "" : value.substring(dash + 1);
        switch (kind) {
            case "genre": {
                String name = genreSlugs.get(arg);
                if (name == null) {
                    return "unknown genre " + arg;
                }
                list.removeIf(f -> !contains(f.getAsJsonArray("genres"), name));
                return null;
            }
            case "country": {
                String name = countrySlugs.get(arg);
                if (name == null) {
                    return "unknown country " + arg;
                }
                list.removeIf(f -> !contains(f.getAsJsonArray("countries"), name));
                return null;
            }
            case "year": {
                int from;
                int to;
                if (arg.equals("old")) {
                    from = 0;
                    to = 1939;
                } else if (arg.matches("\\d{4}")) {
                    from = to = Integer.parseInt(arg);
                } else if (arg.matches("\\d{2}s|\\d{4}s")) {
                    int decade = Integer.parseInt(arg.substring(0, arg.length() - 1));
                    from = decade < 100 ? 1900 + decade : decade;
                    to = from + 9;
                } else {
                    return "bad year " + arg;
                }
                list.removeIf(f -> f.get("year").getAsInt() < from || f.get("year").getAsInt() > to);
                return null;
            }
            case "rating": {
                if (!arg.matches("\\d+(\\.\\d+)?")) {
                    return "bad rating " + arg;
                }
                double min = Double.parseDouble(arg);
                list.removeIf(f -> f.get("rating").getAsDouble() < min);
                return null;
            }
            case "sort":
                if (arg.equals("date")) {
                    list.sort(Comparator.comparingInt((JsonObject f) -> f.get("year").getAsInt()).reversed());
                } else if (arg.equals("rating")) {
                    list.sort(Comparator.comparingDouble((JsonObject f) -> f.get("rating").getAsDouble()).reversed());
                } else {
                    return "bad sort " + arg;
                }
                return null;
            default:
                return "unknown filter " + value;
        }
    }

    private JsonObject page(List<JsonObject> items, int page) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(items.size(), page * PAGE_SIZE); i++) {
            out.add(summary(items.get(i)));
        }
        return pageOf(out, page, items.size());
    }

    private JsonObject pageOf(JsonArray items, int page, int total) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.add("items", items);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("current_page", page);
        pagination.addProperty("total_pages", (total + PAGE_SIZE - 1) / PAGE_SIZE);
        pagination.addProperty("total_items", total);
        o.add("pagination", pagination);
        return o;
    }

    private JsonObject summary(JsonObject f) {
        JsonObject o = new JsonObject();
        int id = f.get("id").getAsInt();
        o.addProperty("id", id);
        o.addProperty("name_id", str(f, "name_id"));
        o.addProperty("name_rus", str(f, "name_rus"));
        o.addProperty("cover", MEDIA_BASE + str(f, "cover"));
        o.addProperty("year", str(f, "year"));
        o.addProperty("mobi_link_id", str(f, "mobi_link_id"));
        o.addProperty("serial", f.get("serial").getAsBoolean());
        o.addProperty("comments_count", String.valueOf(commentsOf(id).size()));
        return o;
    }

    private JsonObject details(JsonObject f) {
        JsonObject o = new JsonObject();
        o.addProperty("id", f.get("id").getAsInt());
        o.addProperty("name_id", str(f, "name_id"));
        o.addProperty("name_rus", str(f, "name_rus"));
        o.addProperty("name_original", str(f, "name_original"));
        o.addProperty("year", str(f, "year"));
        o.addProperty("description", str(f, "description"));
        JsonObject ratings = new JsonObject();
        for (String k : new String[]{"rating", "rating_kinopoisk", "rating_imdb"}) {
            ratings.addProperty(k, f.get(k).getAsDouble());
        }
        o.add("ratings", ratings);
        o.add("genres", names(f.getAsJsonArray("genres")));
        o.add("countries", names(f.getAsJsonArray("countries")));
        JsonObject backdrops = new JsonObject();
        backdrops.addProperty("image_1280", MEDIA_BASE + str(f, "backdrop"));
        o.add("backdrops", backdrops);
        int minutes = f.get("runtime").getAsInt();
        JsonObject runtime = new JsonObject();
        runtime.addProperty("convert", minutes >= 60
                ? String.format(Locale.ROOT, "%d ч %02d мин", minutes / 60, minutes % 60)
                : minutes + " мин");
        o.add("runtime", runtime);
        JsonArray cast = new JsonArray();
        for (JsonElement id : f.getAsJsonArray("actors")) {
            JsonObject a = actors.get(id.getAsInt());
            if (a != null) {
                JsonObject actor = new JsonObject();
                actor.addProperty("name", str(a, "name"));
                actor.addProperty("cover", MEDIA_BASE + str(a, "photo"));
                cast.add(actor);
            }
        }
        JsonObject persons = new JsonObject();
        persons.add("actors", cast);
        o.add("persons", persons);
        JsonObject trailer = new JsonObject();
        // Every film and serial gets the same trailer, the content-wide video_lq file, whatever
        // the item's own data holds.
        trailer.addProperty("url", MEDIA_BASE + str(content, "video_lq"));
        o.add("trailer", trailer);
        if (f.get("serial").getAsBoolean()) {
            o.addProperty("seasons_count", f.getAsJsonArray("seasons").size());
        }
        return o;
    }

    private JsonObject season(JsonObject serial, int number) {
        JsonArray seasons = serial.getAsJsonArray("seasons");
        if (number < 1 || number > seasons.size()) {
            return null;
        }
        JsonElement spec = seasons.get(number - 1);
        int count = spec.isJsonArray() ? spec.getAsJsonArray().size() : spec.getAsInt();
        JsonArray pictures = content.getAsJsonArray("episode_images");
        JsonArray items = new JsonArray();
        JsonObject images = new JsonObject();
        for (int e = 1; e <= count; e++) {
            JsonObject ep = new JsonObject();
            ep.addProperty("mobi_link_id", episodeLink(serial, number, e));
            // Where a season is given only as an episode count, titles are made up as "Серия" plus
            // the number. Images repeat through episode_images in turn: with 3 pictures, episode 4
            // gets the first picture again.
            ep.addProperty("title", spec.isJsonArray() ? spec.getAsJsonArray().get(e - 1).getAsString() : "Серия " + e);
            ep.addProperty("season", number);
            ep.addProperty("episode", e);
            ep.addProperty("episode_key", String.format(Locale.ROOT, "s%02de%02d", number, e));
            items.add(ep);
            images.addProperty(String.valueOf(e), MEDIA_BASE + pictures.get((e - 1) % pictures.size()).getAsString());
        }
        JsonObject o = new JsonObject();
        o.addProperty("season_number", number);
        o.add("images", images);
        JsonObject episodes = new JsonObject();
        episodes.add("items", items);
        o.add("episodes", episodes);
        return o;
    }

    private static String episodeLink(JsonObject serial, int season, int episode) {
        return str(serial, "mobi_link_id") + "s" + season + "e" + episode;
    }

    private Reply video(String mobiLinkId) {
        JsonObject item = null;
        for (JsonObject f : films) {
            if (str(f, "mobi_link_id").equals(mobiLinkId)) {
                item = f;
            }
        }
        for (JsonObject f : serials) {
            String base = str(f, "mobi_link_id");
            if (base.equals(mobiLinkId)) {
                item = f;
            } else if (mobiLinkId.startsWith(base)) {
                Matcher m = Pattern.compile("s(\\d+)e(\\d+)").matcher(mobiLinkId.substring(base.length()));
                if (m.matches()) {
                    JsonObject season = season(f, Integer.parseInt(m.group(1)));
                    if (season != null && Integer.parseInt(m.group(2)) >= 1 && Integer.parseInt(m.group(2))
                            <= season.getAsJsonObject("episodes").getAsJsonArray("items").size()) {
                        item = f;
                    }
                }
            }
        }
        if (item == null) {
            return notFound("video " + mobiLinkId);
        }
        JsonObject o = new JsonObject();
        o.addProperty("mobi_link_id", mobiLinkId);
        // Episodes have no video of their own here. An episode link resolves to its serial, so it
        // plays the serial's "hd" file, or the content-wide video_hd without one. lqUrl is the
        // same content-wide file for every item.
        o.addProperty("url", MEDIA_BASE + (item.has("hd") ? str(item, "hd") : str(content, "video_hd")));
        o.addProperty("lqUrl", MEDIA_BASE + str(content, "video_lq"));
        return ok(o);
    }

    private Reply search(String word, int page) {
        String w = word.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        if (!w.isEmpty()) {
            List<JsonObject> all = new ArrayList<>(films);
            all.addAll(serials);
            for (JsonObject f : all) {
                if (str(f, "name_rus").toLowerCase(Locale.ROOT).contains(w)
                        || str(f, "name_original").toLowerCase(Locale.ROOT).contains(w)) {
                    found.add(f);
                }
            }
        }
        return ok(page(found, page));
    }

    // ---------------------------------------------------------------- comments

    private List<JsonObject> commentsOf(int nid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments) {
            if (c.get("nid").getAsInt() == nid) {
                list.add(c);
            }
        }
        return list;
    }

    private JsonObject commentJson(JsonObject c) {
        JsonObject user = user(str(c, "user_id"));
        JsonObject o = new JsonObject();
        o.addProperty("comment_id", str(c, "comment_id"));
        o.addProperty("nid", c.get("nid").getAsInt());
        o.addProperty("user_id", str(c, "user_id"));
        o.addProperty("name", user == null ? "Гость" : str(user, "name"));
        o.addProperty("image", user == null ? null : str(user, "avatar"));
        o.addProperty("content", str(c, "content"));
        o.addProperty("date_time", str(c, "date_time"));
        return o;
    }

    private JsonObject commentList(List<JsonObject> list) {
        list.sort(Comparator.comparing((JsonObject c) -> str(c, "date_time"))
                .thenComparingInt(c -> Integer.parseInt(str(c, "comment_id"))).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject c : list) {
            out.add(commentJson(c));
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.addProperty("count", list.size());
        o.add("comments", out);
        return o;
    }

    private Reply getComments(Map<String, String> p) {
        Integer id = intParam(p, "id");
        if (id == null) {
            JsonObject o = error("id is required");
            o.addProperty("count", 0);
            o.add("comments", new JsonArray());
            return ok(o);
        }
        return ok(commentList(commentsOf(id)));
    }

    private Reply getComment(Map<String, String> p) {
        JsonObject c = find(comments, "comment_id", p.get("comment_id"));
        List<JsonObject> list = new ArrayList<>();
        if (c != null) {
            list.add(c);
        }
        JsonObject o = commentList(list);
        if (c == null) {
            o.addProperty("status", "error");
            o.addProperty("message", "Комментарий не найден");
        }
        return ok(o);
    }

    private Reply postComment(Map<String, String> p) {
        // The name_rus parameter the app sends is never read. The stored comment keeps only nid,
        // user_id, content and date_time.
        Integer nid = intParam(p, "nid");
        String text = p.get("content");
        if (nid == null || !byId.containsKey(nid)) {
            return value(false, "Фильм не найден");
        }
        if (user(p.get("user_id")) == null) {
            return value(false, "Пользователь не найден");
        }
        if (text == null || text.trim().isEmpty()) {
            return value(false, "Пустой комментарий");
        }
        JsonObject c = new JsonObject();
        String id = String.valueOf(nextCommentId++);
        c.addProperty("comment_id", id);
        c.addProperty("nid", nid);
        c.addProperty("user_id", p.get("user_id"));
        c.addProperty("content", text);
        c.addProperty("date_time", dateTime(p));
        comments.add(c);
        JsonObject o = valueJson(true, "Комментарий добавлен");
        o.addProperty("comment_id", id);
        return ok(o);
    }

    private Reply updateComment(Map<String, String> p) {
        JsonObject c = find(comments, "comment_id", p.get("comment_id"));
        String text = p.get("content");
        if (c == null || text == null || text.trim().isEmpty()) {
            return value(false, "Комментарий не изменён");
        }
        c.addProperty("content", text);
        c.addProperty("date_time", dateTime(p));
        return value(true, "Комментарий изменён");
    }

    private Reply deleteComment(Map<String, String> p) {
        JsonObject c = find(comments, "comment_id", p.get("comment_id"));
        return value(c != null && comments.remove(c), c != null ? "Комментарий удалён" : "Комментарий не найден");
    }

    // ---------------------------------------------------------------- messages

    private Reply getMessages(Map<String, String> p) {
        JsonObject user = user(p.get("user_id"));
        if (user == null) {
            JsonObject o = error("Пользователь не найден");
            o.add("messages", new JsonArray());
            return ok(o);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : messages) {
            if (str(m, "user_id").equals(str(user, "id"))) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparing((JsonObject m) -> str(m, "date_time"))
                .thenComparingInt(m -> Integer.parseInt(str(m, "message_id"))));
        JsonArray out = new JsonArray();
        for (JsonObject m : list) {
            boolean admin = "admin".equals(str(m, "role"));
            JsonObject o = new JsonObject();
            o.addProperty("message_id", str(m, "message_id"));
            o.addProperty("user_id", str(m, "user_id"));
            o.addProperty("role", admin ? "admin" : "user");
            // Administrator replies always carry the fixed name "Administrator" and image
            // "admin.jpg". Nothing in the stored message says which person answered.
            o.addProperty("name", admin ? "Administrator" : str(user, "name"));
            o.addProperty("image", admin ? "admin.jpg" : str(user, "avatar"));
            o.addProperty("message", str(m, "message"));
            o.addProperty("date_time", str(m, "date_time"));
            out.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.add("messages", out);
        return ok(o);
    }

    private Reply postMessage(Map<String, String> p) {
        String text = p.get("message");
        if (user(p.get("user_id")) == null) {
            return value(false, "Пользователь не найден");
        }
        if (text == null || text.trim().isEmpty()) {
            return value(false, "Пустое сообщение");
        }
        JsonObject m = new JsonObject();
        String id = String.valueOf(nextMessageId++);
        m.addProperty("message_id", id);
        m.addProperty("user_id", p.get("user_id"));
        m.addProperty("role", "user");
        m.addProperty("message", text);
        m.addProperty("date_time", dateTime(p));
        messages.add(m);
        JsonObject o = valueJson(true, "Сообщение отправлено");
        o.addProperty("message_id", id);
        return ok(o);
    }

    private Reply updateMessage(Map<String, String> p) {
        JsonObject m = find(messages, "message_id", p.get("message_id"));
        String text = p.get("message");
        if (m == null || !"user".equals(str(m, "role")) || text == null || text.trim().isEmpty()) {
            return value(false, "Сообщение не изменено");
        }
        m.addProperty("message", text);
        m.addProperty("date_time", dateTime(p));
        return value(true, "Сообщение изменено");
    }

    private Reply deleteMessage(Map<String, String> p) {
        JsonObject m = find(messages, "message_id", p.get("message_id"));
        return value(m != null && messages.remove(m), m != null ? "Сообщение удалено" : "Сообщение не найдено");
    }

    // ---------------------------------------------------------------- favourites

    private LinkedHashMap<Integer, JsonObject> favorites(Map<String, LinkedHashMap<Integer, JsonObject>> all,
                                                         Map<String, String> p) {
        LinkedHashMap<Integer, JsonObject> mine = all.get(p.get("user_id") == null ? "" : p.get("user_id").trim());
        return mine == null ? new LinkedHashMap<Integer, JsonObject>() : mine;
    }

    private Reply addFavorite(Map<String, String> p) {
        Integer id = intParam(p, "id");
        JsonObject user = user(p.get("user_id"));
        if (user == null || id == null) {
            return value(false, "Не удалось добавить в избранное");
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        // The favourite keeps the fields as the app sent them, with missing ones as empty strings.
        // They are not looked up in the catalogue, so the stored entry can differ from the film
        // with that id.
        for (String k : new String[]{"name_id", "cover", "year", "name_rus", "mobi_link_id"}) {
            f.addProperty(k, p.containsKey(k) ? p.get(k) : "");
        }
        f.addProperty("serial", Boolean.parseBoolean(p.get("serial")));
        favoriteFilms.get(str(user, "id")).put(id, f);
        return value(true, "Добавлено в избранное");
    }

    private Reply addFavoriteTv(Map<String, String> p) {
        Integer id = intParam(p, "id");
        JsonObject user = user(p.get("user_id"));
        if (user == null || id == null) {
            return value(false, "Не удалось добавить в избранное");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        for (String k : new String[]{"genre", "title", "image", "channel_id"}) {
            c.addProperty(k, p.containsKey(k) ? p.get(k) : "");
        }
        Integer meridian = intParam(p, "meridian");
        c.addProperty("meridian", meridian == null ? 0 : meridian);
        c.addProperty("url", p.containsKey("url") ? p.get("url") : "");
        c.addProperty("description", p.containsKey("description") ? p.get("description") : "");
        favoriteTv.get(str(user, "id")).put(id, c);
        return value(true, "Добавлено в избранное");
    }

    private Reply check(Map<String, LinkedHashMap<Integer, JsonObject>> all, Map<String, String> p) {
        Integer id = intParam(p, "id");
        boolean in = id != null && favorites(all, p).containsKey(id);
        return value(in, in ? "В избранном" : "Нет в избранном");
    }

    private Reply delFavorite(Map<String, LinkedHashMap<Integer, JsonObject>> all, Map<String, String> p) {
        Integer id = intParam(p, "id");
        boolean removed = id != null && favorites(all, p).remove(id) != null;
        return value(removed, removed ? "Удалено из избранного" : "Нет в избранном");
    }

    /**
     * The page parameter is ignored. All favourites come back as page 1 of a single page, whatever
     * page was asked for.
     */
    private Reply getFavoriteFilms(Map<String, String> p) {
        JsonArray items = new JsonArray();
        for (JsonObject f : favorites(favoriteFilms, p).values()) {
            JsonObject copy = f.deepCopy();
            copy.addProperty("comments_count", String.valueOf(commentsOf(f.get("id").getAsInt()).size()));
            items.add(copy);
        }
        JsonObject o = pageOf(items, 1, items.size());
        if (user(p.get("user_id")) == null) {
            o.addProperty("status", "error");
        }
        return ok(o);
    }

    private Reply getFavoriteTv(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonObject c : favorites(favoriteTv, p).values()) {
            list.add(c.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", user(p.get("user_id")) == null ? "error" : "ok");
        o.add("channels", list);
        return ok(o);
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject user(String id) {
        return id == null ? null : find(users, "id", id.trim());
    }

    private JsonObject userAnswer(JsonObject u, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("value", "1");
        o.addProperty("status", "ok");
        o.addProperty("message", message);
        JsonObject user = new JsonObject();
        user.addProperty("user_id", str(u, "id"));
        user.addProperty("name", str(u, "name"));
        user.addProperty("email", str(u, "email"));
        user.addProperty("image", str(u, "avatar"));
        user.addProperty("image_url", AVATAR_BASE + str(u, "avatar").replace(" ", "%20"));
        o.add("user", user);
        return o;
    }

    private JsonObject userByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (JsonObject u : users) {
            if (str(u, "email").equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    private Reply login(Map<String, String> p) {
        JsonObject u = userByEmail(p.get("email"));
        if (u == null || !str(u, "password").equals(p.get("password"))) {
            JsonObject o = error("Неверный e-mail или пароль");
            o.addProperty("value", "0");
            return ok(o);
        }
        return ok(userAnswer(u, "Добро пожаловать, " + str(u, "name")));
    }

    private Reply profile(Map<String, String> p) {
        JsonObject u = user(p.get("user_id"));
        if (u == null) {
            JsonObject o = error("Пользователь не найден");
            o.addProperty("value", "0");
            return ok(o);
        }
        return ok(userAnswer(u, str(u, "name")));
    }

    /**
     * No mail is sent. The answer only reports whether the address belongs to an account, with a
     * message that says instructions went out.
     */
    private Reply forgotPassword(Map<String, String> p) {
        String email = p.get("email") == null ? "" : p.get("email").trim();
        JsonObject u = userByEmail(email);
        JsonObject o = new JsonObject();
        o.addProperty("value", u == null ? "0" : "1");
        o.addProperty("status", u == null ? "error" : "ok");
        o.addProperty("message", u == null
                ? "Пользователь с e-mail " + email + " не найден"
                : "Инструкция по восстановлению пароля отправлена на " + email);
        return ok(o);
    }

    // ---------------------------------------------------------------- app data

    private Reply settings() {
        JsonObject s = readData("settings.json");
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.addProperty("version_code", s.get("version_code").getAsInt());
        o.addProperty("change_log", str(s, "change_log"));
        o.addProperty("apk_url", APK_BASE + str(s, "apk"));
        return ok(o);
    }

    private Reply privacyPolicy() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.addProperty("privacy_policy", readText("privacy_policy.html").trim());
        return ok(o);
    }

    private Reply categories() {
        JsonArray out = new JsonArray();
        for (JsonObject c : objects(readData("categories.json").getAsJsonArray("categories"))) {
            JsonObject o = new JsonObject();
            o.addProperty("category_name", str(c, "category_name"));
            o.addProperty("category_image", MEDIA_BASE + str(c, "category_image"));
            out.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.add("categories", out);
        return ok(o);
    }

    private Reply apps() {
        JsonArray out = new JsonArray();
        for (JsonObject a : objects(readData("apps.json").getAsJsonArray("apps"))) {
            JsonObject o = a.deepCopy();
            o.addProperty("iconapp", MEDIA_BASE + str(a, "iconapp"));
            out.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.add("apps", out);
        return ok(o);
    }

    // ---------------------------------------------------------------- TV

    private JsonObject channelById(int id) {
        for (JsonObject c : channels) {
            if (c.get("id").getAsInt() == id) {
                return c;
            }
        }
        return null;
    }

    private JsonObject channelJson(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.get("id").getAsInt());
        o.addProperty("genre", str(c, "genre"));
        o.addProperty("title", str(c, "title"));
        o.addProperty("image", MEDIA_BASE + str(c, "image"));
        o.addProperty("channel_id", str(c, "channel_id"));
        o.addProperty("meridian", c.get("meridian").getAsInt());
        o.addProperty("url", TV_BASE + "tv/" + c.get("id").getAsInt() + ".html");
        o.addProperty("description", str(c, "description"));
        return o;
    }

    /** Channels by id from a page name "ID.html", or null. */
    private JsonObject channelByPage(String page) {
        Matcher m = Pattern.compile("(\\d+)\\.html").matcher(page);
        return m.matches() ? channelById(Integer.parseInt(m.group(1))) : null;
    }

    private Reply tv(List<String> s) {
        if (s.size() == 2 && s.get(0).equals("json") && s.get(1).equals("tv_vse.json")) {
            // Grouped by genre, genres in the order they first appear in the data.
            List<String> genres = new ArrayList<>();
            for (JsonObject c : channels) {
                if (!genres.contains(str(c, "genre"))) {
                    genres.add(str(c, "genre"));
                }
            }
            JsonArray out = new JsonArray();
            for (String g : genres) {
                for (JsonObject c : channels) {
                    if (str(c, "genre").equals(g)) {
                        out.add(channelJson(c));
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", "ok");
            o.add("channels", out);
            return ok(o);
        }
        if (s.size() == 2 && s.get(0).equals("tv")) {
            JsonObject c = channelByPage(s.get(1));
            if (c == null) {
                return html(404, "<html><body>Канал не найден</body></html>");
            }
            int id = c.get("id").getAsInt();
            return html(200, "<html><head><meta charset=\"utf-8\"><title>" + esc(str(c, "title"))
                    + " онлайн</title></head><body><h1>" + esc(str(c, "title")) + "</h1>"
                    + "<p>" + esc(str(c, "description")) + "</p>"
                    + "<div id=\"vkl\"><iframe src=\"" + POTOK_BASE + "embed/" + id + ".html\" width=\"640\""
                    + " height=\"360\" allowfullscreen></iframe></div></body></html>");
        }
        return notFound("androidtv_test/" + String.join("/", s));
    }

    private Reply potok(List<String> s, Map<String, String> p) {
        if (s.size() == 2 && s.get(0).equals("embed")) {
            JsonObject c = channelByPage(s.get(1));
            if (c == null) {
                return html(404, "<html><body>Поток не найден</body></html>");
            }
            String stream = POTOK_BASE + "hls/" + c.get("id").getAsInt() + "/index.m3u8";
            return html(200, "<html><head><meta charset=\"utf-8\"></head><body>"
                    + "<div id=\"ani2\"><iframe src=\"" + PLAYER_PREFIX + stream + "\" width=\"100%\""
                    + " height=\"100%\" allowfullscreen></iframe></div></body></html>");
        }
        if (s.size() == 2 && s.get(0).equals("player") && s.get(1).equals("playerjs.html")) {
            String file = p.get("file") == null ? "" : p.get("file");
            return html(200, "<html><head><meta charset=\"utf-8\"></head><body><video controls autoplay src=\""
                    + esc(file) + "\"></video></body></html>");
        }
        if (s.size() == 3 && s.get(0).equals("hls") && s.get(1).matches("\\d+")
                && channelById(Integer.parseInt(s.get(1))) != null) {
            // Every channel's stream is the same set of files in media/hls. The channel id in the
            // path only has to name a known channel.
            return file(dataDir.resolve("media/hls"), s.subList(2, 3));
        }
        return notFound("onnet/" + String.join("/", s));
    }

    private Reply programme(Map<String, String> p) {
        JsonObject channel = null;
        for (JsonObject c : channels) {
            if (str(c, "channel_id").equals(p.get("chanel"))) {
                channel = c;
            }
        }
        if (channel == null) {
            return html(404, "<html><body>Нет программы для канала</body></html>");
        }
        Integer meridianParam = intParam(p, "meridian");
        int shift = meridianParam == null ? 0 : meridianParam;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        day.setLenient(false);
        // Each day shows the same programme list for a channel. selectdate only decides which
        // shows count as past, and a missing or unreadable date becomes today.
        String today = day.format(new Date());
        String date = p.get("selectdate");
        try {
            day.parse(date == null ? "" : date);
        } catch (Exception e) {
            date = today;
        }
        Calendar now = Calendar.getInstance();
        int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        List<int[]> shows = new ArrayList<>();
        JsonArray list = channel.getAsJsonArray("programme");
        for (int i = 0; i < list.size(); i++) {
            String[] hm = list.get(i).getAsJsonArray().get(0).getAsString().split(":");
            int minutes = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]) + shift * 60;
            shows.add(new int[]{((minutes % 1440) + 1440) % 1440, i});
        }
        shows.sort(Comparator.comparingInt(a -> a[0]));
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        sb.append("<div class=\"prdate\">").append(esc(str(channel, "title"))).append(", ")
                .append(date.substring(8, 10)).append('.').append(date.substring(5, 7)).append('.')
                .append(date.substring(0, 4)).append("</div>");
        for (int[] show : shows) {
            boolean past = date.compareTo(today) < 0 || (date.equals(today) && show[0] <= nowMinutes);
            String time = String.format(Locale.ROOT, "%02d:%02d", show[0] / 60, show[0] % 60);
            String title = list.get(show[1]).getAsJsonArray().get(1).getAsString();
            sb.append("<div class=\"").append(past ? "pasttime2" : "time2").append("\">").append(time)
                    .append("</div><div class=\"").append(past ? "pastprname2" : "prname2").append("\">")
                    .append(esc(title)).append("</div>");
        }
        return html(200, sb.append("</body></html>").toString());
    }

    // ---------------------------------------------------------------- helpers

    private Reply value(boolean ok, String message) {
        return ok(valueJson(ok, message));
    }

    private static JsonObject valueJson(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("value", ok ? "1" : "0");
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("message", message);
        return o;
    }

    private static String dateTime(Map<String, String> p) {
        String t = p.get("date_time");
        return t != null && !t.trim().isEmpty() ? t.trim()
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static int page(Map<String, String> p) {
        Integer page = intParam(p, "page");
        return page == null || page < 1 ? 1 : page;
    }

    private static Integer intParam(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || !v.trim().matches("-?\\d{1,9}")) {
            return null;
        }
        return Integer.parseInt(v.trim());
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : list) {
            if (str(o, key).equals(value.trim())) {
                return o;
            }
        }
        return null;
    }

    private static int maxId(List<JsonObject> list, String key) {
        int max = 0;
        for (JsonObject o : list) {
            max = Math.max(max, Integer.parseInt(str(o, key)));
        }
        return max;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray names(JsonArray values) {
        JsonArray out = new JsonArray();
        for (JsonElement e : values) {
            JsonObject o = new JsonObject();
            o.addProperty("name", e.getAsString());
            out.add(o);
        }
        return out;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static Map<String, String> stringMap(JsonObject o) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            map.put(e.getKey(), e.getValue().getAsString());
        }
        return map;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private JsonObject readJson(String name) throws IOException {
        try (Reader r = Files.newBufferedReader(dataDir.resolve(name), StandardCharsets.UTF_8)) {
            return gson.fromJson(r, JsonObject.class);
        }
    }

    private JsonObject readData(String name) {
        try {
            return readJson(name);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String readText(String name) {
        try {
            return new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(k, v);
            }
        }
    }

    /** Percent-decodes one path segment; '+' stays '+' in a path. */
    private static String decodePath(String segment) {
        try {
            return URLDecoder.decode(segment.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return segment;
        }
    }
}
