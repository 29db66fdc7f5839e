// Stand-in for the app's backend (the *.example servers, which can't be reached here): an HTTP server
// on this machine that the hosts file (scripts/hosts, -Djdk.net.hosts.file) points every *.example
// name at. It keeps its state in memory (Store) and computes each answer from the request in the
// JSON shape the app's beans and JSONUtils read.
//
// Adding endpoints: write a class with a static register(Backend) that calls route(path, handler)
// for each endpoint, and call it from the constructor below. A route's path is matched against the
// end of the request's path, so "activity/touristLogin.html" answers whatever prefix the base URL
// puts before it (/app-mobile/, /mobile/...), on any of the hosts.
//
// The same routes are served with TLS on 443 for the code's https:// URLs. The key store is made by
// scripts/resources.sh with keytool (its certificate names every host in scripts/hosts); the run
// trusts it through -Djavax.net.ssl.trustStore and finds the key through -Dbackend.keystore (pom).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** Answers one request: a String is sent as it is, any other value as JSON. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** The ports the code's URLs use: 80 where they name none, 81 for www.host.example:81. */
    public static final int[] PORTS = {80, 81};
    /** The port of the code's https:// URLs. */
    public static final int TLS_PORT = 443;

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store = new Store();
    /** The teacher-training state (Training), for the other areas' calls that change it. */
    Training training;
    /** The rewards and red packets of posts (RedPackets), for the post lists. */
    RedPackets redPackets;
    /** The socket chat server, whose kept messages the offline route (Chat) hands over. */
    public chatserver.ChatServer chat;
    /** Every request received, in the order handled, for the runs to look at. */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();

    private Backend() {
        Accounts.register(this);
        Posts.register(this);
        College.register(this);
        Emoji.register(this);
        Search.register(this);
        Training.register(this);
        Invites.register(this);
        RedPackets.register(this);
        Translator.register(this);
        Contacts.register(this);
        Groups.register(this);
        Chat.register(this);
        Live.register(this);
        Profile.register(this);
    }

    /** Starts a backend with empty state on PORTS of the loopback address. */
    public static Backend start() throws IOException {
        Backend b = new Backend();
        try {
            for (int port : PORTS) {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                s.createContext("/", b::serve);
                s.start();
                b.servers.add(s);
            }
            HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), TLS_PORT), 0);
            tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
            tls.createContext("/", b::serve);
            tls.start();
            b.servers.add(tls);
        } catch (IOException e) {
            b.stop();
            throw new IOException("backend: can't listen on " + java.util.Arrays.toString(PORTS)
                    + " and " + TLS_PORT + " (another run holding them, or not root?)", e);
        }
        return b;
    }

    /** TLS with the key and certificate of the key store that -Dbackend.keystore names. */
    private static SSLContext tlsContext() throws IOException {
        String file = System.getProperty("backend.keystore", "target/backend.p12");
        char[] password = System.getProperty("backend.keystorePassword", "backend").toCharArray();
        try (InputStream in = new FileInputStream(file)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (GeneralSecurityException e) {
            throw new IOException("backend: can't use the key store " + file, e);
        }
    }

    public void stop() {
        for (HttpServer s : servers) s.stop(0);
        servers.clear();
    }

    public void route(String path, Handler handler) {
        routes.put(path.startsWith("/") ? path.substring(1) : path, handler);
    }

    /** The requests whose path ends with the given route path. */
    public List<Request> calls(String path) {
        List<Request> out = new ArrayList<>();
        synchronized (requests) {
            for (Request r : requests) if (r.path.endsWith(path)) out.add(r);
        }
        return out;
    }

    /** Answers the call for the signed-in user that idParam names, or refuses a request without that session. */
    static Object asSignedIn(Store store, Request req, String idParam, java.util.function.IntFunction<Object> call) {
        Store.User u = store.signedIn(req, idParam);
        return u == null ? error(Accounts.NOT_SIGNED_IN, "not signed in") : call.apply(u.userId);
    }

    /** The envelope of a successful answer; the handler adds its "result" or "resultMap". */
    public static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("OK", true);
        m.put("resultCode", 0);
        m.put("errorCode", 0);
        m.put("message", "");
        return m;
    }

    /** The envelope of a refused request; errorCode is one of the app's error_N strings. */
    public static Map<String, Object> error(int errorCode, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("OK", false);
        m.put("resultCode", errorCode);
        m.put("errorCode", errorCode);
        m.put("message", message);
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        byte[] raw = null;
        try {
            Request req = new Request(ex);
            try {
                Handler h = find(req.path);
                if (h == null) {
                    status = 404;
                    body = "no stand-in for " + req.host + req.path;
                    System.err.println("backend: " + req.method + " " + body);
                } else {
                    Object out = h.handle(req);
                    if (out == null) status = 404; // the handler has no such thing (an unknown file)
                    if (out instanceof byte[]) raw = (byte[]) out;
                    body = out instanceof String ? (String) out : GSON.toJson(out);
                }
            } finally {
                requests.add(req); // once handled, so what its handler stored is there when a run sees it
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
            e.printStackTrace();
        }
        byte[] bytes = raw != null ? raw : body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type",
                status == 200 ? "application/json;charset=UTF-8" : "text/plain;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /**
     * The route for the longest tail of the path: a/b/c.html, then b/c.html, then c.html; where
     * none matches, the same for the path without its last segment (a route "a/b" answers a/b/7/0).
     */
    private Handler find(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        Handler h = tail(p);
        for (String q = p; h == null && q.lastIndexOf('/') > 0; ) h = tail(q = q.substring(0, q.lastIndexOf('/')));
        return h;
    }

    private Handler tail(String p) {
        while (true) {
            Handler h = routes.get(p);
            if (h != null) return h;
            int i = p.indexOf('/');
            if (i < 0) return null;
            p = p.substring(i + 1);
        }
    }
}
