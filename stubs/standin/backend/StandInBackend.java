// Stand-in for the car's telematics back end: a plain local HTTP server that answers the app's
// service calls (/mb/<service>, /pns/..., /drive2friend) from what each request carries and a
// small seed of test accounts (seed.json). Not the real server: it commands no car.
package standin.backend;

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
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInBackend {

    /** One service of the /mb/ family. */
    interface Service {
        Reply handle(Call call) throws Exception;
    }

    /** Services called before there is a session token. */
    private static final Set<String> BEFORE_LOGIN = new HashSet<>(Arrays.asList(
            "FORCE_UPGRADE", "AUTHORIZATION_SERVICE"));
    /** Services that run while a device has no (valid) certificate yet, so expiry is not checked on them. */
    private static final Set<String> PAIRING = new HashSet<>(Arrays.asList(
            "FORCE_UPGRADE", "AUTHORIZATION_SERVICE", "GET_DELIVERY_METHOD", "ADD_DELIVERY_METHOD",
            "MOBILE_DEVICE_PAIRING", "GETCERTID", "VALIDATE_REGISTRATION"));

    // ---- settings (tests change them through the setters below)
    volatile int lastSupportedVersionBuiltDate = 20160510;
    volatile int currentVersionBuiltDate = 20160510;
    volatile long locateDelayMillis = 0;
    volatile double locateDistanceLimitMiles = 25;
    volatile long certificateValidityMillis = 365L * 24 * 60 * 60 * 1000;
    volatile long registrationCodeValidityMillis = 10 * 60 * 1000L;
    volatile long remoteStartStepMillis = 5000;

    final Store store;
    private final Map<String, Service> services = new HashMap<>();
    private final Push push;
    private final HttpServer server;
    private final ExecutorService executor;

    private StandInBackend(int port) throws IOException {
        store = new Store();
        new Login(this).register(services);
        new Pairing(this).register(services);
        new Vehicle(this).register(services);
        new RemoteStart(this).register(services);
        new Search(this).register(services);
        new Dealer(this).register(services);
        new Messages(this).register(services);
        new Settings().register(services);
        push = new Push(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in-backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
    }

    /** Starts a stand-in on 127.0.0.1:port and returns it running. */
    public static StandInBackend start(int port) throws IOException {
        StandInBackend backend = new StandInBackend(port);
        backend.server.start();
        log("listening on http://127.0.0.1:" + backend.getPort());
        return backend;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        log("stopped");
    }

    static void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    // ---- API for tests (same JVM)

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** FORCE_UPGRADE dates (yyyyMMdd); the app is built 20160510. */
    public void setForceUpgradeDates(int lastSupportedVersionBuiltDate, int currentVersionBuiltDate) {
        this.lastSupportedVersionBuiltDate = lastSupportedVersionBuiltDate;
        this.currentVersionBuiltDate = currentVersionBuiltDate;
    }

    /** How long POLLING_VEHICLE_LOCATE answers "1004" (not ready) after the locate was initiated. */
    public void setLocateDelayMillis(long millis) {
        locateDelayMillis = millis;
    }

    /** Farther than this between phone and car, POLLING_VEHICLE_LOCATE answers "1008". */
    public void setLocateDistanceLimitMiles(double miles) {
        locateDistanceLimitMiles = miles;
    }

    /** Validity of certificates issued from now on by VALIDATE_REGISTRATION. */
    public void setCertificateValidityMillis(long millis) {
        certificateValidityMillis = millis;
    }

    /** Validity of registration codes issued from now on by MOBILE_DEVICE_PAIRING. */
    public void setRegistrationCodeValidityMillis(long millis) {
        registrationCodeValidityMillis = millis;
    }

    /** Length of each remote start step (authInProgress, authPassed, stopping, interrogation). */
    public void setRemoteStartStepMillis(long millis) {
        remoteStartStepMillis = millis;
    }

    /** The last registration code issued for the account (null if none is pending). */
    public String getRegistrationCode(String account) {
        Account found = store.account(account);
        if (found == null) {
            return null;
        }
        synchronized (found) {
            return found.registrationCode;
        }
    }

    /** Puts a new unread plain-text message into the account's inbox, as the back end does before it pushes it. */
    public void addMessage(String account, String msgId, String subject, String body) {
        Account found = store.account(account);
        JsonObject message = new JsonObject();
        message.addProperty("msgId", msgId);
        message.addProperty("msgSubject", subject);
        message.addProperty("msgBody", body);
        message.addProperty("msgRead", "N");
        message.addProperty("richText", "N");
        message.addProperty("messageUrl", "");
        synchronized (found) {
            found.messages.add(0, message);
        }
    }

    /** The account's state, or null for an account not in the seed. */
    public Account getAccount(String account) {
        return store.account(account);
    }

    // ---- dispatch

    private void exchange(HttpExchange exchange) throws IOException {
        String line = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        Reply reply;
        try {
            reply = route(exchange);
        } catch (Exception e) {
            log(line + " failed: " + e);
            JsonObject body = new JsonObject();
            body.addProperty("ErrorCode", "5130001");
            reply = Reply.json(500, body);
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        log(line + " -> " + reply.status);
    }

    private Reply route(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String text = read(exchange.getRequestBody());
        if (path.startsWith("/mb/")) {
            String name = path.substring("/mb/".length()).toUpperCase(Locale.US);
            Service service = services.get(name);
            if (service == null) {
                return Reply.json(404, message("no such service: " + name));
            }
            if (!"POST".equals(method)) {
                return Reply.json(405, message("POST only"));
            }
            JsonObject body = parseObject(text);
            if (body == null) {
                return Reply.securityError("4130001");
            }
            Call call = new Call(name, body);
            call.authorization = exchange.getRequestHeaders().getFirst("Authorization");
            Store.Session session = null;
            String token = exchange.getRequestHeaders().getFirst("token");
            if (!BEFORE_LOGIN.contains(name) && token != null && !token.isEmpty()) {
                session = store.session(token, call.now);
                if (session == null) {
                    return Reply.securityError("4230004");
                }
            }
            call.account = accountOf(call, session);
            if (!PAIRING.contains(name) && call.account != null && call.account.isCertificateExpired(call.now)) {
                return Reply.securityError("4230002");
            }
            return service.handle(call);
        }
        if (path.startsWith("/pns/") || path.equals("/drive2friend")) {
            return push.handle(method, path, text);
        }
        return Reply.json(404, message("no such path: " + path));
    }

    private Account accountOf(Call call, Store.Session session) {
        String named = call.find(Call.ACCOUNT_KEYS);
        if (named != null) {
            return store.account(named);
        }
        if (session != null) {
            return session.account;
        }
        String tcuId = call.find("tcuId", "TCUID");
        return tcuId == null ? null : store.accountByTcuId(tcuId);
    }

    static JsonObject parseObject(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static JsonObject message(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        return body;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
