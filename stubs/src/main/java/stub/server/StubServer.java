/*
 * Stand-in for the app's backend (the API under https://app.bookhost.example/mango/, the
 * statistics under http://app.example/mango/ and the Aliyun OSS policy and upload hosts): a small
 * server on this machine that the JVM's proxy settings point the app's hosts at.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * One port takes proxy requests: plain ones (absolute URIs) go to the HTTP server, CONNECT
 * tunnels to the HTTPS server, whose certificate is made at start and trusted by this JVM. Both
 * answer by path under /mango/ (the host only for the OSS and media hosts). The state lives in
 * memory and is seeded from seed.json; {@link #startForApp()} resets it on every call.
 */
public final class StubServer {

    /** A request as the handlers see it. */
    static final class Req {
        final String method;
        final String host;
        final String path;
        final Map<String, String> headers = new HashMap<>();
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final byte[] body;

        Req(String method, String host, String path, String query, byte[] body, String contentType) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.body = body;
            parse(query);
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                params.computeIfAbsent(k, x -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        /** The first value of a query or form field, null when absent. */
        String q(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> all(String name) {
            return params.getOrDefault(name, new ArrayList<>());
        }

        /** A number field, null when absent, empty or not a number. */
        Integer num(String name) {
            try {
                return Integer.valueOf(q(name).trim());
            } catch (RuntimeException e) {
                return null;
            }
        }

        int num(String name, int def) {
            Integer v = num(name);
            return v == null ? def : v;
        }

        /** The JSON body; an empty body reads as {}. */
        <T> T json(Class<T> type) {
            String text = new String(body, StandardCharsets.UTF_8);
            return GSON.fromJson(text.trim().isEmpty() ? "{}" : text, type);
        }
    }

    /** A raw answer: bytes with a content type and status. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] bytes;
        final Map<String, String> headers = new HashMap<>();

        Reply(int code, String type, byte[] bytes) {
            this.code = code;
            this.type = type;
            this.bytes = bytes;
        }
    }

    interface Route {
        Object handle(Req r) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static StubServer instance;

    final State state = new State();
    final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket front;

    private StubServer(int port) throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        LibraryApi.register(this);
        ShelfApi.register(this);
        AccountApi.register(this);
        PointsApi.register(this);
        VideoApi.register(this);
        ReportOssApi.register(this);
        state.reset();

        http = HttpServer.create(new InetSocketAddress(loopback, 0), 50);
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(Tls.serverContext()));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", this::exchange);
            s.setExecutor(Executors.newCachedThreadPool(daemon("stub-server")));
            s.start();
        }
        front = new ServerSocket(port, 50, loopback);
        daemon("stub-proxy").newThread(this::accept).start();
    }

    /**
     * Starts the server once per JVM (class loader), points the JVM's proxy settings at it,
     * makes the JVM trust its certificate and resets its state to the seed.
     */
    public static synchronized StubServer startForApp() {
        try {
            if (instance == null) {
                instance = new StubServer(0);
            }
            instance.point();
            instance.state.reset();
            instance.state.log = Boolean.getBoolean("stub.log");
            return instance;
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** The proxy port (plain requests and CONNECT). */
    public int port() {
        return front.getLocalPort();
    }

    /** The statistics reports stored since the last reset, as the app sent them. */
    public List<JsonElement> reports() {
        synchronized (state) {
            return new ArrayList<>(state.reports);
        }
    }

    /** The code last sent by SMS to this number and not used yet, as the phone would show it. */
    public String smsCode(String mobile) {
        synchronized (state) {
            return state.smsCodes.get(mobile);
        }
    }

    /** Runs the server alone: {@code StubServer [port]}. */
    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.state.log = true;
        System.out.println("stub server: proxy at 127.0.0.1:" + server.port()
                + " (e.g. curl -x 127.0.0.1:" + server.port() + " http://app.bookhost.example/mango/book/getLeaderboard)");
        Thread.currentThread().join();
    }

    private void point() {
        String port = String.valueOf(port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        if (System.getProperty("http.nonProxyHosts") == null) {
            System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        }
        Tls.trust();
    }

    private void accept() {
        while (true) {
            try {
                Socket client = front.accept();
                daemon("stub-proxy").newThread(() -> tunnel(client)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the proxy request's head; CONNECT is answered and tunnelled to HTTPS, the rest piped to HTTP. */
    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int matched = 0;
            while (matched < 4) {
                int b = in.read();
                if (b < 0) return;
                head.write(b);
                matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : (b == '\r' ? 1 : 0);
            }
            boolean connect = head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ");
            InetSocketAddress target = connect ? https.getAddress() : http.getAddress();
            try (Socket inner = new Socket(target.getAddress(), target.getPort())) {
                if (connect) {
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    inner.getOutputStream().write(head.toByteArray());
                }
                Thread up = daemon("stub-pipe").newThread(() -> pipe(in, inner));
                up.start();
                pipe(inner.getInputStream(), c);
                up.join(1000);
            }
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private static void pipe(InputStream from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            OutputStream out = to.getOutputStream();
            for (int n; (n = from.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            Req req = new Req(ex.getRequestMethod(), host, uri.getRawPath(), uri.getRawQuery(), body,
                    ex.getRequestHeaders().getFirst("Content-Type"));
            ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
            Object out;
            try {
                out = dispatch(req);
            } catch (Exception e) {
                e.printStackTrace();
                out = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            Reply reply = out instanceof Reply ? (Reply) out
                    : new Reply(200, "application/json;charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            if (state.log) {
                System.out.println(req.method + " " + host + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()) + " -> " + reply.code);
            }
            reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            ex.getResponseHeaders().set("Content-Type", reply.type);
            boolean head = "HEAD".equals(req.method);
            ex.sendResponseHeaders(reply.code, head || reply.bytes.length == 0 ? -1 : reply.bytes.length);
            if (!head) ex.getResponseBody().write(reply.bytes);
        }
    }

    private Object dispatch(Req req) throws Exception {
        synchronized (state) {
            Object oss = ReportOssApi.storage(this, req);
            if (oss != null) return oss;
            int api = req.path.indexOf("/mango/");
            Route route = api < 0 ? null : routes.get(req.path.substring(api + "/mango/".length()));
            if (route != null) return route.handle(req);
            Object media = Media.serve(req.path);
            if (media != null) return media;
            return new Reply(404, "application/json;charset=UTF-8",
                    GSON.toJson(Wire.fail(404, "no such endpoint: " + req.path)).getBytes(StandardCharsets.UTF_8));
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static JsonElement parse(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }
}
