package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the product's API and website server, which can't be reached here: a small
 * working replacement that keeps all its state in memory, for local runs and tests. It follows
 * notes/api.md: the {result, error{code, message}} envelope, Basic auth on every API call,
 * users identified by id_phone and albums by id_album (the album code), the error codes, and
 * the endpoints both generations of the app call. Nothing is persisted; a restart starts empty.
 *
 * <p>Run on its own (prints its base address, {@code http://127.0.0.1:PORT}, on stdout):
 * <pre>
 *   javac -d /tmp/s $(find stubs/standin/server -name '*.java')
 *   java -cp /tmp/s standin.server.StandInServer [port]      (port 0 or none = a free port)
 * </pre>
 * From a test: {@code StandInServer s = StandInServer.start(0); s.baseUrl(); ... s.stop();}
 * and point the app at it with the system property {@code standin.base=<baseUrl>}.
 *
 * <p>Settings: Basic auth credentials it accepts come from the system properties
 * {@code standin.user} / {@code standin.password}, else the environment variables
 * {@code STANDIN_USER} / {@code STANDIN_PASSWORD}, else "local" / "local".
 *
 * <p>Everything is served by one host, bound to 127.0.0.1:
 * <ul>
 * <li>{@code <base>/1.16/...} the API (api.&lt;site&gt;/1.16/ of every country), Basic auth
 *     required (401 otherwise); the app's relative paths ({@code <base>/1.16/} + "albums/photos")
 *     and the legacy module's "/"-prefixed ones ({@code <base>/1.16} + "/albums/photos") meet
 *     here, and repeated slashes are folded;</li>
 * <li>{@code <base>/1.16/pusher/auth} Pusher private-channel auth ({auth} answer, no envelope);</li>
 * <li>{@code <base>/uploaders/appUploader.php} the website's image uploader (multipart
 *     Filedata+type or file+metadata; answers {errorCode, callback, message});</li>
 * <li>{@code <base>/media/<name>} files stored by uploads (photos, covers, avatars);</li>
 * <li>website pages: {@code <base>/wedding/<code>} (guests' site), {@code .../admin} (owner's
 *     site, signed in with {@code ?ac=}), {@code .../photos} (album web view),
 *     {@code <base>/<urlPath>} (album url set by the owner), {@code <base>/share/<mediaId>},
 *     and any {@code <base>/...php} page (legal, privacy, sign-in, new password) as a plain page;</li>
 * <li>{@code <base>/flags/api/proxy} the feature-flags proxy (Unleash proxy shape
 *     {toggles:[...]}, only enabled flags; see {@link #setFlag}); POSTs below it answer 200;</li>
 * <li>{@code <base>/cmp/cfw/cmp/v1/dsar} the consent platform's DSAR (opt-out) request;</li>
 * <li>{@code <base>/cmp/cfw/cmp/v1/data} the consent platform's CMP data ({@link CmpData}).</li>
 * </ul>
 * Mails the real server would send (password reset link, invitations, album download) are
 * written to stderr.
 */
public final class StandInServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final String base;
    private final Store store;
    private final Api api;
    private final Web web;
    private final String expectedAuth;

    private StandInServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
        this.base = "http://127.0.0.1:" + server.getAddress().getPort();
        this.store = new Store(base);
        String user = setting("standin.user", "STANDIN_USER");
        String password = setting("standin.password", "STANDIN_PASSWORD");
        this.expectedAuth = "Basic " + Base64.getEncoder()
                .encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        this.api = new Api(store, user);
        this.web = new Web(store);
    }

    /** Starts a server on 127.0.0.1:{@code port} (0 = a free port). */
    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        StandInServer s = new StandInServer(http, executor);
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    /** {@code http://127.0.0.1:PORT}, without a trailing slash. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The app version a phone sent when it registered the push {@code deviceToken}
     * (auth/android/register or login), or null when no phone holds that token.
     */
    public String deviceVersion(String deviceToken) {
        synchronized (store) {
            for (Store.Phone p : store.phones.values()) {
                if (deviceToken.equals(p.deviceToken)) return p.version;
            }
            return null;
        }
    }

    /**
     * Seeding: a registered user with this mail and password, signed in on a new phone.
     * Returns that phone's id_phone.
     */
    public String createUser(String name, String mail, String password) {
        synchronized (store) {
            if (store.byMail(mail) != null) throw new IllegalArgumentException("mail in use: " + mail);
            Store.Account a = store.newAccount(name);
            a.mail = mail;
            a.password = password;
            return store.newPhone(a).id;
        }
    }

    /**
     * Seeding: an album owned by the user of {@code ownerIdPhone}, whose code starts with
     * {@code countryCode} (e.g. "ES"). Returns the album code.
     */
    public String createAlbum(String countryCode, String ownerIdPhone, String name, String coupleName) {
        synchronized (store) {
            Store.Account owner = store.account(store.phone(ownerIdPhone));
            Store.Album al = store.newAlbum(countryCode, owner);
            al.name = name;
            al.partnerName = coupleName;
            return al.code;
        }
    }

    /** Seeding: locks (the album then answers 22800 to everyone but its owner) or unlocks it. */
    public void setAlbumLocked(String albumCode, boolean locked) {
        synchronized (store) {
            store.album(albumCode).valid = locked ? Store.LOCKED : Store.VALID;
        }
    }

    /** The opt-out (DSAR) requests received so far, each as its {identifier, purposes}. */
    public List<Map<String, Object>> dsarRequests() {
        synchronized (store) {
            return new ArrayList<>(store.dsarRequests);
        }
    }

    /** Turns a feature flag of the flags proxy on or off (all are off at start). */
    public void setFlag(String name, boolean enabled) {
        synchronized (store) {
            if (enabled) {
                store.enabledFlags.add(name);
            } else {
                store.enabledFlags.remove(name);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer s = start(port);
        System.out.println(s.baseUrl());
        System.out.flush();
    }

    static void log(String line) {
        System.err.println("standin: " + line);
    }

    private static String setting(String property, String env) {
        String v = System.getProperty(property);
        if (v == null) v = System.getenv(env);
        return v == null ? "local" : v;
    }

    // ---- dispatch --------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req req = Req.read(ex);
            String path = req.path.replaceAll("/{2,}", "/");
            if (path.equals("/1.16") || path.startsWith("/1.16/")) {
                handleApi(ex, req, trim(path.substring("/1.16".length())));
            } else if (path.startsWith("/flags/api/proxy")) {
                handleFlags(ex, req);
            } else if (path.equals("/cmp/cfw/cmp/v1/dsar")) {
                handleDsar(ex, req);
            } else if (path.equals("/cmp/cfw/cmp/v1/data")) {
                sendJson(ex, 200, CmpData.document());
            } else {
                Web.Page page;
                synchronized (store) {
                    page = web.handle(req, path);
                }
                send(ex, page.status, page.type, page.body);
            }
        } catch (RuntimeException e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            sendJson(ex, 500, envelope(null, 20000, "Internal error"));
        } finally {
            ex.close();
        }
    }

    private void handleApi(HttpExchange ex, Req req, String path) throws IOException {
        if (!expectedAuth.equals(req.authorization)) {
            ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"api\"");
            sendJson(ex, 401, envelope(null, 20800, "Invalid credentials"));
            return;
        }
        Object result;
        try {
            synchronized (store) {
                result = api.dispatch(req.method, path, req);
            }
        } catch (Store.Fail f) {
            sendJson(ex, 200, envelope(null, f.code, f.getMessage()));
            return;
        }
        if (result == Api.NO_ROUTE) {
            sendJson(ex, 404, envelope(null, 20000, "No such method: " + req.method + " " + path));
        } else if (result instanceof Api.Raw) {
            sendJson(ex, 200, ((Api.Raw) result).body);
        } else {
            sendJson(ex, 200, envelope(result, 0, null));
        }
    }

    private void handleFlags(HttpExchange ex, Req req) throws IOException {
        if (!req.method.equals("GET")) {
            sendJson(ex, 200, Json.obj());
            return;
        }
        List<Object> toggles = new ArrayList<>();
        synchronized (store) {
            for (String name : store.enabledFlags) {
                toggles.add(Json.obj("name", name, "enabled", true, "impressionData", false,
                        "variant", Json.obj("name", "disabled", "enabled", false)));
            }
        }
        sendJson(ex, 200, Json.obj("toggles", toggles));
    }

    @SuppressWarnings("unchecked")
    private void handleDsar(HttpExchange ex, Req req) throws IOException {
        Map<String, Object> optOut;
        try {
            Object body = Json.parse(new String(req.body, StandardCharsets.UTF_8));
            optOut = (Map<String, Object>) ((Map<String, Object>) body).get("globalOptOut");
        } catch (RuntimeException e) {
            optOut = null;
        }
        if (!req.method.equals("POST") || optOut == null || !(optOut.get("identifier") instanceof String)) {
            sendJson(ex, 400, Json.obj("message", "globalOptOut.identifier is required"));
            return;
        }
        synchronized (store) {
            store.dsarRequests.add(optOut);
        }
        Map<String, Object> saved = Json.obj("identifier", optOut.get("identifier"),
                "purposes", optOut.get("purposes"), "optedOut", true);
        sendJson(ex, 200, Json.obj("message", "Request received", "otConsentString", "",
                "globalOptOutData", Json.obj("message", "Request received"),
                "storageKeys", Json.obj("OT_GlobalOptOut", saved)));
    }

    private static Object envelope(Object result, int code, String message) {
        return Json.obj("id", null, "result", result,
                "error", message == null && code == 0 ? null : Json.obj("code", code, "message", message));
    }

    private static String trim(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private static void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
