// Stand-in replacement of the shop's backend, for tests and the start: the HTTP side (routing, pages, uploads, pictures).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Serves the app's backend on 127.0.0.1 and, as the JVM's HTTP proxy, takes every http://….example request:
 * qappx/*.ashx (form posts and multipart uploads; routed on the path's file name and nid, whatever the host),
 * remark.aspx, Z0412.aspx, Z0408.aspx, the payment notice Alipay_shop.aspx, pictures and the update package.
 */
public class BackendServer {
    private final Shop shop;
    private final HttpServer http;
    private final byte[] apk;

    private BackendServer() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/catalog.json")) {
            shop = new Shop(in);
        }
        apk = ("qxmall stand-in update package, version " + shop.version().get("sversion") + "\n")
                .repeat(100).getBytes(StandardCharsets.UTF_8);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Fresh state from catalog.json on a free port of 127.0.0.1; sets http.proxyHost/http.proxyPort to it. */
    public static BackendServer start() {
        try {
            BackendServer server = new BackendServer();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Stops the server and clears the proxy properties. */
    public void stop() {
        http.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The last SMS text sent to the phone: an ID-0822 code or an ID-0824 new password; null if none. */
    public String smsCode(String phone) {
        synchronized (shop) {
            return shop.sms.get(phone);
        }
    }

    public Shop shop() {
        return shop;
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
            String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> fields = form(uri.getRawQuery());
            Shop.Params params;
            if (type.startsWith("multipart/form-data")) {
                params = multipart(fields, body, type);
            } else {
                fields.putAll(form(new String(body, StandardCharsets.ISO_8859_1)));
                params = new Shop.Params(fields, null, null);
            }
            try {
                route(ex, path, name, params);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
            }
        }
    }

    private void route(HttpExchange ex, String path, String name, Shop.Params p) throws IOException {
        if (name.endsWith(".ashx")) {
            send(ex, 200, "application/json; charset=utf-8", Shop.GSON.toJson(shop.handle(p.s("nid"), p)));
        } else if (name.equals("remark.aspx")) {
            Shop.Product product = shop.product(p.s("pkid"));
            String text = product == null ? null : switch (p.s("type")) {
                case "2" -> esc(shop.text("app购买须知"));
                case "3" -> esc(shop.text("app配送说明"));
                default -> esc(product.sremark) + product.pictures.stream()
                        .map(s -> "<p><img src=\"" + esc(s) + "\" width=\"100%\"></p>").reduce("", String::concat);
            };
            page(ex, product == null ? null : product.sproduct_name, text);
        } else if (name.equals("z0412.aspx")) {
            String text = shop.text(p.s("type"));
            page(ex, p.s("type"), text == null ? null : esc(text));
        } else if (name.equals("z0408.aspx")) {
            Map<String, String> news = shop.news(p.s("pkid"));
            page(ex, news == null ? null : news.get("ntitle"), news == null ? null : "<p>" + esc(news.get("ndate"))
                    + "</p><p><img src=\"" + esc(news.get("nurl")) + "\" width=\"100%\"></p><p>" + esc(news.get("content")) + "</p>");
        } else if (name.equals("alipay_shop.aspx")) {
            send(ex, 200, "text/plain; charset=utf-8", shop.paymentNotice(p));
        } else if (path.equals("/" + shop.version().get("sremark"))) {
            send(ex, 200, "application/vnd.android.package-archive", apk);
        } else {
            byte[] picture = picture(path, name);
            if (picture == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found: " + path);
            } else {
                send(ex, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", picture);
            }
        }
    }

    /** An uploaded file, else a catalogue picture of data/pictures; null if neither. */
    private byte[] picture(String path, String name) throws IOException {
        synchronized (shop) {
            if (shop.files.containsKey(path)) {
                return shop.files.get(path);
            }
        }
        if (!name.matches("[a-z0-9_]+\\.png")) {
            return null;
        }
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/pictures/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static void page(HttpExchange ex, String title, String html) throws IOException {
        if (html == null) {
            send(ex, 404, "text/html; charset=utf-8", "<!DOCTYPE html><html><body><p>页面不存在</p></body></html>");
        } else {
            send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h3>"
                    + esc(title) + "</h3>" + html + "</body></html>");
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Fields of a query string or form body. Raw non-ASCII text (the app's unencoded Chinese query) is taken as UTF-8. */
    static Map<String, String> form(String raw) {
        Map<String, String> fields = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    fields.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }
        return fields;
    }

    private static String decode(String raw) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '+') {
                out.write(' ');
            } else if (c == '%' && i + 2 < raw.length() && raw.substring(i + 1, i + 3).matches("[0-9A-Fa-f]{2}")) {
                out.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c < 0x100) {
                out.write(c);
            } else {
                out.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** A multipart/form-data body: its plain fields join the query's, its file part becomes the upload. */
    private static Shop.Params multipart(Map<String, String> fields, byte[] body, String type) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] file = null;
        String fileName = null;
        int start = indexOf(body, Arrays.copyOfRange(next, 2, next.length), 0);
        while (start >= 0) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = headEnd < 0 ? -1 : indexOf(body, next, headEnd + 4);
            if (end < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, end);
            if (head.contains("filename=\"")) {
                file = data;
                fileName = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            } else if (head.contains("name=\"")) {
                fields.put(head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1"), new String(data, StandardCharsets.UTF_8));
            }
            start = end + 2;
        }
        return new Shop.Params(fields, file, fileName);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
