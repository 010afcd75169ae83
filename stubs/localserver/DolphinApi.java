/*
 * Stand-in for the self-driving "Dolphin" route/vehicle server. Requests are forms
 * whose field "p" holds the JSON request.
 * - /fetch/vehicleinfo, /update/vehicleinfo: each user's (UID) cars; actions 1 add, 2 delete,
 *   3 modify (by actionPlateNo); a plate that is already stored can't be added twice.
 * - /get/voicepkginfo: the voice packages of data/voice_packages.json that have not expired
 *   (expireTo 0 or later than now); with pkgId > 0 only that package, an empty list when it is
 *   unknown or expired. Each package's file list (names and MD5s), link and size are those of
 *   the zip that /voice/<pkgId>.zip serves ({@link VoiceFiles}).
 * - /fetch/tripreplay: the finished trip's overview computed from the request's
 *   trip: start and end names, the straight distance between their points, the time between the
 *   start and end of navigation and the average speed (the top speed "--": no track); ret 1 when the trip has no two points.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DolphinApi implements LocalServer.Handler {
    /** The paths, also under the service root "/navi/v2" that the app's DolphinService names. */
    public static final String[] PATHS = {"/fetch/vehicleinfo", "/update/vehicleinfo", "/get/voicepkginfo",
            "/navi/v2/fetch/vehicleinfo", "/navi/v2/update/vehicleinfo", "/navi/v2/get/voicepkginfo",
            "/fetch/tripreplay", "/navi/v2/fetch/tripreplay"};
    private static final String ROOT = "/navi/v2";
    public static final String VOICE_FILES = "/voice/";

    private final Map<String, List<JsonObject>> mCars = new HashMap<>();

    @Override
    public synchronized String handle(LocalServer.Request request) throws IOException {
        JsonObject p = JsonParser.parseString(request.param("p", "{}")).getAsJsonObject();
        String path = request.path.startsWith(ROOT) ? request.path.substring(ROOT.length()) : request.path;
        if (!request.params.containsKey("p") && request.body.trim().startsWith("{")) {
            p = JsonParser.parseString(request.body).getAsJsonObject(); // the app's GsonFormSerializer sends the request as its JSON body
        }
        if (path.startsWith("/get/voicepkginfo")) {
            return voicePackages(p, "http://" + request.headers.getOrDefault("host", "127.0.0.1"));
        }
        if (path.startsWith("/fetch/tripreplay")) {
            if (!request.params.containsKey("p") && request.body.trim().startsWith("{")) {
                p = JsonParser.parseString(request.body).getAsJsonObject(); // the request as its JSON body
            }
            return tripReplay(p.has("tripInfo") && p.get("tripInfo").isJsonObject() ? p.getAsJsonObject("tripInfo") : null);
        }
        String uid = str(p, "UID");
        List<JsonObject> cars = mCars.computeIfAbsent(uid, k -> new ArrayList<>());
        if (path.startsWith("/update/vehicleinfo")) {
            JsonArray updates = p.has("updateInfos") ? p.getAsJsonArray("updateInfos") : new JsonArray();
            for (JsonElement e : updates) {
                String error = apply(cars, e.getAsJsonObject());
                if (error != null) {
                    return reply(1, error, null);
                }
            }
            return reply(0, "ok", null);
        }
        JsonArray list = new JsonArray();
        cars.forEach(list::add);
        return reply(0, "ok", list);
    }

    private static String apply(List<JsonObject> cars, JsonObject update) {
        int action = update.has("action") ? update.get("action").getAsInt() : 0;
        String target = str(update, "actionPlateNo");
        JsonObject info = update.has("vehicleInfo") ? update.getAsJsonObject("vehicleInfo") : null;
        JsonObject current = find(cars, target);
        switch (action) {
            case 1:
                if (info == null || str(info, "plateNo").isEmpty()) {
                    return "请填写车牌号";
                }
                if (find(cars, str(info, "plateNo")) != null) {
                    return "车牌 " + str(info, "plateNo") + " 已添加";
                }
                cars.add(info);
                break;
            case 2:
                if (current == null) {
                    return "车牌不存在";
                }
                cars.remove(current);
                break;
            case 3:
                if (current == null || info == null) {
                    return "车牌不存在";
                }
                cars.set(cars.indexOf(current), info);
                break;
            default:
                return "unknown action " + action;
        }
        if (info != null && info.has("isDefault") && info.get("isDefault").getAsBoolean()) {
            for (JsonObject car : cars) {
                if (car != info) {
                    car.addProperty("isDefault", false);
                }
            }
        }
        return null;
    }

    private static JsonObject find(List<JsonObject> cars, String plate) {
        for (JsonObject car : cars) {
            if (str(car, "plateNo").equals(plate)) {
                return car;
            }
        }
        return null;
    }

    private static String voicePackages(JsonObject p, String base) throws IOException {
        int pkgId = p.has("pkgId") ? p.get("pkgId").getAsInt() : 0;
        long now = System.currentTimeMillis();
        JsonArray categories = JsonParser.parseString(LocalServer.data("voice_packages.json")).getAsJsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement c : categories) {
            JsonObject category = c.getAsJsonObject();
            JsonArray pkgs = category.getAsJsonArray("pkgList");
            for (Iterator<JsonElement> it = pkgs.iterator(); it.hasNext(); ) {
                JsonObject pkg = it.next().getAsJsonObject();
                long expireTo = pkg.has("expireTo") ? pkg.get("expireTo").getAsLong() : 0;
                boolean expired = expireTo != 0 && expireTo <= now;
                if (expired || (pkgId > 0 && pkg.get("pkgId").getAsInt() != pkgId)) {
                    it.remove();
                    continue;
                }
                VoiceFiles.describe(pkg, base);
            }
            if (pkgs.size() > 0) {
                out.add(category);
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("ret", 0);
        response.addProperty("msg", "ok");
        response.add("pkgTypeList", out);
        return response.toString();
    }

    private static String tripReplay(JsonObject trip) {
        JsonObject start = poiPoint(trip, "startPOI");
        JsonObject end = poiPoint(trip, "endPOI");
        JsonObject response = new JsonObject();
        if (start == null || end == null) {
            response.addProperty("ret", 1);
            response.addProperty("msg", "no trip");
            return response.toString();
        }
        double km = StationApi.distanceKm(start.get("lat").getAsDouble(), start.get("lng").getAsDouble(),
                end.get("lat").getAsDouble(), end.get("lng").getAsDouble());
        long seconds = Math.max(0, seconds(trip, "endNaviTimeSec") - seconds(trip, "startNaviTimeSec"));
        long minutes = Math.round(seconds / 60.0);
        String distance = String.format(java.util.Locale.US, "%.1f", km);
        String speed = seconds == 0 ? "0" : String.format(java.util.Locale.US, "%.1f", km * 3600 / seconds);
        JsonArray data = new JsonArray();
        // in the order the app reads them: time, distance, average speed, top speed (unknown without a track)
        data.add(tripData(String.valueOf(minutes), "分钟"));
        data.add(tripData(distance, "公里"));
        data.add(tripData(speed, "平均时速(km/h)"));
        data.add(tripData("--", "最高时速"));
        JsonObject summary = new JsonObject();
        summary.addProperty("text", "本次行程" + distance + "公里，用时" + minutes + "分钟");
        summary.addProperty("badgeType", 0);
        JsonArray points = new JsonArray();
        points.add(start);
        points.add(end);
        JsonObject traj = new JsonObject();
        traj.add("points", points);
        response.addProperty("ret", 0);
        response.addProperty("msg", "ok");
        response.addProperty("startName", str(trip.getAsJsonObject("startPOI"), "name"));
        response.addProperty("endName", str(trip.getAsJsonObject("endPOI"), "name"));
        response.add("tripDatas", data);
        response.add("summary", summary);
        response.add("traj", traj);
        return response.toString();
    }

    private static JsonObject poiPoint(JsonObject trip, String key) {
        if (trip == null || !trip.has(key) || !trip.get(key).isJsonObject()) {
            return null;
        }
        JsonObject poi = trip.getAsJsonObject(key);
        if (!poi.has("point") || !poi.get("point").isJsonObject()) {
            return null;
        }
        JsonObject point = poi.getAsJsonObject("point");
        return point.has("lat") && point.has("lng") ? point : null;
    }

    private static long seconds(JsonObject trip, String key) {
        return trip.has(key) && !trip.get(key).isJsonNull() ? trip.get(key).getAsLong() : 0;
    }

    private static JsonObject tripData(String value, String unit) {
        JsonObject o = new JsonObject();
        o.addProperty("data", value);
        o.addProperty("exp", unit);
        return o;
    }

    private static String reply(int ret, String msg, JsonArray vehicles) {
        JsonObject response = new JsonObject();
        response.addProperty("ret", ret);
        response.addProperty("msg", msg);
        response.addProperty("tips", msg);
        if (vehicles != null) {
            response.add("vehicleInfos", vehicles);
        }
        return response.toString();
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Serves /voice/<pkgId>.zip: a zip of the package's files, each with content made from its names. */
    public static class VoiceFiles implements LocalServer.RawHandler {
        @Override
        public byte[] handleRaw(LocalServer.Request request) throws IOException {
            String name = request.path.substring(VOICE_FILES.length()).replace(".zip", "");
            JsonArray categories = JsonParser.parseString(LocalServer.data("voice_packages.json")).getAsJsonArray();
            for (JsonElement c : categories) {
                for (JsonElement e : c.getAsJsonObject().getAsJsonArray("pkgList")) {
                    JsonObject pkg = e.getAsJsonObject();
                    if (pkg.get("pkgId").getAsString().equals(name)) {
                        return zip(pkg);
                    }
                }
            }
            return new byte[0];
        }

        static byte[] content(JsonObject pkg, String file) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 64; i++) {
                sb.append(str(pkg, "pkgName")).append(' ').append(file).append(' ').append(i).append('\n');
            }
            return sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        }

        static byte[] zip(JsonObject pkg) throws IOException {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
                for (JsonElement f : pkg.getAsJsonArray("files")) {
                    String file = f.getAsJsonObject().get("name").getAsString();
                    zip.putNextEntry(new java.util.zip.ZipEntry(file));
                    zip.write(content(pkg, file));
                    zip.closeEntry();
                }
            }
            return out.toByteArray();
        }

        /** Adds the file list with MD5s, the link and the size of the package's zip. */
        static void describe(JsonObject pkg, String base) throws IOException {
            JsonArray list = new JsonArray();
            for (JsonElement f : pkg.getAsJsonArray("files")) {
                JsonObject file = f.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("type", file.get("type").getAsInt());
                item.addProperty("name", file.get("name").getAsString());
                item.addProperty("md5", org.apache.commons.codec.digest.DigestUtils.md5Hex(
                        content(pkg, file.get("name").getAsString())));
                list.add(item);
            }
            pkg.addProperty("pkgFileInfoList", list.toString());
            pkg.addProperty("pkgLink", base + VOICE_FILES + pkg.get("pkgId").getAsString() + ".zip");
            pkg.addProperty("pkgSize", zip(pkg).length);
            pkg.remove("files");
        }
    }
}
