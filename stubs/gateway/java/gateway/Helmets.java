// Stand-in for the helmet cloud gateway (a server that commands helmets, not had here): IM relay, helmets, RongCloud server API.
package gateway;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static gateway.Gateway.*;

final class Helmets {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String SD = "/sdcard/DCIM/";

    static Object route(Call c) {
        switch (c.path) {
            case "/sdk/connect.json": {
                String uid = imTokens.get(c.p("token"));
                return uid == null ? m("code", 31004) : m("code", 200, "userId", uid);
            }
            case "/sdk/send.json":
                return m("code", 200, "replies", command(helmet(c.p("targetId")), c.p("content"), c.p("extra")));
            case "/user/checkOnline.json":
                if (!signed(c)) return refused(c);
                return m("code", 200, "status", b(helmet(c.p("userId")), "online") ? "1" : "0");
            case "/message/private/publish.json": {
                if (!signed(c)) return refused(c);
                Map<String, String> sig = new LinkedHashMap<>();
                for (String k : new String[]{"fromUserId", "objectName", "content", "pushContent", "pushData"}) sig.put(k, c.p(k));
                sig.put("toUserId", String.join(",", c.all("toUserId")));
                // Unlike RongCloud, which delivers the private message to each toUserId, this stub
                // only records it in signals and sends nothing.
                signals.add(sig);
                return m("code", 200);
            }
        }
        return null;
    }

    /** A helmet's answers to one command; an offline or unknown helmet answers nothing. */
    private static List<Object> command(JsonObject h, String content, String extra) {
        List<Object> r = new ArrayList<>();
        if (h == null || !b(h, "online")) return r;
        switch (content) {
            case "command_wifi_open":
            case "command_wifi_close":
                h.addProperty("wifiOn", content.endsWith("open"));
            case "command_wifi_status":
                r.add(m("content", "command_wifi_status", "extra", String.valueOf(b(h, "wifiOn"))));
                break;
            case "command_wifi_catalog": {
                List<Object> l = new ArrayList<>();
                if (b(h, "wifiOn")) for (JsonElement e : h.getAsJsonArray("networks")) {
                    JsonObject n = e.getAsJsonObject();
                    l.add(m("ssid", s(n, "ssid"), "password", b(n, "saved") ? s(n, "password") : "", "isConnect", s(n, "ssid").equals(s(h, "connected"))));
                }
                r.add(m("content", content, "extra", G.toJson(l)));
                break;
            }
            case "command_wifi_connect": {
                JsonObject want = JsonParser.parseString(extra).getAsJsonObject(), n = null;
                for (JsonElement e : h.getAsJsonArray("networks")) if (s(e.getAsJsonObject(), "ssid").equals(s(want, "ssid"))) n = e.getAsJsonObject();
                boolean ok = b(h, "wifiOn") && n != null && s(n, "password").equals(s(want, "password"));
                if (ok) {
                    h.addProperty("connected", s(n, "ssid"));
                    n.addProperty("saved", true);
                }
                r.add(m("content", "command_wifi_connect_status", "extra", String.valueOf(ok)));
                break;
            }
            case "command_video_catalog": {
                List<JsonObject> sd = new ArrayList<>();
                for (JsonElement e : h.getAsJsonArray("sd")) sd.add(e.getAsJsonObject());
                sd.sort(Comparator.comparing(e -> s(e, "start")));
                List<Object> l = new ArrayList<>();
                for (JsonObject e : sd) l.add(entry(e));
                r.add(m("content", content, "extra", G.toJson(l)));
                break;
            }
            case "command_file_upload": {
                JsonObject f = null;
                for (JsonElement e : h.getAsJsonArray("sd")) if ((SD + s(e.getAsJsonObject(), "name")).equals(extra)) f = e.getAsJsonObject();
                if (f != null && s(f, "serverPath").isEmpty()) {
                    JsonObject v = new JsonObject();
                    String id = id();
                    v.addProperty("avDeviceRecordId", id);
                    v.addProperty("avDeviceId", s(h, "avDeviceId"));
                    v.addProperty("avDeviceNum", s(h, "avDeviceNum"));
                    v.addProperty("fileName", s(f, "name"));
                    v.addProperty("avAddress", "https://res.vendor.example/video/" + id + ".mp4");
                    v.addProperty("startTime", s(f, "start"));
                    v.addProperty("endTime", s(f, "end"));
                    v.addProperty("createTime", now());
                    v.add("size", f.get("size"));
                    arr("records").add(v);
                    f.addProperty("serverPath", s(v, "avAddress"));
                }
                Object done = f != null ? entry(f) : m("path", extra, "isUploadFlag", true, "isUploadSuccess", false);
                r.add(m("content", "command_video_upload_status", "extra", G.toJson(done)));
                break;
            }
            case "command_record_start":
            case "command_record_stop":
                h.addProperty("recording", content.endsWith("start"));
                break;
        }
        return r;
    }

    /** One SD-card recording as the app's DeviceVideoCatalog. */
    private static Map<String, Object> entry(JsonObject e) {
        LocalDateTime st = LocalDateTime.parse(s(e, "start"), TIME), en = LocalDateTime.parse(s(e, "end"), TIME);
        boolean up = !s(e, "serverPath").isEmpty();
        return m("name", s(e, "name"), "path", SD + s(e, "name"), "dir", st.format(DateTimeFormatter.BASIC_ISO_DATE), "size", (long) d(e, "size"),
                "year", st.getYear(), "month", st.getMonthValue(), "day", st.getDayOfMonth(),
                "startTime", st.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), "endTime", en.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                "isUploadFlag", up, "isUploadSuccess", up, "serverPath", s(e, "serverPath"), "imgStr", "");
    }

    /** RongCloud server API signature: App-Key, and hex SHA-1 of app secret + Nonce + Timestamp. */
    private static boolean signed(Call c) {
        JsonObject rong = S.getAsJsonObject("rong");
        try {
            byte[] sha = MessageDigest.getInstance("SHA-1").digest((s(rong, "appSecret") + c.header("Nonce") + c.header("Timestamp")).getBytes(StandardCharsets.UTF_8));
            return c.header("App-Key").equals(s(rong, "appKey")) && c.header("Signature").equals(String.format("%040x", new BigInteger(1, sha)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object refused(Call c) {
        c.status = 401;
        return m("code", 1004, "errorMessage", "Signature Error");
    }

    private Helmets() {
    }
}
