// Part of the replacement server: the stand-in for the app's backend (all of its ~30 host names are one
// backend; the hosts file sends them here). HTTPS on 127.0.0.1:443 (-Dstub.server.port=N to change), the
// certificate from stubs/certs/server.p12; it routes on the path alone ("/api/" stripped) to the handlers
// that Accounts, Stations and Wechat install; a GET of an uploaded file's address answers its bytes.
//
// Tests: Server.start() once (idempotent), Server.reset() between tests (state back to the data files),
// Server.lastSmsCode(phone) for the code a screen asked for. A person: java replacement.Server (main),
// reading "[sms] <phone> <code>" lines on its output.
//
// Remote mode: with -Dstub.server.external=true (server in another process started with main), or when
// another class loader of this JVM already serves the port (each Robolectric sandbox loads its own copy
// of these classes), start() does nothing and reset()/lastSmsCode() ask the running server through
// https://127.0.0.1:<port>/__stub/reset, /__stub/sms?phone= and /__stub/table?name=.
package replacement;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public final class Server {
    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    /** Held while a handler runs and while state is reloaded: one request at a time touches the state. */
    static final Object LOCK = new Object();
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    /** Set (to the port) by the copy of this class that serves, so other copies in the JVM know. */
    private static final String RUNNING = "replacement.server.running";
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static HttpsServer server;

    static {
        Accounts.install();
        Messages.install();
        Home.install();
        Checkout.install();
        Community.install();
        Social.install();
        Stations.install();
        Shops.install();
        Wechat.install();
        Mine.install();
        Sites.install();
        Sellers.install();
        Services.install();
        Orders.install();
        Bills.install();
    }

    private Server() {
    }

    static void route(String path, Handler h) {
        ROUTES.put(path, h);
    }

    /** Starts the server once per JVM and loads the data files; later calls do nothing. */
    public static synchronized void start() {
        if (server != null || remote()) return;
        int port = port();
        try {
            synchronized (LOCK) {
                Store.load();
            }
            HttpsServer s = HttpsServer.create(
                    new InetSocketAddress(InetAddress.getByName(address()), port), 64);
            s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            s.createContext("/", Server::exchange);
            AtomicInteger n = new AtomicInteger();
            s.setExecutor(Executors.newFixedThreadPool(4, task -> {
                Thread t = new Thread(task, "replacement-server-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread inherits daemon status from the thread that starts it, so that a
            // test JVM is not kept alive by it.
            Thread starter = new Thread(s::start, "replacement-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            System.setProperty(RUNNING, String.valueOf(port));
            System.out.println("[replacement server] https://" + address() + ":" + port + "/  data: " + Store.stubsDir());
        } catch (BindException e) {
            if (System.getProperty(RUNNING) != null) return; // another class loader of this JVM serves it
            throw new IllegalStateException("replacement server: port " + port + " is taken (a separate server? "
                    + "then run with -Dstub.server.external=true)", e);
        } catch (Exception e) {
            throw new IllegalStateException("replacement server: cannot start: " + e, e);
        }
    }

    /** Puts all state back to the data files (members, stations, ...) and forgets tokens and SMS codes. */
    public static void reset() {
        if (remote()) {
            admin("reset");
            return;
        }
        synchronized (LOCK) {
            Store.load();
        }
    }

    /** The last SMS code made for the phone (mobile/v1/code), or null. */
    public static String lastSmsCode(String phone) {
        if (remote()) {
            try {
                String code = admin("sms?phone=" + URLEncoder.encode(phone, "UTF-8"));
                return code.isEmpty() ? null : code;
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        synchronized (LOCK) {
            return Store.str(Store.scratch("sms").get(phone), "code");
        }
    }

    /** A table of the server's state as JSON (a test reads what the server now holds). */
    public static String table(String name) {
        if (remote()) {
            return admin("table?name=" + name);
        }
        synchronized (LOCK) {
            return tableJson(name);
        }
    }

    private static String tableJson(String name) {
        return Store.array(Store.table(name)).toString();
    }

    /** Runs the server as its own process: java -Dstubs.dir=... replacement.Server [port]. */
    public static void main(String[] args) throws InterruptedException {
        if (args.length > 0) System.setProperty("stub.server.port", args[0]);
        System.clearProperty("stub.server.external");
        start();
        Thread.currentThread().join();
    }

    static String address() {
        return System.getProperty("stub.server.address", "127.0.0.1");
    }

    static int port() {
        return Integer.getInteger("stub.server.port", 443);
    }

    private static boolean remote() {
        return Boolean.getBoolean("stub.server.external") || (server == null && System.getProperty(RUNNING) != null);
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = pkcs12();
        try (InputStream in = new FileInputStream(new File(Store.stubsDir(), "certs/server.p12"))) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), new TrustManager[0], new SecureRandom());
        return ctx;
    }

    /** A PKCS12 key store from the JDK's own providers (SUN on 9+, SunJSSE on 8), whatever else is installed. */
    private static KeyStore pkcs12() throws Exception {
        for (String provider : new String[]{"SUN", "SunJSSE"}) {
            try {
                return KeyStore.getInstance("PKCS12", provider);
            } catch (Exception ignored) {
                // try the next one
            }
        }
        return KeyStore.getInstance("PKCS12");
    }

    private static void exchange(HttpExchange ex) throws IOException {
        Req r;
        try {
            r = Req.read(ex);
        } catch (JsonParseException | IllegalArgumentException | IllegalStateException e) {
            send(ex, 400, Reply.GSON.toJson(Reply.bad("请求内容无法解析: " + e.getMessage()).body),
                    "application/json;charset=UTF-8");
            return;
        }
        if (r.path.startsWith("/__stub/")) {
            send(ex, 200, adminAnswer(r), "text/plain;charset=UTF-8");
            return;
        }
        byte[] file;
        synchronized (LOCK) {
            file = r.method.equals("GET") ? Store.file(r.path) : null;
        }
        if (file != null) {
            String type = URLConnection.guessContentTypeFromName(r.path);
            send(ex, 200, file, type != null ? type : r.path.endsWith(".amr") ? "audio/amr" : "application/octet-stream");
            return;
        }
        Reply reply;
        Handler h = ROUTES.get(r.route);
        if (h == null) h = ROUTES.get(r.route.substring(0, r.route.lastIndexOf('/') + 1) + "*"); // "a/b/*": any a/b/<x>
        if (h == null) h = ROUTES.get(r.route.replaceAll("(?<=/)[^/]*\\d[^/]*", "*")); // "a/*/c/*": any segment naming an id
        if (h == null) {
            reply = Reply.error(404, 404, "接口不存在: " + r.path);
        } else {
            synchronized (LOCK) {
                try {
                    reply = h.handle(r);
                } catch (Reply.Fail f) {
                    reply = f.reply;
                } catch (Exception e) {
                    e.printStackTrace();
                    reply = Reply.error(500, 500, "服务器内部错误: " + e);
                }
            }
        }
        String text = reply.html != null ? reply.html : Reply.GSON.toJson(reply.body);
        if (reply.status == 404 || reply.status >= 500 || Boolean.getBoolean("stub.server.verbose")) {
            System.out.println("[replacement server] " + reply.status + " " + r.method + " " + r.host + r.path
                    + " " + r.params + " -> " + text);
        }
        send(ex, reply.status, text, reply.html != null ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
    }

    private static String adminAnswer(Req r) {
        synchronized (LOCK) {
            if (r.path.equals("/__stub/reset")) {
                Store.load();
                return "ok";
            }
            if (r.path.equals("/__stub/sms")) {
                JsonObject sms = Store.scratch("sms").get(r.str("phone"));
                return sms == null ? "" : Store.str(sms, "code");
            }
            if (r.path.equals("/__stub/table")) {
                return tableJson(r.str("name"));
            }
            return "";
        }
    }

    private static void send(HttpExchange ex, int status, String text, String type) throws IOException {
        send(ex, status, text.getBytes(StandardCharsets.UTF_8), type);
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Asks the server of another process (or class loader) over HTTPS. */
    private static String admin(String pathAndQuery) {
        try {
            URL url = new URL("https://" + address() + ":" + port() + "/__stub/" + pathAndQuery);
            HttpsURLConnection c = (HttpsURLConnection) url.openConnection();
            c.setHostnameVerifier((host, session) -> host.equals(address())); // the certificate names 127.0.0.1 only
            try (InputStream in = c.getInputStream()) {
                return new String(Req.readAll(in), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException("replacement server: cannot reach it on port " + port() + ": " + e, e);
        }
    }
}
