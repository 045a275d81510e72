// Stand-in for the app's backend (not served): a small HTTP server on 127.0.0.1 that the app reaches
// through http.proxyHost/http.proxyPort; it speaks the app's wire format and keeps its state in Api.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Executors;

import normenex.hgt.android.utils.AESUtils;
import normenex.hgt.https.HttpHost;

public class BackendServer {

    static final ObjectMapper JSON = new ObjectMapper();
    private static final String ENCRYPT_HEADER = "BIKE-encrypt";

    private static BackendServer instance;

    private final HttpServer server;
    private final Api api = new Api();

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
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
    }

    /** Starts the one server of this JVM on a free port (later calls return it) and points the proxy at it. */
    public static synchronized BackendServer startAsProxy() {
        if (instance == null) {
            try {
                instance = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException("backend cannot listen", e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.getPort()));
        System.setProperty("http.nonProxyHosts", "");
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

    private void handle(HttpExchange ex) throws IOException {
        try {
            // The proxy request carries the absolute URI; the path alone picks the endpoint.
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
