/*
 * Stand-in for the app's outside servers (results upload, version check, cell-name query, IP
 * geolocation, operator activities, config-file sync, splash page, download-test files, and the
 * auth-code licence server, which always refuses). It is not the real service: one small JDK
 * com.sun.net.httpserver program on 127.0.0.1 that computes each answer from the request. Host
 * names in the app reach it through -Djdk.net.hosts.file=stubs/server/hosts.
 *
 * Start in-process with StubServer.start() (idempotent) or as
 * `java -cp <test-classes> stubserver.StubServer`. Ports: HTTP 80 and 9090, HTTPS 443 (system
 * properties stubserver.http and stubserver.https override them). The HTTPS certificate is
 * generated with keytool for every name in the hosts file and 127.0.0.1 (kept while those stay the
 * same); start() sets javax.net.ssl.trustStore to it, and a separate JVM passes
 * -Djavax.net.ssl.trustStore=<dir>/trust.p12 (dir: stubserver.dir, default target/stubserver).
 *
 * Other areas add endpoints in their own files through on(prefix, handler) or onHost(host, handler);
 * VideoSites.register and LocationSites.register are called once at start.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    private static StubServer instance;

    /** Path prefix to handler; the longest matching prefix answers. */
    private final Map<String, HttpHandler> routes = new TreeMap<>();
    private final Map<String, HttpHandler> hosts = new TreeMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private final List<Integer> ports = new ArrayList<>();
    final File dir = new File(System.getProperty("stubserver.dir", "target/stubserver"));

    /**
     * Starts the stand-in once per JVM and returns it; later calls return the running one. Its
     * state (Services) is that of the class loader that started it.
     */
    public static synchronized StubServer start() throws Exception {
        if (instance == null) {
            StubServer s = new StubServer();
            // Robolectric loads test classes once per sandbox, so a second class loader may find
            // the server of the first one already listening in this JVM; it then uses that one.
            if (System.getProperty("stubserver.running") == null) {
                s.launch();
                System.setProperty("stubserver.running", s.ports.toString());
            }
            instance = s;
        }
        return instance;
    }

    public static StubServer get() {
        return instance;
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start();
        System.out.println("stubserver listening on 127.0.0.1 ports " + s.ports
                + "; trust store " + new File(s.dir, "trust.p12").getAbsolutePath());
    }

    /** Registers a handler for every request to this host name (Host header), before any path. */
    public synchronized void onHost(String host, HttpHandler handler) {
        hosts.put(host, handler);
    }

    /** Registers a handler for every request whose path starts with prefix, on every port. */
    public synchronized void on(String prefix, HttpHandler handler) {
        routes.put(prefix, handler);
    }

    public List<Integer> ports() {
        return ports;
    }

    private void launch() throws Exception {
        Services.register(this);
        VideoSites.register(this);
        LocationSites.register(this);
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        for (String p : System.getProperty("stubserver.http", "80,9090").split(",")) {
            listen(bind(HttpServer.create(), new InetSocketAddress(lo, Integer.parseInt(p.trim()))));
        }
        String https = System.getProperty("stubserver.https", "443");
        if (!https.isEmpty()) {
            HttpsServer s = HttpsServer.create();
            s.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
            listen(bind(s, new InetSocketAddress(lo, Integer.parseInt(https))));
        }
    }

    /** A port still held by another test JVM on this machine is retried for up to 5 minutes. */
    private static HttpServer bind(HttpServer s, InetSocketAddress address) throws Exception {
        for (int i = 0; ; i++) {
            try {
                s.bind(address, 50);
                return s;
            } catch (java.net.BindException e) {
                if (i >= 300) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    private void listen(HttpServer s) {
        s.createContext("/", this::dispatch);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        servers.add(s);
        ports.add(s.getAddress().getPort());
    }

    private void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        HttpHandler h = null;
        int best = -1;
        synchronized (this) {
            HttpHandler byHost = hosts.get(Services.host(ex));
            for (Map.Entry<String, HttpHandler> e : routes.entrySet()) {
                if (byHost == null && path.startsWith(e.getKey()) && e.getKey().length() > best) {
                    best = e.getKey().length();
                    h = e.getValue();
                }
            }
            h = byHost != null ? byHost : h;
        }
        try {
            if (h == null) {
                send(ex, 404, "text/plain", "no stand-in for " + path);
            } else {
                h.handle(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "stand-in error: " + e);
        } finally {
            ex.close();
        }
    }

    /**
     * Makes a self-signed key pair with keytool whose names are all host names of the hosts file
     * plus 127.0.0.1, exports its certificate into trust.p12 and points this JVM's trust store at it.
     */
    private SSLContext tlsContext() throws Exception {
        dir.mkdirs();
        File ks = new File(dir, "server.p12");
        File cer = new File(dir, "server.cer");
        File trust = new File(dir, "trust.p12");
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String name : hostNames()) {
            san.append(",dns:").append(name);
        }
        // a key made earlier for the same names is reused
        File made = new File(dir, "san.txt");
        if (!(ks.exists() && trust.exists() && made.exists()
                && new String(Files.readAllBytes(made.toPath()), StandardCharsets.UTF_8).equals(san.toString()))) {
            ks.delete();
            cer.delete();
            trust.delete();
            makeKeys(ks, cer, trust, san.toString());
            Files.write(made.toPath(), san.toString().getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty("javax.net.ssl.trustStore", trust.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "stubpass");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, "stubpass".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "stubpass".toCharArray());
        // Under Robolectric, Conscrypt sits first among the JVM's providers and JSSE's own server
        // handshake fails on its EC parameters; the server then uses Conscrypt itself.
        SSLContext ctx;
        try {
            ctx = SSLContext.getInstance("TLS", (java.security.Provider) Class.forName("org.conscrypt.Conscrypt")
                    .getMethod("newProvider").invoke(null));
        } catch (ClassNotFoundException e) {
            ctx = SSLContext.getInstance("TLS");
        }
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void makeKeys(File ks, File cer, File trust, String san) throws Exception {
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        run(keytool, "-genkeypair", "-keystore", ks.getPath(), "-storetype", "PKCS12", "-storepass", "stubpass",
                "-keypass", "stubpass", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stubserver", "-ext", san);
        run(keytool, "-exportcert", "-keystore", ks.getPath(), "-storepass", "stubpass", "-alias", "stub",
                "-file", cer.getPath());
        run(keytool, "-importcert", "-noprompt", "-keystore", trust.getPath(), "-storetype", "PKCS12",
                "-storepass", "stubpass", "-alias", "stub", "-file", cer.getPath());
    }

    private static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + out);
        }
    }

    /** Names from the hosts file given by jdk.net.hosts.file (or stubs/server/hosts). */
    static List<String> hostNames() throws IOException {
        List<String> names = new ArrayList<>();
        String file = System.getProperty("jdk.net.hosts.file", "stubs/server/hosts");
        if (!new File(file).exists()) {
            return names;
        }
        for (String line : Files.readAllLines(Paths.get(file))) {
            String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < w.length; i++) {
                if (!names.contains(w[i])) {
                    names.add(w[i]);
                }
            }
        }
        return names;
    }

    // ---- helpers for handlers ----

    public static byte[] body(HttpExchange ex) throws IOException {
        return ex.getRequestBody().readAllBytes();
    }

    /** Query string or urlencoded form body as a map (first value per name). */
    public static Map<String, String> params(String encoded) {
        Map<String, String> m = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return m;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            m.putIfAbsent(k, v);
        }
        return m;
    }

    public static Map<String, String> query(HttpExchange ex) {
        return params(ex.getRequestURI().getRawQuery());
    }

    public static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    public static String hex(String algorithm, byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        in.transferTo(bos);
        return bos.toByteArray();
    }
}
