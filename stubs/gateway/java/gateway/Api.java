// Stand-in for the helmet cloud gateway (a server that commands helmets, not had here): the app's HTTP services.
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import static gateway.Gateway.*;

final class Api {
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final Random RND = new Random();
    private static byte[] png;

    static Map<String, Object> ok(Object body) {
        return m("code", 0, "message", "success", "body", body);
    }

    static Map<String, Object> err(String msg) {
        return m("code", 1, "message", msg);
    }

    static Object route(Call c, String r) {
        switch (r) {
            case "user/login/send/code": {
                String mobile = c.p("mobile");
                if (!mobile.matches("1\\d{10}")) return err("手机号格式不正确");
                String code = String.format("%04d", RND.nextInt(10000));
                sms.put(mobile, code);
                System.out.println("SMS " + mobile + ": " + code);
                return ok("");
            }
            case "user/login/mobile": {
                String mobile = c.p("mobile");
                if (!c.p("code").equals(sms.get(mobile))) return err("验证码错误");
                sms.remove(mobile);
                JsonObject u = find("users", "mobile", mobile);
                if (u == null) {
                    u = new JsonObject();
                    u.addProperty("userId", id());
                    u.addProperty("mobile", mobile);
                    u.addProperty("name", "");
                    u.addProperty("nickName", mobile);
                    u.addProperty("avatarUrl", "");
                    arr("users").add(u);
                }
                String token = "tok-" + new BigInteger(64, RND).toString(16);
                tokens.put(token, s(u, "userId"));
                return ok(token);
            }
            case "merchant/findByMerchantId":
                return version();
        }
        String renewedTo = renewed.get(c.header("x-tt8-token"));
        if (renewedTo != null) {
            c.ex.getResponseHeaders().set("x-tt8-refresh-token", renewedTo);
            return m("code", 401, "message", "登录已续期");
        }
        c.uid = tokens.get(c.header("x-tt8-token"));
        if (c.uid == null) {
            c.ex.getResponseHeaders().set("x-tt8-get-token", "true");
            return m("code", 401, "message", "登录已失效，请重新登录");
        }
        switch (r) {
            case "user":
                return ok(userJson(user(c.uid)));
            case "user/getUserByMobile": {
                JsonObject u = find("users", "mobile", c.p("mobile"));
                return u == null ? err("用户不存在") : ok(userJson(u));
            }
            case "rongCloud/getRongCloudToken": {
                if (!c.p("userId").equals(c.uid)) return err("用户不匹配");
                String t = "im-" + c.uid + "-" + new BigInteger(64, RND).toString(16);
                imTokens.put(t, c.uid);
                return ok(t);
            }
            case "chinaArea/getList":
                return areas(Integer.parseInt(c.p("parentId")));
            case "deploy/getOaDeploy": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject o : list("deploy")) if (s(o, "deployKey").equals(c.p("deployKey"))) l.add(o);
                return ok(l);
            }
        }
        Object o = av(c, r);
        return o != null ? o : safety(c, r);
    }

    private static Object av(Call c, String r) {
        switch (r) {
            case "avDevice/getOwnDevice": {
                List<Object> own = new ArrayList<>(), auth = new ArrayList<>();
                for (JsonObject h : own(c.uid)) own.add(device(h));
                for (JsonObject h : authorized(c.uid)) auth.add(device(h));
                return ok(m("own", own, "authorized", auth));
            }
            case "avDevice/queryOrderPackage":
            case "avDevice/queryCloudSpace": {
                boolean cloud = r.endsWith("CloudSpace");
                List<Object> own = new ArrayList<>(), auth = new ArrayList<>();
                for (JsonObject h : own(c.uid)) own.add(deviceCombo(h, cloud));
                for (JsonObject h : authorized(c.uid)) auth.add(deviceCombo(h, cloud));
                return ok(m("own", own, "authorized", auth));
            }
            case "avDevice/selectDeviceErCode": {
                JsonObject h = helmet(c.p("avDeviceNum"));
                if (h == null) return err("设备不存在");
                if (s(h, "ownerId").equals(c.uid)) return err("您已绑定该设备");
                if (!s(h, "ownerId").isEmpty()) return err("该设备已被他人绑定");
                h.addProperty("ownerId", c.uid);
                if (!c.p("avDeviceNote").isEmpty()) h.addProperty("avDeviceNote", c.p("avDeviceNote"));
                h.addProperty("sort", own(c.uid).size() - 1);
                return ok("");
            }
            case "avDevice/deleteDeviceOwner":
                for (String num : c.p("avDeviceNum").split(",")) {
                    JsonObject h = helmet(num);
                    if (!owns(c, h)) continue;
                    h.addProperty("ownerId", "");
                    JsonArray keep = new JsonArray();
                    for (JsonObject e : list("empowers")) if (!s(e, "avDeviceId").equals(s(h, "avDeviceId"))) keep.add(e);
                    S.add("empowers", keep);
                }
                return ok("");
            case "avDevice/updateDeviceErCode": {
                JsonObject h = helmet(c.p("avDeviceNum"));
                if (!owns(c, h)) return err("无权操作该设备");
                h.addProperty("avDeviceNote", c.p("avDeviceNote"));
                return ok("");
            }
            case "avDevice/updateDeviceRecordingState": {
                JsonObject h = dev(c, c.p("avDeviceNum"));
                if (h == null) return noDevice();
                h.addProperty("turnOnRecording", c.p("turnOnRecording"));
                return ok("");
            }
            case "avDevice/findAvDevice": {
                JsonObject h = helmet(c.p("id"));
                if (h == null) h = find("helmets", "avDeviceId", c.p("id"));
                return h == null ? err("设备不存在") : ok(device(h));
            }
            case "avDevice/getDetailById": {
                JsonObject h = find("helmets", "avDeviceId", c.p("id"));
                return h == null ? err("设备不存在") : ok(G.toJson(device(h)));
            }
            case "avDevice/editDeviceSort":
            case "avDeviceEmpower/editDeviceSort":
                for (JsonElement e : JsonParser.parseString(c.p("avDevice")).getAsJsonArray()) {
                    JsonObject h = helmet(s(e.getAsJsonObject(), "avDeviceNum"));
                    JsonObject target = r.startsWith("avDevice/") ? (owns(c, h) ? h : null) : h == null ? null : empower(s(h, "avDeviceId"), c.uid);
                    if (target != null) target.addProperty("sort", (int) d(e.getAsJsonObject(), "sort"));
                }
                return ok("");
            case "avDeviceTransfer/addAvDeviceTransfer": {
                JsonObject h = find("helmets", "avDeviceId", c.p("avDeviceId"));
                if (!owns(c, h)) return err("无权操作该设备");
                String to = c.p("transferUserId");
                if (user(to) == null) return err("用户不存在");
                JsonObject e = empower(s(h, "avDeviceId"), to);
                if (e != null) arr("empowers").remove(e);
                h.addProperty("sort", own(to).size());
                h.addProperty("ownerId", to);
                return ok("");
            }
            case "avDeviceEmpower/addAvDeviceEmpower": {
                JsonObject h = find("helmets", "avDeviceId", c.p("avDeviceId"));
                if (!owns(c, h)) return err("无权操作该设备");
                String to = c.p("empowerUserId");
                if (user(to) == null) return err("用户不存在");
                if (to.equals(c.uid)) return err("不能授权给自己");
                JsonObject e = empower(s(h, "avDeviceId"), to);
                if (e == null) {
                    e = new JsonObject();
                    e.addProperty("avDeviceEmpowerId", id());
                    e.addProperty("avDeviceId", s(h, "avDeviceId"));
                    e.addProperty("userId", to);
                    e.addProperty("sort", authorized(to).size());
                    arr("empowers").add(e);
                }
                e.addProperty("empowerState", "1");
                return ok("");
            }
            case "avDeviceEmpower/getDetailByDeviceId": {
                JsonObject h = find("helmets", "avDeviceId", c.p("avDeviceId"));
                if (!owns(c, h)) return err("无权操作该设备");
                List<Object> l = new ArrayList<>();
                for (JsonObject e : list("empowers"))
                    if (s(e, "avDeviceId").equals(s(h, "avDeviceId"))) {
                        JsonObject u = user(s(e, "userId"));
                        l.add(m("avDeviceEmpowerId", s(e, "avDeviceEmpowerId"), "avDeviceId", s(e, "avDeviceId"), "avatarUrl", s(u, "avatarUrl"),
                                "realName", s(u, "name"), "mobile", s(u, "mobile"), "empowerState", s(e, "empowerState")));
                    }
                return ok(l);
            }
            case "avDeviceEmpower/updateAvDeviceEmpower": {
                JsonObject e = find("empowers", "avDeviceEmpowerId", c.p("avDeviceEmpowerId"));
                if (e == null || !owns(c, find("helmets", "avDeviceId", s(e, "avDeviceId")))) return err("授权记录不存在");
                e.addProperty("empowerState", c.p("empowerState"));
                return ok("");
            }
            case "avDeviceEmpower/deleteDeviceEmpower":
                for (String num : c.p("avDeviceNum").split(",")) {
                    JsonObject h = helmet(num);
                    JsonObject e = h == null ? null : empower(s(h, "avDeviceId"), c.uid);
                    if (e != null) arr("empowers").remove(e);
                }
                return ok("");
            case "avDeviceRecord/selectAvDeviceIdAll": {
                JsonObject h = find("helmets", "avDeviceId", c.p("avDeviceId"));
                if (!may(c, h)) return noDevice();
                List<JsonObject> all = records(s(h, "avDeviceNum"));
                int size = Integer.parseInt(c.p("pageSize")), from = Math.max(0, (Integer.parseInt(c.p("pageNo")) - 1) * size);
                List<Object> page = new ArrayList<>();
                for (JsonObject v : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) page.add(video(v));
                return ok(m("records", page));
            }
            case "avDeviceRecord/getFileDirRecord": {
                JsonObject h = dev(c, c.p("avDeviceNum"));
                if (h == null) return noDevice();
                String month = String.format("%s-%02d", c.p("yearId"), Integer.parseInt(c.p("monthId")));
                Map<String, List<JsonObject>> days = new TreeMap<>();
                for (JsonObject v : records(s(h, "avDeviceNum")))
                    if (s(v, "startTime").startsWith(month)) days.computeIfAbsent(s(v, "startTime").substring(0, 10), k -> new ArrayList<>()).add(video(v));
                return ok(days);
            }
            case "avDeviceRecord/deleteDeviceRecord":
                return deleteRecord(c, c.p("avDeviceRecordId"));
            case "duration/getDurationList": {
                JsonObject h = dev(c, c.p("avDeviceNum"));
                if (h == null) return noDevice();
                YearMonth ym = YearMonth.of(Integer.parseInt(c.p("yearId")), Integer.parseInt(c.p("monthId")));
                List<Object> l = new ArrayList<>();
                JsonObject u = S.getAsJsonObject("usage").getAsJsonObject(s(h, "avDeviceNum"));
                if (u == null || u.keySet().stream().noneMatch(k -> k.startsWith(ym.toString()))) return ok(l); // no usage in the month: no rows
                for (int day = 1; day <= ym.lengthOfMonth(); day++) {
                    LocalDate date = ym.atDay(day);
                    l.add(m("avDeviceNum", s(h, "avDeviceNum"), "createDate", date.toString(), "durationOfUse", minutes(s(h, "avDeviceNum"), date.toString()),
                            "coordinateDate", ym.getMonthValue() + "-" + day, "week", WEEK[date.getDayOfWeek().getValue() - 1]));
                }
                return ok(l);
            }
        }
        return null;
    }

    private static Object safety(Call c, String r) {
        switch (r) {
            case "servers/getFlowList": {
                List<Object> l = new ArrayList<>();
                for (JsonObject f : list("flows")) {
                    JsonObject o = pick(f, "serviceId", "serviceName", "totalPrice", "itemValue");
                    o.addProperty("isChecked", false);
                    l.add(o);
                }
                return ok(l);
            }
            case "servers/getServiceListNew": {
                List<Object> l = new ArrayList<>();
                for (JsonObject p : list("plans"))
                    l.add(pick(p, "serviceId", "serviceName", "notes", "states", "stateDate", "endDate", "isSystem", "packageType", "termValidity",
                            "isRecommend", "picture", "totalPrice", "packageContent"));
                return ok(l);
            }
            case "servers/selectDetailById": {
                JsonObject p = find("plans", "serviceId", c.p("serviceId"));
                return p == null ? err("套餐不存在") : ok(customize(p));
            }
            case "servers/getAnnualList": {
                JsonObject p = find("plans", "termValidity", "一年");
                return p == null ? err("套餐不存在") : ok(m("totalPrice", d(p, "totalPrice"), "serviceId", s(p, "serviceId"), "serversItemVos", customize(p)));
            }
            case "servers/getBasicsSystemNew": {
                JsonObject p = find("plans", "serviceId", c.p("serviceId"));
                if (p == null) return err("套餐不存在");
                List<Object> items = new ArrayList<>();
                for (JsonElement e : p.getAsJsonArray("items")) {
                    JsonObject i = pick(e.getAsJsonObject(), "itemId", "itemName", "itemValue", "notes", "price", "units");
                    i.add("serviceId", p.get("serviceId"));
                    items.add(i);
                }
                return ok(m("flowSize", (int) item(p, "流量"), "serversItemVos", items, "serviceDescription", s(p, "serviceDescription"),
                        "serviceId", (int) d(p, "serviceId"), "serviceName", s(p, "serviceName"), "totalPrice", d(p, "totalPrice"), "termValidity", s(p, "termValidity")));
            }
            case "servers/servers/create/orderNew":
                return order(c, false);
            case "servers/servers/create/orderFlow":
                return order(c, true);
            case "equipmentTrajectory/getAllOnLineDevice": {
                List<JsonObject> hs = own(c.uid);
                hs.addAll(authorized(c.uid));
                List<Object> l = new ArrayList<>();
                for (JsonObject h : hs)
                    if (b(h, "online"))
                        l.add(m("longitude", d(h, "lng"), "latitude", d(h, "lat"), "avDeviceNote", s(h, "avDeviceNote"), "avDeviceNum", s(h, "avDeviceNum"),
                                "deviceNumber", s(h, "avDeviceNum")));
                return ok(l);
            }
            case "equipmentTrajectory/findDetailById": {
                JsonObject h = dev(c, c.p("deviceNumber"));
                if (h == null) return noDevice();
                List<Object> l = new ArrayList<>();
                JsonObject t = S.getAsJsonObject("tracks").getAsJsonObject(s(h, "avDeviceNum"));
                if (t != null && t.has(c.p("historyTime")))
                    for (JsonElement e : t.getAsJsonArray(c.p("historyTime"))) {
                        JsonArray pt = e.getAsJsonArray();
                        l.add(m("longitude", pt.get(1).getAsDouble(), "latitude", pt.get(0).getAsDouble(), "createTime", c.p("historyTime") + " " + pt.get(2).getAsString()));
                    }
                return ok(l);
            }
        }
        if (!r.startsWith("servicesUse/") && !r.startsWith("ServicesUseSummary/") && !r.startsWith("bootLanguage/")) return null;
        JsonObject h = dev(c, c.p("deviceNumber"));
        if (h == null) return noDevice();
        String num = s(h, "avDeviceNum");
        JsonObject combo = combo(num), plan = combo == null ? null : find("plans", "serviceId", s(combo, "serviceId"));
        switch (r) {
            case "servicesUse/getCurrentDate":
                return ok(m("duration", minutes(num, today()), "deviceBattery", (int) d(h, "battery"), "deviceState", b(h, "online") ? 1 : 0));
            case "servicesUse/deleteCloudSpace":
                return deleteRecord(c, c.p("avDeviceRecordId"));
            case "ServicesUseSummary/getDeviceServiceDetails": {
                double[] f = flow(num);
                return ok(m("balanceValue", plain(f[0] - f[1]), "deviceNumber", num, "failureTime", s(combo, "failureTime"), "parentBalance", (int) f[0],
                        "serviceId", combo == null ? -1 : (int) d(combo, "serviceId"), "isFailure", combo == null ? 0 : valid(combo) ? 1 : -1,
                        "serviceName", s(plan, "serviceName"), "useValue", plain(f[1]), "isExist", combo == null ? 0 : 1));
            }
            case "ServicesUseSummary/getDetails":
            case "ServicesUseSummary/getHatDetails": {
                boolean live = combo != null && valid(combo);
                double[] f = flow(num);
                return ok(m("flowData", f[0] - f[1] > 0, "videoMinutes", live && item(plan, "视频") > 0, "voiceMinutes", live && item(plan, "语音") > 0,
                        "cloudSpace", live && item(plan, "云空间") > 0, "deviceNumber", num, "existPackage", live, "serviceId", combo == null ? 0 : (long) d(combo, "serviceId")));
            }
            case "ServicesUseSummary/selectServicesUseSummaryList": {
                List<Object> l = new ArrayList<>();
                for (JsonObject o : orders(num, "combo")) {
                    JsonObject p = find("plans", "serviceId", s(o, "serviceId"));
                    List<Object> items = new ArrayList<>();
                    for (JsonElement e : p.getAsJsonArray("items")) {
                        JsonObject i = e.getAsJsonObject();
                        String name = s(i, "itemName");
                        double total = d(i, "itemValue") * (name.contains("流量") ? 1024 : 1);
                        double used = name.contains("流量") ? d(o, "used") : name.contains("云空间") && o == combo ? cloud(num)[1] : 0;
                        items.add(m("userId", s(o, "userId"), "deviceNumber", num, "itemId", s(i, "itemId"), "itemName", name, "countValue", 1,
                                "useValue", plain(used), "balanceValue", plain(Math.max(0, total - used)), "totalValue", plain(total), "parentBalance", plain(total),
                                "effTime", s(o, "effTime"), "createTime", s(o, "createTime"), "updateTime", s(o, "createTime")));
                    }
                    l.add(m("serviceId", s(o, "serviceId"), "serviceName", s(p, "serviceName"), "failureTime", s(o, "failureTime"), "servicesUseSummaries", items));
                }
                return ok(l);
            }
            case "ServicesUseSummary/getFlowList": {
                List<Object> l = new ArrayList<>();
                for (JsonObject o : orders(num, "flow")) {
                    double total = d(o, "itemValue") * 1024;
                    l.add(m("serviceId", (long) d(o, "serviceId"), "deviceNumber", num, "serviceName", s(find("flows", "serviceId", s(o, "serviceId")), "serviceName"),
                            "failureTime", s(o, "failureTime"), "createTime", s(o, "createTime"), "effTime", s(o, "effTime"), "useValue", d(o, "used"),
                            "balanceValue", Math.max(0, total - d(o, "used")), "parentBalance", total, "isFailure", valid(o) ? 1 : -1, "price", d(o, "totalPrice")));
                }
                return ok(l);
            }
            case "bootLanguage/queryBootLanguage":
                return ok(m("turnOnRecording", s(h, "turnOnRecording"), "languageFileName", s(h, "languageFileName")));
            case "bootLanguage/addBootLanguage":
                h.addProperty("languageFileName", c.p("languageFileName"));
                h.addProperty("languageFileUrl", c.p("languageFileUrl"));
                return ok("");
        }
        return null;
    }

    private static Object order(Call c, boolean isFlow) {
        String data = c.p("payData").isEmpty() ? c.p("renewalPayData") : c.p("payData");
        if (data.isEmpty()) return err("订单信息有误");
        JsonObject pd = JsonParser.parseString(data).getAsJsonObject();
        JsonObject goods = find(isFlow ? "flows" : "plans", "serviceId", s(pd, "serviceId")), h = dev(c, s(pd, "deviceNumber"));
        if (goods == null) return err("商品不存在");
        if (h == null) return noDevice();
        if (d(pd, "totalPrice") != d(goods, "totalPrice")) return err("订单金额有误");
        JsonObject current = isFlow ? null : combo(s(h, "avDeviceNum"));
        LocalDate from = current != null && valid(current) ? LocalDate.parse(s(current, "failureTime")) : LocalDate.now();
        JsonObject wx = S.getAsJsonObject("wx");
        String oid = id(), prepay = "wx" + oid, nonce = new BigInteger(64, RND).toString(16), ts = String.valueOf(java.time.Instant.now().getEpochSecond());
        JsonObject o = new JsonObject();
        o.addProperty("orderId", oid);
        o.addProperty("type", isFlow ? "flow" : "combo");
        o.add("serviceId", goods.get("serviceId"));
        o.addProperty("deviceNumber", s(h, "avDeviceNum"));
        o.addProperty("userId", c.uid);
        o.addProperty("totalPrice", d(goods, "totalPrice"));
        if (isFlow) o.addProperty("itemValue", d(goods, "itemValue"));
        o.addProperty("paid", false);
        o.addProperty("used", 0);
        o.addProperty("createTime", now());
        o.addProperty("effTime", from.toString());
        o.addProperty("failureTime", from.plusMonths((long) d(goods, "months")).toString());
        o.addProperty("prepayId", prepay);
        arr("orders").add(o);
        String sign = md5(("appid=" + s(wx, "appId") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + s(wx, "partnerId") + "&prepayid=" + prepay
                + "&timestamp=" + ts + "&key=" + s(wx, "key")).getBytes(StandardCharsets.UTF_8)).toUpperCase();
        return ok(m("payParams", m("appId", s(wx, "appId"), "partnerId", s(wx, "partnerId"), "prepayId", prepay, "packageValue", "Sign=WXPay",
                "nonceStr", nonce, "timeStamp", ts, "sign", sign)));
    }

    private static Object deleteRecord(Call c, String id) {
        JsonObject v = find("records", "avDeviceRecordId", id);
        if (v == null || dev(c, s(v, "avDeviceNum")) == null) return err("录像不存在");
        arr("records").remove(v);
        return ok("");
    }

    static Object version() {
        JsonObject v = S.getAsJsonObject("version");
        String url = "https://gateway.helmet-vendor.example/download/" + s(v, "apkName");
        byte[] apk = apk();
        return ok(m("apkServerVersion", (int) d(v, "versionCode"), "isApkUpdateForce", b(v, "force") ? 1 : 0, "versionName", s(v, "versionName"),
                "apkUpdateLog", s(v, "log"), "apkDownloadUrl", url, "md5", md5(apk), "size", apk.length, "forceUpgrade", b(v, "force"), "androidUrl", url));
    }

    /** Downloads: the update APK, the cloud recordings' videos, and any image. */
    static Object file(Call c) {
        String p = c.path;
        if (p.equals("/download/" + s(S.getAsJsonObject("version"), "apkName"))) {
            c.type = "application/vnd.android.package-archive";
            return apk();
        }
        if (p.endsWith(".mp4")) {
            for (JsonObject v : list("records"))
                if (s(v, "avAddress").endsWith(p)) {
                    c.type = "video/mp4";
                    return Arrays.copyOf(s(v, "fileName").getBytes(StandardCharsets.UTF_8), 4096);
                }
            return null;
        }
        if (!p.endsWith(".png") && !p.endsWith(".jpg")) return null;
        c.type = "image/png";
        if (png == null) {
            try {
                BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
                for (int i = 0; i < 64; i++) img.setRGB(i % 8, i / 8, 0x3366cc);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                png = out.toByteArray();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return png;
    }

    /** Baidu weather (per district code) and reverse geocoding (nearest district). */
    static Object baidu(Call c) {
        JsonObject w = S.getAsJsonObject("weather");
        if (c.path.startsWith("/weather/")) {
            JsonObject e = w.getAsJsonObject(c.p("district_id"));
            if (e == null) return m("status", 1, "message", "district_id invalid");
            JsonObject now = pick(e, "text", "temp", "feels_like", "rh", "wind_class", "wind_dir");
            now.addProperty("uptime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
            return m("status", 0, "message", "success", "result", m("location", m("country", "中国", "province", s(e, "province"), "city", s(e, "city"),
                    "name", s(e, "name"), "id", c.p("district_id")), "now", now));
        }
        String[] ll = c.p("location").split(",");
        double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]), best = Double.MAX_VALUE;
        String code = null;
        for (Map.Entry<String, JsonElement> e : w.entrySet()) {
            JsonObject o = e.getValue().getAsJsonObject();
            double dist = Math.pow(d(o, "lat") - lat, 2) + Math.pow(d(o, "lng") - lng, 2);
            if (dist < best) {
                best = dist;
                code = e.getKey();
            }
        }
        JsonObject o = w.getAsJsonObject(code);
        return m("status", 0, "result", m("location", m("lng", lng, "lat", lat), "formatted_address", s(o, "province") + s(o, "city") + s(o, "name"),
                "addressComponent", m("country", "中国", "province", s(o, "province"), "city", s(o, "city"), "district", s(o, "name"), "adcode", code)));
    }

    /** China areas derived from the weather districts: provinces (parent 0), their cities, their districts. */
    private static Object areas(int parent) {
        Map<Integer, Object> r = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : S.getAsJsonObject("weather").entrySet()) {
            JsonObject o = e.getValue().getAsJsonObject();
            int code = Integer.parseInt(e.getKey()), prov = code / 10000 * 10000, city = code / 100 * 100;
            if (parent == 0) r.put(prov, m("id", prov, "name", s(o, "province"), "parentId", 0));
            else if (parent == prov) r.put(city, m("id", city, "name", s(o, "city"), "parentId", prov));
            else if (parent == city) r.put(code, m("id", code, "name", s(o, "name"), "parentId", city));
        }
        return ok(new ArrayList<>(r.values()));
    }

    // helpers over the state

    private static Object noDevice() {
        return err("设备不存在或无权操作");
    }

    private static Map<String, Object> userJson(JsonObject u) {
        return m("userId", s(u, "userId"), "name", s(u, "name"), "nickName", s(u, "nickName"), "avatarUrl", s(u, "avatarUrl"), "mobile", s(u, "mobile"));
    }

    private static Map<String, Object> device(JsonObject h) {
        return m("avDeviceId", s(h, "avDeviceId"), "avDeviceNum", s(h, "avDeviceNum"), "avDeviceNote", s(h, "avDeviceNote"),
                "avDeviceState", b(h, "online") ? "1" : "0", "turnOnRecording", s(h, "turnOnRecording"), "isCheck", false);
    }

    private static JsonObject video(JsonObject v) {
        return pick(v, "fileName", "avDeviceId", "avDeviceRecordId", "avAddress", "startTime", "endTime", "createTime", "size");
    }

    private static Map<String, Object> deviceCombo(JsonObject h, boolean cloud) {
        String num = s(h, "avDeviceNum");
        JsonObject c = combo(num), p = c == null ? null : find("plans", "serviceId", s(c, "serviceId")), owner = user(s(h, "ownerId"));
        double[] v = cloud ? cloud(num) : flow(num);
        return m("serviceId", c == null ? -1L : (long) d(c, "serviceId"), "deviceNumber", num, "serviceName", s(p, "serviceName"), "failureTime", s(c, "failureTime"),
                "avDeviceId", Long.parseLong(s(h, "avDeviceId")), "ownerId", owner == null ? 0L : Long.parseLong(s(owner, "userId")), "avDeviceNote", s(h, "avDeviceNote"),
                "avDeviceBattery", (int) d(h, "battery"), "avDeviceState", b(h, "online") ? 1 : 0, "phoneNumber", s(owner, "mobile"), "duration", minutes(num, today()),
                "turnOnRecording", s(h, "turnOnRecording"), "isFailure", c == null ? 0 : valid(c) ? 1 : -1,
                "useValue", round(v[1]), "balanceValue", round(Math.max(0, v[0] - v[1])), "parentBalance", round(v[0]));
    }

    private static List<Object> customize(JsonObject p) {
        List<Object> l = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            l.add(m("serviceId", s(p, "serviceId"), "itemId", s(i, "itemId"), "itemName", s(i, "itemName"), "units", s(i, "units"),
                    "itemValue", s(i, "itemValue"), "price", d(i, "price")));
        }
        return l;
    }

    private static boolean owns(Call c, JsonObject h) {
        return h != null && s(h, "ownerId").equals(c.uid);
    }

    private static JsonObject empower(String avDeviceId, String uid) {
        for (JsonObject e : list("empowers")) if (s(e, "avDeviceId").equals(avDeviceId) && s(e, "userId").equals(uid)) return e;
        return null;
    }

    private static boolean may(Call c, JsonObject h) {
        JsonObject e = h == null ? null : empower(s(h, "avDeviceId"), c.uid);
        return owns(c, h) || e != null && s(e, "empowerState").equals("1");
    }

    private static JsonObject dev(Call c, String num) {
        JsonObject h = helmet(num);
        return may(c, h) ? h : null;
    }

    private static List<JsonObject> own(String uid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject h : list("helmets")) if (s(h, "ownerId").equals(uid)) l.add(h);
        l.sort(Comparator.comparingDouble(h -> d(h, "sort")));
        return l;
    }

    private static List<JsonObject> authorized(String uid) {
        List<JsonObject> es = new ArrayList<>(), l = new ArrayList<>();
        for (JsonObject e : list("empowers")) if (s(e, "userId").equals(uid) && s(e, "empowerState").equals("1")) es.add(e);
        es.sort(Comparator.comparingDouble(e -> d(e, "sort")));
        for (JsonObject e : es) l.add(find("helmets", "avDeviceId", s(e, "avDeviceId")));
        return l;
    }

    private static List<JsonObject> records(String num) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : list("records")) if (s(v, "avDeviceNum").equals(num)) l.add(v);
        l.sort(Comparator.comparing(v -> s(v, "startTime")));
        return l;
    }

    private static List<JsonObject> orders(String num, String type) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : list("orders")) if (b(o, "paid") && s(o, "deviceNumber").equals(num) && s(o, "type").equals(type)) l.add(o);
        return l;
    }

    private static boolean valid(JsonObject o) {
        return s(o, "failureTime").compareTo(today()) >= 0;
    }

    /** The device's package: its paid package order that is still valid (else the last expired one). */
    private static JsonObject combo(String num) {
        JsonObject best = null;
        for (JsonObject o : orders(num, "combo"))
            if (best == null || valid(o) && !valid(best) || valid(o) == valid(best) && s(o, "failureTime").compareTo(s(best, "failureTime")) > 0) best = o;
        return best;
    }

    private static double item(JsonObject plan, String name) {
        if (plan != null) for (JsonElement e : plan.getAsJsonArray("items"))
            if (s(e.getAsJsonObject(), "itemName").contains(name)) return d(e.getAsJsonObject(), "itemValue");
        return 0;
    }

    /** Data traffic in MB: {total, used} over the valid package and the valid flow packs. */
    private static double[] flow(String num) {
        double t = 0, u = 0;
        JsonObject c = combo(num);
        if (c != null && valid(c)) {
            t += item(find("plans", "serviceId", s(c, "serviceId")), "流量") * 1024;
            u += d(c, "used");
        }
        for (JsonObject o : orders(num, "flow"))
            if (valid(o)) {
                t += d(o, "itemValue") * 1024;
                u += d(o, "used");
            }
        return new double[]{t, u};
    }

    /** Cloud space in GB: {the valid package's space, size of the cloud recordings}. */
    private static double[] cloud(String num) {
        JsonObject c = combo(num);
        double u = 0;
        for (JsonObject v : records(num)) u += d(v, "size");
        return new double[]{c != null && valid(c) ? item(find("plans", "serviceId", s(c, "serviceId")), "云空间") : 0, u / (1L << 30)};
    }

    private static int minutes(String num, String date) {
        JsonObject u = S.getAsJsonObject("usage").getAsJsonObject(num);
        return u != null && u.has(date) ? u.get(date).getAsInt() : 0;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String plain(double v) {
        return java.math.BigDecimal.valueOf(round(v)).stripTrailingZeros().toPlainString();
    }

    private static byte[] apk() {
        JsonObject v = S.getAsJsonObject("version");
        byte[] line = ("HelmetClient " + s(v, "versionName") + "\n").getBytes(StandardCharsets.UTF_8), out = new byte[(int) d(v, "apkSize")];
        for (int i = 0; i < out.length; i++) out[i] = line[i % line.length];
        return out;
    }

    static String md5(byte[] b) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Api() {
    }
}
