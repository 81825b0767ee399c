// Stand-in for the app's backend (www.app.example API and images, m.app.example H5 pages), not the real server.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * HTTPS server on port 443 of the address the app's host names resolve to (stubs/hosts: 127.0.0.1),
 * for both host names (routed on path). Tests call start() once;
 * main() runs it alone. Log lines (e.g. "SMS <phone> <code>") go to System.out and to log().
 */
public class StubBackend {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<String> LOG = new ArrayList<>();
    private static final List<String> FAIL = new ArrayList<>();
    private static HttpsServer server;

    public static synchronized void start() {
        if (server != null) return;
        try {
            Backend backend = new Backend(GSON.fromJson(Files.readString(Path.of("stubs/backend/data.json")), Backend.Data.class));
            char[] pass = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Path.of("stubs/backend/stub.p12"))) { ks.load(in, pass); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            InetAddress host = InetAddress.getByName("www.app.example");
            HttpsServer s = HttpsServer.create(new InetSocketAddress(host, 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-backend"); t.setDaemon(true); return t; }));
            s.createContext("/", ex -> handle(backend, ex));
            // Started from a daemon thread, so the server's own thread is a daemon too and never keeps a test JVM alive.
            Thread t = new Thread(s::start);
            t.setDaemon(true);
            t.start();
            t.join();
            server = s;
            log("backend stand-in listening on https://" + host.getHostAddress() + ":443");
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    public static synchronized void log(String line) {
        System.out.println("[backend] " + line);
        LOG.add(line);
    }

    /** A copy of the log lines so far. */
    public static synchronized List<String> log() { return new ArrayList<>(LOG); }

    /** The next request to the path gets HTTP 500 with no body, as from a failing server: only a test's own call sets it. */
    public static synchronized void failNext(String path) { FAIL.add(path); }

    private static synchronized boolean failing(String path) {
        if (!FAIL.remove(path)) return false;
        log("FAIL " + path);
        return true;
    }

    private static void handle(Backend b, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String type;
        byte[] out;
        try {
            Map<String, List<String>> params = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/form-data")) multipart(body, ct.substring(ct.indexOf("boundary=") + 9), params, files);
            else form(new String(body, ISO_8859_1), params);
            Backend.P p = new Backend.P(params);
            if (failing(path)) {
                status = 500;
                type = "text/plain; charset=utf-8";
                out = new byte[0];
            } else if (path.startsWith("/img/")) {
                type = "image/png";
                // Each /img/ path gets a freshly drawn 48×48 single-colour PNG rather than a
                // stored picture. Any image name therefore answers 200, and two names differ only
                // in hue.
                out = placeholder(path);
            } else if (path.startsWith("/avatar/")) {
                synchronized (b) { out = b.avatars.get(path); }
                type = out != null && out.length > 1 && (out[0] & 0xff) == 0xff && (out[1] & 0xff) == 0xd8 ? "image/jpeg" : "image/png";
                if (out == null) { status = 404; out = new byte[0]; }
            } else if (path.startsWith("/ledao/") || path.startsWith("/news/")) {
                String page;
                synchronized (b) { page = b.page(path, p); }
                if (page == null) { status = 404; page = Backend.html("404", "<p>页面不存在</p>"); }
                type = "text/html; charset=utf-8";
                out = page.getBytes(UTF_8);
            } else {
                type = "application/json; charset=utf-8";
                out = GSON.toJson(api(b, path, p, files)).getBytes(UTF_8);
            }
        } catch (Exception e) {
            log("ERROR " + path + " " + e);
            status = 500;
            type = "text/plain; charset=utf-8";
            out = String.valueOf(e).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** {"s":200,"msg":..,"data":..} or an error answer; every API call must carry a valid sign. */
    private static Map<String, Object> api(Backend b, String path, Backend.P p, Map<String, byte[]> files) {
        String ti = p.s("ti");
        if (ti == null || !md5(b.d.signKey() + ti).equals(p.s("sign"))) return Backend.m("s", 403, "msg", "签名错误");
        try {
            Object data;
            synchronized (b) { data = b.api(path, p, files); }
            return Backend.m("s", 200, "msg", "成功", "data", data);
        } catch (Backend.Err e) {
            return Backend.m("s", e.s, "msg", e.getMessage());
        }
    }

    static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds url-encoded pairs; "key[]" / "key[n]" (loopj's array encoding) are kept under "key". */
    private static void form(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            add(into, k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private static void add(Map<String, List<String>> into, String key, String value) {
        into.computeIfAbsent(key.replaceAll("\\[\\d*]$", ""), x -> new ArrayList<>()).add(value);
    }

    /** multipart/form-data: text fields go to params, file fields (with a filename) to files. */
    private static void multipart(byte[] body, String boundary, Map<String, List<String>> params, Map<String, byte[]> files) {
        String all = new String(body, ISO_8859_1), sep = "--" + boundary.replace("\"", "");
        for (int at = all.indexOf(sep); at >= 0; ) {
            int next = all.indexOf(sep, at + sep.length());
            if (next < 0) break;
            String part = all.substring(at + sep.length(), next);
            int split = part.indexOf("\r\n\r\n");
            if (split > 0) {
                String head = part.substring(0, split), content = part.substring(split + 4, part.length() - 2); // drop trailing CRLF
                String name = attr(head, "name"), file = attr(head, "filename");
                if (name != null && file != null) files.put(name, content.getBytes(ISO_8859_1));
                else if (name != null) add(params, name, new String(content.getBytes(ISO_8859_1), UTF_8));
            }
            at = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** A small solid PNG whose colour follows its name. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }
}
