/*
 * Stand-in for the station backend (station search, detail, filters, sort types, pre-search words,
 * the hummer resource positions, new-user box and rewards, order checks): every answer is computed
 * from the request and data/stations.json, in the gateway envelope that OilParseResponse reads
 * ({"status":10000,"code":"10000","msg":..,"success":true,"data":..}).
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StationApi implements LocalServer.Handler {

    /** positionCode of the new-user box, the new-user popup, the home banner and the list resource. */
    static final String POSITION_BOX = "3f8650b94b7703a51255805c9356d4ba";
    static final String POSITION_RED_PACKET = "60dfe8344adce79320e9ecd1ee937a15";
    static final String POSITION_BANNER = "5a67cd3dd973fd7a135e62391eb907f3";
    static final String POSITION_LIST = "340308d377665c81207a175866f4e83a";

    private static final int SUCCEED = 10000;
    private static final double EARTH_RADIUS_KM = 6371.0088;

    /** Rewards already claimed, by user (see user()): "activityId/ruleId". */
    private final Map<String, Set<String>> mClaimed = new HashMap<>();
    /** New-user popups already granted, by user (see user()). */
    private final Map<String, Set<String>> mGrabbed = new HashMap<>();
    private final long mStartedAt = System.currentTimeMillis();

    @Override
    public synchronized String handle(LocalServer.Request request) throws IOException {
        try {
            // "{base}" in the data is this server: the pictures are its files under data/img
            JSONObject data = new JSONObject(LocalServer.data("stations.json").replace("{base}", LocalServer.base()));
            JSONObject in = input(request);
            switch (request.path) {
                case "/station-api/station/search":
                    return ok(search(data, in));
                case "/station-api/station/getoneinfo":
                    return detail(data, in);
                case "/station-api/contents/filterLabels":
                    return ok(data.getJSONObject("filters"));
                case "/station-api/station/sortType":
                    return ok(new JSONObject().put("sortTypes", data.getJSONArray("sortTypes")));
                case "/station-api/search/preWords":
                    return ok(preWords(data));
                case "/station-api/station/promotion/query":
                    return ok(promotions(data, in));
                case "/energy/hummer/api/resource/display":
                    return ok(resources(data, in));
                case "/user/data/api/userProfile/checkNewUser":
                    return ok(new JSONObject().put("newUser", orders(data, in) == 0));
                case "/mission/fresh/auto":
                    return grab(data, in);
                case "/lego/api/orderSprint/stair/info":
                    return ok(stairs(data, in));
                case "/lego/api/orderSprint/stair/reward":
                    return claim(data, in);
                case "/phantom/station/app/navInfos":
                    return navInfo(data, in);
                case "/paycenter-api/charge/ordervalidate":
                case "/trade-api/occupancy/order/chargeValidate":
                    // No charge or occupancy order runs here: the reply carries no data.
                    return ok(JSONObject.NULL);
                default:
                    return fail(404, "no such api: " + request.path);
            }
        } catch (JSONException e) {
            return "{\"status\":400,\"code\":\"400\",\"success\":false,\"msg\":" + JSONObject.quote("bad request: " + e.getMessage()) + "}";
        }
    }

    /** Query parameters and a JSON or form body, as one object. */
    private static JSONObject input(LocalServer.Request request) throws JSONException {
        JSONObject in = new JSONObject();
        for (Map.Entry<String, String> p : request.params.entrySet()) {
            in.put(p.getKey(), p.getValue());
        }
        String body = request.body == null ? "" : request.body.trim();
        if (body.startsWith("{")) {
            JSONObject json = new JSONObject(body);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                in.put(key, json.get(key));
            }
        }
        return in;
    }

    /**
     * Stations within the request's distance (km) of userlat/userlng, having every tag of
     * guideTagKeys (a key that is no tag is a word the name or address must contain), sorted by
     * the sort type (1 or none: distance, 2: price, 3: free guns), one page of them.
     */
    private JSONObject search(JSONObject data, JSONObject in) throws JSONException {
        if (!in.has("userlat") && !in.has("lat")) {
            throw new JSONException("lat/lng missing");
        }
        double lat = in.optDouble("userlat", in.optDouble("lat"));
        double lng = in.optDouble("userlng", in.optDouble("lng"));
        double within = in.optDouble("distance", 30);
        int sort = in.optInt("type", 1);
        int page = Math.max(1, in.optInt("pageNo", 1));
        int size = Math.max(1, in.optInt("pageSize", 20));

        Set<String> knownTags = new HashSet<>();
        JSONArray stations = data.getJSONArray("stations");
        for (int i = 0; i < stations.length(); i++) {
            JSONArray tags = stations.getJSONObject(i).getJSONArray("tags");
            for (int t = 0; t < tags.length(); t++) {
                knownTags.add(tags.getString(t));
            }
        }
        List<String> wantTags = new ArrayList<>();
        List<String> words = new ArrayList<>();
        JSONArray keys = in.optJSONArray("guideTagKeys");
        for (int i = 0; keys != null && i < keys.length(); i++) {
            String key = keys.optString(i);
            if (key.isEmpty()) {
                continue;
            }
            (knownTags.contains(key) ? wantTags : words).add(key);
        }

        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < stations.length(); i++) {
            JSONObject s = stations.getJSONObject(i);
            double km = distanceKm(lat, lng, s.getDouble("lat"), s.getDouble("lng"));
            if (km > within || !hasAll(s.getJSONArray("tags"), wantTags) || !mentionsAll(s, words)) {
                continue;
            }
            found.add(station(s, km));
        }
        Comparator<JSONObject> byDistance = Comparator.comparingDouble(s -> s.optDouble("distance"));
        if (sort == 2) {
            found.sort(Comparator.<JSONObject>comparingDouble(s -> s.optDouble("totalSalePrice")).thenComparing(byDistance));
        } else if (sort == 3) {
            found.sort(Comparator.<JSONObject>comparingInt(s -> -(s.optInt("fastChargeIdleNum") + s.optInt("slowChargeIdleNum")))
                    .thenComparing(byDistance));
        } else {
            found.sort(byDistance);
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            list.put(found.get(i));
        }
        JSONObject result = new JSONObject();
        result.put("oldUser", orders(data, in) > 0);
        result.put("total", found.size());
        result.put("components", new JSONArray().put(new JSONObject().put("data", list)));
        return result;
    }

    private String detail(JSONObject data, JSONObject in) throws JSONException {
        String id = in.optString("fullstationid");
        JSONArray stations = data.getJSONArray("stations");
        for (int i = 0; i < stations.length(); i++) {
            JSONObject s = stations.getJSONObject(i);
            if (s.getString("fullStationId").equals(id)) {
                double km = in.has("lat") && in.has("lng")
                        ? distanceKm(in.getDouble("lat"), in.getDouble("lng"), s.getDouble("lat"), s.getDouble("lng")) : 0;
                return ok(station(s, km));
            }
        }
        return fail(40004, "no station " + id);
    }

    /** The gun counts of the station a navigation is heading to. */
    private String navInfo(JSONObject data, JSONObject in) throws JSONException {
        String id = in.optString("stationId");
        JSONArray stations = data.getJSONArray("stations");
        for (int i = 0; i < stations.length(); i++) {
            JSONObject s = stations.getJSONObject(i);
            if (s.getString("fullStationId").equals(id)) {
                JSONObject guns = new JSONObject().put("fastTotalNum", s.getInt("fast")).put("fastUsableNum", s.getInt("fastIdle"))
                        .put("slowTotalNum", s.getInt("slow")).put("slowUsableNum", s.getInt("slowIdle"));
                return ok(new JSONObject().put("stationId", id).put("gunInfoVO", guns));
            }
        }
        return fail(40004, "no station " + id);
    }

    /** A station as StationDataBean reads it, at the given distance from the user. */
    private static JSONObject station(JSONObject s, double km) throws JSONException {
        JSONObject out = new JSONObject();
        out.put("fullStationId", s.getString("fullStationId"));
        out.put("stationName", s.getString("stationName"));
        out.put("displayName", s.getString("stationName"));
        out.put("address", s.getString("address"));
        out.put("operatorId", s.getString("operatorId"));
        out.put("lat", s.getDouble("lat"));
        out.put("lng", s.getDouble("lng"));
        out.put("distance", Math.round(km * 1000) / 1000.0);
        out.put("totalSalePrice", s.getDouble("totalSalePrice"));
        out.put("fastChargeNum", s.getInt("fast"));
        out.put("fastChargeIdleNum", s.getInt("fastIdle"));
        out.put("slowChargeNum", s.getInt("slow"));
        out.put("slowChargeIdleNum", s.getInt("slowIdle"));
        out.put("labelNames", s.getJSONArray("labels"));
        JSONArray guideTags = new JSONArray();
        JSONArray tags = s.getJSONArray("tags");
        for (int t = 0; t < tags.length(); t++) {
            guideTags.put(new JSONObject().put("key", tags.getString(t)));
        }
        out.put("guideTags", guideTags);
        out.put("parkingInfoVO", new JSONObject().put("type", s.getDouble("parkingFreeTime") > 0 ? 1 : 0)
                .put("parkingFreeTime", s.getDouble("parkingFreeTime")));
        return out;
    }

    private static JSONArray preWords(JSONObject data) throws JSONException {
        JSONArray words = data.getJSONArray("preWords");
        JSONArray out = new JSONArray();
        for (int i = 0; i < words.length(); i++) {
            out.put(new JSONObject().put("word", words.getString(i)));
        }
        return out;
    }

    /** One {fullStationId, showMsg} per promotion of each asked station (none without promotions). */
    private static JSONArray promotions(JSONObject data, JSONObject in) throws JSONException {
        JSONArray ids = in.optJSONArray("fullStationIds");
        JSONArray out = new JSONArray();
        JSONArray stations = data.getJSONArray("stations");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            for (int s = 0; s < stations.length(); s++) {
                JSONObject station = stations.getJSONObject(s);
                if (station.getString("fullStationId").equals(ids.getString(i))) {
                    JSONArray promotions = station.optJSONArray("promotions");
                    for (int l = 0; promotions != null && l < promotions.length(); l++) {
                        out.put(new JSONObject().put("fullStationId", ids.getString(i)).put("showMsg", promotions.getString(l)));
                    }
                }
            }
        }
        return out;
    }

    /** The resources of a position; the new-user ones only for a user with no orders. */
    private JSONObject resources(JSONObject data, JSONObject in) throws JSONException {
        String position = in.optString("positionCode");
        JSONArray resources = new JSONArray();
        boolean newUser = orders(data, in) == 0;
        if (POSITION_BOX.equals(position) && newUser) {
            JSONObject box = data.getJSONObject("newUserBox");
            JSONObject material = new JSONObject();
            material.put("boxActivityId", box.getString("boxActivityId"));
            material.put("boxActivityLink", box.getString("boxActivityLink"));
            material.put("boxEndTime", mStartedAt + box.getLong("validDays") * 86400000L);
            material.put("completeTextColor", box.getString("completeTextColor"));
            material.put("incompleteTextColor", box.getString("incompleteTextColor"));
            resources.put(new JSONObject().put("material", material));
        } else if (POSITION_RED_PACKET.equals(position) && newUser
                && !grabbed(in).contains(data.getJSONObject("newUserPopup").getString("activityId"))) {
            resources.put(new JSONObject().put("material", data.getJSONObject("newUserPopup")));
        } else if (POSITION_BANNER.equals(position) || POSITION_LIST.equals(position)) {
            JSONArray banners = data.getJSONArray("banners");
            String city = in.optString("cityId");
            for (int i = 0; i < banners.length(); i++) {
                JSONObject b = banners.getJSONObject(i);
                if (city.isEmpty() || b.getString("city").equals(city)) {
                    resources.put(new JSONObject().put("material", new JSONObject().put("img", b.getString("img"))
                            .put("url", b.getString("url"))));
                }
            }
        }
        return new JSONObject().put("positionCode", position).put("resources", resources);
    }

    /** Grants the new-user activity once: status 200 the first time, 409 after. */
    private String grab(JSONObject data, JSONObject in) throws JSONException {
        String id = in.optString("activityId");
        if (!data.getJSONObject("newUserPopup").getString("activityId").equals(id)) {
            return fail(40004, "no activity " + id);
        }
        if (orders(data, in) > 0) {
            return fail(40003, "仅限新用户领取");
        }
        if (!grabbed(in).add(id)) {
            return fail(40009, "已领取");
        }
        return new JSONObject().put("status", 200).put("code", "200").put("msg", "ok").put("success", true).toString();
    }

    private Set<String> grabbed(JSONObject in) {
        return mGrabbed.computeIfAbsent(user(in), k -> new HashSet<>());
    }

    /** The box's stairs for the user: reached ones are "untriggered" until claimed, then "triggered". */
    private JSONObject stairs(JSONObject data, JSONObject in) throws JSONException {
        JSONObject box = data.getJSONObject("newUserBox");
        int orders = orders(data, in);
        Set<String> claimed = mClaimed.computeIfAbsent(user(in), k -> new HashSet<>());
        JSONArray rules = new JSONArray();
        JSONArray stairs = box.getJSONArray("stairs");
        for (int i = 0; i < stairs.length(); i++) {
            JSONObject stair = new JSONObject(stairs.getJSONObject(i).toString());
            String key = box.getString("boxActivityId") + "/" + stair.getString("ruleId");
            stair.put("status", claimed.contains(key) ? "triggered" : orders >= stair.getInt("orders") ? "untriggered" : "unreached");
            rules.put(stair);
        }
        return new JSONObject().put("info", new JSONObject().put("stairRules", rules));
    }

    private String claim(JSONObject data, JSONObject in) throws JSONException {
        JSONObject box = data.getJSONObject("newUserBox");
        String rule = in.optString("ruleId");
        JSONArray stairs = box.getJSONArray("stairs");
        for (int i = 0; i < stairs.length(); i++) {
            JSONObject stair = stairs.getJSONObject(i);
            if (stair.getString("ruleId").equals(rule) && box.getString("boxActivityId").equals(in.optString("activityId"))) {
                if (orders(data, in) < stair.getInt("orders")) {
                    return fail(40003, "未达到领取条件");
                }
                mClaimed.computeIfAbsent(user(in), k -> new HashSet<>())
                        .add(box.getString("boxActivityId") + "/" + rule);
                return ok(new JSONObject().put("ruleId", rule).put("status", "triggered"));
            }
        }
        return fail(40004, "no rule " + rule);
    }

    /**
     * The user the request's ticket was signed in as at the sign-in service (their phone), or ""
     * for a missing or unknown ticket.
     */
    private static String user(JSONObject in) {
        String cell = LoginApi.cellOf(in.optString("ticket"));
        return cell == null ? "" : cell;
    }

    /** Orders of the request's user (data file, by phone); 0 for a user without orders or none. */
    private static int orders(JSONObject data, JSONObject in) throws JSONException {
        String cell = user(in);
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("cell").equals(cell)) {
                return users.getJSONObject(i).getInt("orders");
            }
        }
        return 0;
    }

    private static boolean hasAll(JSONArray tags, List<String> wanted) throws JSONException {
        Set<String> have = new HashSet<>();
        for (int i = 0; i < tags.length(); i++) {
            have.add(tags.getString(i));
        }
        return have.containsAll(wanted);
    }

    private static boolean mentionsAll(JSONObject station, List<String> words) throws JSONException {
        for (String word : words) {
            if (!station.getString("stationName").contains(word) && !station.getString("address").contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** Great-circle distance (haversine). */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }

    private static String ok(Object data) throws JSONException {
        return new JSONObject().put("status", SUCCEED).put("code", String.valueOf(SUCCEED)).put("msg", "success")
                .put("success", true).put("data", data).toString();
    }

    private static String fail(int status, String msg) throws JSONException {
        return new JSONObject().put("status", status).put("code", String.valueOf(status)).put("msg", msg)
                .put("success", false).put("data", JSONObject.NULL).toString();
    }
}
