// Stand-in for the helmet cloud gateway (a server that commands helmets, not had here): lifecycle, state, HTTP plumbing.
package gateway;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Gateway {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static JsonObject S;
    static long seq;
    static final Map<String, String> sms = new HashMap<>(), tokens = new HashMap<>(), imTokens = new HashMap<>(), renewed = new HashMap<>();
    static final List<Map<String, String>> signals = new ArrayList<>();
    private static boolean started;

    public static synchronized void start() {
        if (started) return;
        try {
            reset();
            char[] pw = System.getProperty("gateway.password").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("gateway.keystore"))) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(ks, pw);
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ctx));
            for (HttpServer s : new HttpServer[]{https, HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0)}) {
                s.createContext("/", Gateway::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "gateway");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
            }
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** State back to the seed; seed dates (written for the seed's "month") move by whole months to the current one. */
    public static synchronized void reset() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(System.getProperty("gateway.seed", "stubs/gateway/seed.json"))), StandardCharsets.UTF_8);
            Matcher a = Pattern.compile("\"month\"\\s*:\\s*\"(\\d{4}-\\d{2})\"").matcher(text);
            a.find();
            YearMonth anchor = YearMonth.parse(a.group(1)), now = YearMonth.now();
            long shift = (now.getYear() - anchor.getYear()) * 12L + now.getMonthValue() - anchor.getMonthValue();
            Matcher d = Pattern.compile("\\d{4}-\\d{2}-\\d{2}").matcher(text);
            StringBuffer sb = new StringBuffer();
            while (d.find()) d.appendReplacement(sb, LocalDate.parse(d.group()).plusMonths(shift).toString());
            d.appendTail(sb);
            S = JsonParser.parseString(sb.toString()).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        seq = 20000;
        sms.clear();
        tokens.clear();
        imTokens.clear();
        renewed.clear();
        signals.clear();
        for (JsonElement u : S.getAsJsonArray("users")) tokens.put(s(u.getAsJsonObject(), "token"), s(u.getAsJsonObject(), "userId"));
    }

    /** Renews a session token: requests still carrying it are answered only with the new one in x-tt8-refresh-token. */
    public static synchronized String renew(String token) {
        String t = token + "-r" + ++seq;
        tokens.put(t, tokens.remove(token));
        renewed.put(token, t);
        return t;
    }

    /** Sets a field of the server's current app version (versionCode, force, apkName, ...). */
    public static synchronized void version(String key, Object value) {
        S.getAsJsonObject("version").add(key, G.toJsonTree(value));
    }

    /** WeChat's answer for an order (by its prepayId), which only a test gives: the order is paid. */
    public static synchronized void paid(String prepayId) {
        find("orders", "prepayId", prepayId).addProperty("paid", true);
    }

    public static synchronized String lastSmsCode(String mobile) {
        return sms.get(mobile);
    }

    /** The helmet's own recording flag (set by command_record_start/stop). */
    public static synchronized boolean recording(String deviceNum) {
        return b(helmet(deviceNum), "recording");
    }

    /** Call signals received on message/private/publish.json, oldest first. */
    public static synchronized List<Map<String, String>> signals() {
        return new ArrayList<>(signals);
    }

    /** A copy of the whole state (users, helmets, empowers, orders, records, ...). */
    public static synchronized JsonObject state() {
        return S.deepCopy();
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("gateway listening on 127.0.0.1:443 and :80");
        new CountDownLatch(1).await();
    }

    static void handle(HttpExchange ex) {
        Call c = new Call(ex);
        Object r;
        try {
            synchronized (Gateway.class) {
                r = route(c);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            c.status = 500;
            r = Api.err(e.toString());
        }
        c.send(r);
    }

    static Object route(Call c) {
        String path = c.path;
        if (path.endsWith(".json")) return Helmets.route(c);
        if (path.startsWith("/weather/") || path.startsWith("/reverse_geocoding/")) return Api.baidu(c);
        int i = path.indexOf('/', 1);
        if (i > 0 && path.substring(1, i).endsWith("-service")) return Api.route(c, path.substring(i + 1));
        return Api.file(c);
    }

    /** One request: path, query and form parameters; the answer's status, type and headers. */
    static final class Call {
        final HttpExchange ex;
        final String path;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        String uid, type = "application/json;charset=UTF-8";
        int status = 200;

        Call(HttpExchange ex) {
            this.ex = ex;
            path = ex.getRequestURI().getPath();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                InputStream in = ex.getRequestBody();
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                parse(ex.getRequestURI().getRawQuery());
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) parse(body.toString("UTF-8"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private void parse(String s) throws Exception {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                params.computeIfAbsent(k, x -> new ArrayList<>()).add(i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        String p(String k) {
            List<String> v = params.get(k);
            return v == null ? "" : v.get(0);
        }

        List<String> all(String k) {
            List<String> v = params.get(k);
            return v == null ? Collections.<String>emptyList() : v;
        }

        String header(String k) {
            String v = ex.getRequestHeaders().getFirst(k);
            return v == null ? "" : v;
        }

        void send(Object r) {
            try {
                byte[] out;
                if (r == null) {
                    status = 404;
                    out = G.toJson(Api.err("not found")).getBytes(StandardCharsets.UTF_8);
                } else out = r instanceof byte[] ? (byte[]) r : G.toJson(r).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(status, out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ex.close();
            }
        }
    }

    // state helpers

    static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    static double d(JsonObject o, String k) {
        return o == null || !o.has(k) ? 0 : o.get(k).getAsDouble();
    }

    static boolean b(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).getAsBoolean();
    }

    static List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : S.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonObject find(String key, String field, String value) {
        for (JsonObject o : list(key)) if (s(o, field).equals(value)) return o;
        return null;
    }

    static JsonObject helmet(String num) {
        return find("helmets", "avDeviceNum", num);
    }

    static JsonObject user(String id) {
        return find("users", "userId", id);
    }

    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) if (o.has(k)) r.add(k, o.get(k));
        return r;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static JsonArray arr(String key) {
        return S.getAsJsonArray(key);
    }

    static String id() {
        return String.valueOf(++seq);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private Gateway() {
    }
}
