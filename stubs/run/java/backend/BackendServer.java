// Stand-in for the app's backend (not served): a small HTTPS server on 127.0.0.1 that the app reaches through a
// CONNECT proxy (https.proxyHost/https.proxyPort); it speaks the app's wire format and keeps its state in Api.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import normenex.hgt.android.utils.AESUtils;
import normenex.hgt.https.HttpHost;

public class BackendServer {

    static final ObjectMapper JSON = new ObjectMapper();
    private static final String ENCRYPT_HEADER = "BIKE-encrypt";
    private static final String PASSWORD = "backend";

    private static BackendServer instance;

    private final HttpsServer server;
    private final ServerSocket proxy;
    private final SSLContext tls;
    private final Api api = new Api();

    private BackendServer() throws Exception {
        KeyStore keys = selfSigned();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // Initializes the JDK's TLS classes now: after Robolectric puts Conscrypt first, their curve table fails.
        tls.createSSLEngine();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread inherits daemon status from the thread that starts it: never keep the JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        proxy = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
        daemon(this::acceptTunnels);
    }

    /**
     * Starts the one server of this JVM on a free port (later calls return it), points the HTTPS proxy at its
     * CONNECT proxy and makes HttpsURLConnection trust its certificate.
     */
    public static synchronized BackendServer startAsProxy() {
        if (instance == null) {
            try {
                instance = new BackendServer();
            } catch (Exception e) {
                throw new IllegalStateException("backend cannot start", e);
            }
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(instance.proxy.getLocalPort()));
        System.setProperty("http.nonProxyHosts", "");
        HttpsURLConnection.setDefaultSSLSocketFactory(instance.tls.getSocketFactory());
        return instance;
    }

    /** Reseeds users, bicycles, config, version and notices from backend-data.json and drops sessions. */
    public void reset() {
        api.reset();
    }

    /** A copy of the user's state (balance, verify_status, quiet, push_token, feedback, ride, histories...), or null. */
    public JsonNode user(String mobile) {
        return api.user(mobile);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** A key pair for *.rideshare.example made by the JDK's keytool for this run; no key is kept in the repo. */
    private static KeyStore selfSigned() throws Exception {
        File file = File.createTempFile("backend", ".p12");
        file.delete();
        try {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keyalg", "RSA", "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", PASSWORD,
                    "-alias", "backend", "-dname", "CN=rideshare.example", "-ext", "SAN=dns:*.rideshare.example",
                    "-validity", "2").redirectErrorStream(true).start();
            String out = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool: " + out);
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                keys.load(in, PASSWORD.toCharArray());
            }
            return keys;
        } finally {
            file.delete();
        }
    }

    private void acceptTunnels() {
        while (true) {
            try {
                Socket client = proxy.accept();
                daemon(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers a CONNECT request and pipes the bytes both ways to the HTTPS server, whatever host it names. */
    private void tunnel(Socket client) {
        try (Socket c = client; Socket target = new Socket("127.0.0.1", getPort())) {
            InputStream in = c.getInputStream();
            for (int matched = 0; matched < 4; ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> {
                try {
                    in.transferTo(target.getOutputStream());
                    target.shutdownOutput();
                } catch (IOException ignored) {
                }
            });
            target.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable run) {
        Thread t = new Thread(run, "backend-proxy");
        t.setDaemon(true);
        t.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // The path alone picks the endpoint, whichever API host the app named.
            String path = ex.getRequestURI().getPath();
            boolean encrypted = "1".equals(ex.getRequestHeaders().getFirst(ENCRYPT_HEADER));
            ObjectNode params = readParams(ex, encrypted);
            ObjectNode answer = api.call(path, ex.getRequestHeaders(), params);
            if (answer == null) {
                send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8), false);
                return;
            }
            byte[] json = JSON.writeValueAsBytes(answer);
            // Answers to requests without a session go out plain, as the app's token-less requests first expect.
            encrypted &= ex.getRequestHeaders().containsKey("BIKE-sid");
            if (encrypted) {
                json = AESUtils.Encrypt(Base64.getEncoder().encode(json), HttpHost.SEED);
            }
            send(ex, 200, "application/json", json, encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), false);
        } finally {
            ex.close();
        }
    }

    /** Body (AES of Base64 of the JSON when BIKE-encrypt is 1) merged with any query parameters. */
    private static ObjectNode readParams(HttpExchange ex, boolean encrypted) throws Exception {
        byte[] body = ex.getRequestBody().readAllBytes();
        ObjectNode params = JSON.createObjectNode();
        if (body.length > 0) {
            if (encrypted) {
                String base64 = new String(AESUtils.Decrypt(body, HttpHost.SEED), StandardCharsets.UTF_8);
                body = Base64.getMimeDecoder().decode(base64.trim());
            }
            JsonNode node = JSON.readTree(body);
            if (node != null && node.isObject()) {
                params.setAll((ObjectNode) node);
            }
        }
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body, boolean encrypted) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        if (encrypted) {
            ex.getResponseHeaders().set(ENCRYPT_HEADER, "1");
        }
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
