// Stand-in for the shop's server (services.php), which can't be had: the frame. It serves
// BASE + "webservices/services.php" (the mode from the form, multipart or query string; JSON bodies)
// and BASE + "images/...", keeps its state in memory (loaded from seed.json) and answers the
// envelope {"result","message","data"}. The area classes register the modes.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ShopServer {

    /** One mode of services.php: reads the request, works on the state, answers the envelope. */
    public interface Mode {
        Map<String, Object> run(Req q) throws Exception;
    }

    /** One request: its fields (form, multipart text parts, query string), file parts by part name, a JSON body. */
    public static class Req {
        public final Map<String, String> p = new HashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public JsonObject json;

        /** The field, trimmed, or "" when absent. */
        public String p(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Mode> modes = new HashMap<>();
    /** The state: table name to rows, each row a column to a string value. */
    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    /** Stored uploads by file name, served back under images/.../<name>. */
    private final Map<String, byte[]> images = new HashMap<>();
    /** Every "SMS" sent, as "mobile: text", oldest first. */
    public final List<String> sms = new ArrayList<>();
    public final Random random = new Random();
    private HttpServer http;

    private ShopServer() throws Exception {
        loadSeed();
        AuthModes.register(this);
        MiscModes.register(this);
        CatalogModes.register(this);
        OrderModes.register(this);
        AccountModes.register(this);
        MerchantModes.register(this);
        MerchantProductModes.register(this);
        MerchantOrderModes.register(this);
    }

    public static ShopServer start(int port) throws Exception {
        ShopServer s = new ShopServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    public void mode(String name, Mode m) {
        modes.put(name, m);
    }

    // ---- the state

    private void loadSeed() throws Exception {
        JsonObject root = JsonParser.parseReader(new InputStreamReader(
                ShopServer.class.getResourceAsStream("/shopserver/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            List<Map<String, String>> rows = t(e.getKey());
            JsonArray arr = e.getValue().getAsJsonArray();
            // A table is either a list of objects, or a header row of column names followed by value rows.
            JsonArray head = arr.size() > 0 && arr.get(0).isJsonArray() ? arr.get(0).getAsJsonArray() : null;
            for (int i = head == null ? 0 : 1; i < arr.size(); i++) {
                Map<String, String> row = new LinkedHashMap<>();
                if (head == null) {
                    for (Map.Entry<String, JsonElement> c : arr.get(i).getAsJsonObject().entrySet()) {
                        row.put(c.getKey(), str(c.getValue()));
                    }
                } else {
                    JsonArray vals = arr.get(i).getAsJsonArray();
                    for (int c = 0; c < head.size(); c++) {
                        row.put(head.get(c).getAsString(), c < vals.size() ? str(vals.get(c)) : "");
                    }
                }
                rows.add(row);
            }
        }
    }

    private static String str(JsonElement v) {
        return v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    /** The rows of a table (created empty when new). */
    public List<Map<String, String>> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** The first row whose column equals the value (ignoring case), or null. */
    public Map<String, String> find(String table, String col, String val) {
        for (Map<String, String> r : t(table)) {
            if (val != null && val.equalsIgnoreCase(r.get(col))) return r;
        }
        return null;
    }

    /** Every row whose column equals the value (ignoring case). */
    public List<Map<String, String>> all(String table, String col, String val) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : t(table)) {
            if (val != null && val.equalsIgnoreCase(r.get(col))) out.add(r);
        }
        return out;
    }

    /** Adds the row with the next free numeric id in idCol, and returns it. */
    public Map<String, String> insert(String table, String idCol, Map<String, String> row) {
        long max = 0;
        for (Map<String, String> r : t(table)) max = Math.max(max, (long) d(r.get(idCol)));
        row.put(idCol, String.valueOf(max + 1));
        t(table).add(row);
        return row;
    }

    /** Keeps an uploaded file so images/.../<name> serves it. */
    public void saveImage(String name, byte[] data) {
        images.put(name, data);
    }

    /** "Sends" an SMS: the log and the sms list are the gateway. */
    public void sendSms(String mobile, String text) {
        sms.add(mobile + ": " + text);
        System.out.println("[shopserver] SMS to " + mobile + ": " + text);
    }

    // ---- helpers for the modes

    public static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", "success");
        m.put("message", message);
        if (data != null) m.put("data", data);
        return m;
    }

    public static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", "failed");
        m.put("message", message);
        return m;
    }

    /** The named columns of a row, "" for missing ones. */
    public static Map<String, Object> pick(Map<String, String> row, String... cols) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String c : cols) m.put(c, row.getOrDefault(c, ""));
        return m;
    }

    /** A number from text, 0 when empty or not a number. */
    public static double d(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** A number as text: whole numbers without ".0", others with two decimals. */
    public static String num(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.2f", v);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- HTTP

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.contains("/images/")) {
                String name = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), StandardCharsets.UTF_8);
                byte[] img = images.get(name);
                if (img == null && path.contains("/images/category/")) {
                    // Category pictures aren't held: the sub-category tiles then show their names.
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                System.out.println("[shopserver] " + ex.getRequestMethod() + " " + path + (img == null ? " (placeholder)" : ""));
                send(ex, 200, name.endsWith(".jpg") && img != null ? "image/jpeg" : "image/png", img == null ? placeholder(name) : img);
                return;
            }
            if (!path.endsWith("/webservices/services.php")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req q = parse(ex);
            Map<String, Object> answer;
            Mode m = modes.get(q.p("mode"));
            synchronized (this) {
                answer = m == null ? fail("unknown mode") : m.run(q);
            }
            Map<String, String> shown = new LinkedHashMap<>(q.p);
            if (shown.containsKey("password")) shown.put("password", "***");
            System.out.println("[shopserver] " + q.p("mode") + " " + shown + (q.files.isEmpty() ? "" : " files=" + q.files.keySet())
                    + (q.json == null ? "" : " json") + " -> " + answer.get("result") + " " + answer.get("message"));
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "application/json; charset=utf-8", GSON.toJson(fail("server error: " + e)).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                ex.close();
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Req parse(HttpExchange ex) throws Exception {
        Req q = new Req();
        form(q, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (b.find()) multipart(q, body, ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1));
        } else if (type.contains("json") || (body.length > 0 && body[0] == '{')) {
            q.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : q.json.entrySet()) {
                if (e.getValue().isJsonPrimitive()) q.p.putIfAbsent(e.getKey(), e.getValue().getAsString());
            }
        } else {
            form(q, new String(body, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void form(Req q, String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            q.p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\""), FILE = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    private static void multipart(Req q, byte[] body, byte[] delim) {
        int i = indexOf(body, delim, 0);
        while (i >= 0) {
            int start = i + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delim, start), head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || head < 0) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            Matcher n = NAME.matcher(headers), f = FILE.matcher(headers);
            String name = n.find() ? n.group(1) : "";
            if (f.find()) q.files.put(name, content);
            else q.p.put(name, new String(content, StandardCharsets.UTF_8));
            i = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A plain PNG of one colour, picked from the name. */
    private static byte[] placeholder(String name) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
