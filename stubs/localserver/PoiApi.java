/*
 * Stand-in for the map POI service (/mapapi/...): text search over the places in
 * data/poi_places.json ordered by distance from the user's position, reverse geocoding and
 * places around a point (the nearest places), the search history a user sends (answered as the
 * recommendation list), and the user's saved places: home, company and favourites, kept per user
 * and returned by the next query. (mappoi)
 * A POST text search whose JSON body names a destination (dst_info) and whose query is empty
 * answers the places nearest that destination, the destination itself left out: the destination
 * recommendation. (drive5b)
 * /mapapi/routesearch, the search along a route (drive5b): without a query the categories of
 * data/along_categories.json; with one, the places whose name or address holds one of that
 * category's keywords and that lie within ALONG_KM of the straight route from route_start to
 * route_end, in their order along it; errno 1 without the route's two points.
 * A text search sent by the search key (need_loading=1) that finds places answers skipSearch 1,
 * which takes the search page on to the result page.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PoiApi implements LocalServer.Handler {
    public static final String PREFIX = "/mapapi/";
    /** The self-driving ranking and content feed. */
    public static final String FEED_PREFIX = "/poiservice/rec_sys_api/";
    private static final int NEAREST = 5;
    private static final int HISTORY_MAX = 20;

    private JsonArray places;
    /** user -> history, newest first. */
    private final Map<String, List<JsonObject>> history = new HashMap<>();
    /** user -> favourite id -> place. */
    private final Map<String, Map<String, JsonObject>> favourites = new HashMap<>();
    private final Map<String, JsonObject> homes = new HashMap<>();
    private final Map<String, JsonObject> companies = new HashMap<>();
    private int nextFavouriteId = 1;
    private int nextSearchId = 1;

    private synchronized JsonArray places() throws IOException {
        if (places == null) {
            places = JsonParser.parseString(LocalServer.data("poi_places.json")).getAsJsonArray();
        }
        return places;
    }

    @Override
    public synchronized String handle(LocalServer.Request request) throws IOException {
        if (request.path.startsWith(FEED_PREFIX)) {
            return feed(request.path.substring(FEED_PREFIX.length()), request.params).toString();
        }
        String action = request.path.substring(PREFIX.length());
        Map<String, String> p = request.params;
        String user = user(p);
        JsonObject answer = ok();
        switch (action) {
            case "textsearch":
                JsonObject dst = destination(request.body);
                JsonArray found = dst != null && p.getOrDefault("query", "").trim().isEmpty()
                        ? around(dst) : search(p.getOrDefault("query", ""), p);
                answer.add("result", found);
                // the search key's request (need_loading 1, unlike the suggestions sent while typing)
                // goes on to the result page when the word has places
                answer.addProperty("skipSearch", "1".equals(p.get("need_loading")) && found.size() > 0 ? 1 : 0);
                answer.addProperty("isSupportHistory", 1);
                answer.addProperty("search_id", "s" + nextSearchId++);
                break;
            case "routesearch":
                return routeSearch(p).toString();
            case "recommend":
                // the history under both names the two API versions read
                answer.add("rec_poi_list", toArray(history.getOrDefault(user, new ArrayList<>())));
                answer.add("rec_list", toArray(history.getOrDefault(user, new ArrayList<>())));
                answer.addProperty("isSupportHistory", 1);
                answer.addProperty("search_id", "s" + nextSearchId++);
                break;
            case "sendaddresshistory":
                // the place picked: "to_*" from the search page API, plain names from the newer one
                addHistory(user, place(either(p, "to_poiid", "poiid"), either(p, "to_displayname", "displayname"),
                        either(p, "to_address", "address"), either(p, "to_lat", "lat"), either(p, "to_lng", "lng"),
                        p.get("urbo")));
                break;
            case "reversegeo": {
                // the places at the point, nearest first, and the nearest one's city and name
                JsonArray at = nearest(point(p, "lat", "user_loc_lat"), point(p, "lng", "user_loc_lng"));
                answer.add("result", at);
                answer.add("rego_result", at);
                if (at.size() > 0) {
                    JsonObject base = at.get(0).getAsJsonObject().getAsJsonObject("base_info");
                    answer.addProperty("displayName", base.get("displayname").getAsString());
                    answer.addProperty("city_name", base.get("city_name").getAsString());
                    answer.addProperty("city_id", base.get("city_id").getAsString());
                    answer.addProperty("countryId", 86);
                }
                break;
            }
            case "poiinfo":
            case "startinfo":
            case "getstartpoint":
                answer.add("result", nearest(point(p, "lat", "from_lat", "select_lat", "user_loc_lat"),
                        point(p, "lng", "from_lng", "select_lng", "user_loc_lng")));
                break;
            case "gethomeandcompany":
                if (homes.containsKey(user)) {
                    answer.add("home_poi", homes.get(user));
                }
                if (companies.containsKey(user)) {
                    answer.add("company_poi", companies.get(user));
                }
                if ("1".equals(p.get("is_need_common"))) {
                    answer.add("common_poi", toArray(new ArrayList<>(favourites(user).values())));
                }
                break;
            case "updateCommon": {
                String id = "fav" + nextFavouriteId++;
                JsonObject place = place(p.get("poi_id"), p.get("displayname"), p.get("address"),
                        p.get("lat"), p.get("lng"), p.get("urbo"));
                place.getAsJsonObject("extend_info").addProperty("primaryId", id);
                place.getAsJsonObject("base_info").addProperty("srctag", "collection");
                favourites(user).put(id, place);
                answer.addProperty("primaryId", id);
                break;
            }
            case "deleteCommon":
                if (favourites(user).remove(p.getOrDefault("primary_id", "")) == null) {
                    answer = error(404, "no such favourite");
                }
                break;
            case "updatehomeandcompany": {
                JsonObject place = place(p.get("poi_id"), p.get("displayname"), p.get("address"),
                        p.get("lat"), p.get("lng"), p.get("urbo"));
                if ("4".equals(p.get("place_type")) || "2".equals(p.get("common_type"))) {
                    place.getAsJsonObject("base_info").addProperty("srctag", "company");
                    companies.put(user, place);
                } else {
                    place.getAsJsonObject("base_info").addProperty("srctag", "home");
                    homes.put(user, place);
                }
                break;
            }
            case "deletehomeandcompany":
                if ("4".equals(p.get("place_type")) || "2".equals(p.get("common_type"))) {
                    companies.remove(user);
                } else {
                    homes.remove(user);
                }
                break;
            case "clearhistory":
                history.remove(user);
                break;
            default:
                answer = error(404, "unknown action " + action);
        }
        return answer.toString();
    }

    private static String user(Map<String, String> p) {
        for (String key : new String[]{"user_id", "passenger_id", "passengerid", "token"}) {
            String v = p.get(key);
            if (v != null && !v.isEmpty() && !"null".equals(v)) {
                return v;
            }
        }
        return "";
    }

    private static String either(Map<String, String> p, String key, String other) {
        return p.containsKey(key) ? p.get(key) : p.get(other);
    }

    private Map<String, JsonObject> favourites(String user) {
        return favourites.computeIfAbsent(user, k -> new LinkedHashMap<>());
    }

    private void addHistory(String user, JsonObject place) {
        List<JsonObject> list = history.computeIfAbsent(user, k -> new ArrayList<>());
        String id = place.getAsJsonObject("base_info").get("poi_id").getAsString();
        list.removeIf(o -> id.equals(o.getAsJsonObject("base_info").get("poi_id").getAsString()));
        list.add(0, place);
        while (list.size() > HISTORY_MAX) {
            list.remove(list.size() - 1);
        }
    }

    /** Places whose name or address holds every word of the query, nearest first. */
    private JsonArray search(String query, Map<String, String> p) throws IOException {
        String[] words = query.trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<JsonObject> found = new ArrayList<>();
        if (!query.trim().isEmpty()) {
            for (JsonElement e : places()) {
                JsonObject place = e.getAsJsonObject();
                String text = (place.get("displayname").getAsString() + " " + place.get("address").getAsString())
                        .toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String w : words) {
                    all &= text.contains(w);
                }
                if (all) {
                    found.add(place);
                }
            }
        }
        Double lat = point(p, "user_loc_lat");
        Double lng = point(p, "user_loc_lng");
        if (lat != null && lng != null) {
            found.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
        }
        JsonArray out = new JsonArray();
        for (JsonObject place : found) {
            out.add(wrap(place, lat, lng));
        }
        return out;
    }

    /** How far from the straight route a place may lie to count as along it. */
    private static final double ALONG_KM = 3.0;

    private JsonObject routeSearch(Map<String, String> p) throws IOException {
        JsonArray categories = JsonParser.parseString(LocalServer.data("along_categories.json")).getAsJsonArray();
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", 0);
        String query = p.getOrDefault("query", "").trim();
        if (query.isEmpty()) {
            JsonArray list = new JsonArray();
            for (JsonElement e : categories) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.remove("keywords");
                list.add(c);
            }
            answer.add("along_route_category_list", list);
            return answer;
        }
        Double sLat = point(p, "route_start_lat");
        Double sLng = point(p, "route_start_lng");
        Double eLat = point(p, "route_end_lat");
        Double eLng = point(p, "route_end_lng");
        if (sLat == null || sLng == null || eLat == null || eLng == null) {
            answer.addProperty("errno", 1);
            return answer;
        }
        List<String> keywords = new ArrayList<>();
        for (JsonElement e : categories) {
            JsonObject c = e.getAsJsonObject();
            if (query.equals(c.get("category").getAsString()) || query.equals(c.get("category_code").getAsString())) {
                c.getAsJsonArray("keywords").forEach(k -> keywords.add(k.getAsString()));
            }
        }
        if (keywords.isEmpty()) {
            keywords.add(query.toLowerCase(Locale.ROOT));
        }
        // positions in km on a local plane around the start
        double kx = 111.32 * Math.cos(Math.toRadians(sLat));
        double ky = 110.57;
        double ex = (eLng - sLng) * kx;
        double ey = (eLat - sLat) * ky;
        double len2 = ex * ex + ey * ey;
        List<double[]> along = new ArrayList<>();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : places()) {
            JsonObject place = e.getAsJsonObject();
            String text = (place.get("displayname").getAsString() + " " + place.get("address").getAsString())
                    .toLowerCase(Locale.ROOT);
            boolean match = false;
            for (String k : keywords) {
                match |= text.contains(k);
            }
            if (!match) {
                continue;
            }
            double px = (place.get("lng").getAsDouble() - sLng) * kx;
            double py = (place.get("lat").getAsDouble() - sLat) * ky;
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, (px * ex + py * ey) / len2));
            double off = Math.hypot(px - t * ex, py - t * ey);
            if (off <= ALONG_KM) {
                along.add(new double[] {t * Math.sqrt(len2), found.size()});
                found.add(place);
            }
        }
        along.sort((a, b) -> Double.compare(a[0], b[0]));
        JsonArray result = new JsonArray();
        for (double[] a : along) {
            JsonObject place = found.get((int) a[1]);
            JsonObject base = place.deepCopy();
            base.addProperty("srctag", "along_route");
            JsonObject extend = new JsonObject();
            extend.addProperty("along_route_tag", query);
            extend.addProperty("diff_rp_distance_from_origin", String.valueOf(Math.round(a[0] * 1000)));
            JsonObject info = new JsonObject();
            info.add("base_info", base);
            info.add("extend_info", extend);
            result.add(info);
        }
        answer.addProperty("is_2nd_recall", 0);
        answer.add("result", result);
        answer.add("along_route_brand_list", new JsonArray());
        return answer;
    }

    /** The dst_info of a JSON body with a position, else null. */
    private static JsonObject destination(String body) {
        if (body == null || !body.trim().startsWith("{")) {
            return null;
        }
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        JsonElement dst = json.get("dst_info");
        return dst != null && dst.isJsonObject() && dst.getAsJsonObject().has("lat") && dst.getAsJsonObject().has("lng")
                ? dst.getAsJsonObject() : null;
    }

    private JsonArray around(JsonObject dst) throws IOException {
        double lat = dst.get("lat").getAsDouble();
        double lng = dst.get("lng").getAsDouble();
        String id = dst.has("poi_id") ? dst.get("poi_id").getAsString() : "";
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : places()) {
            if (!e.getAsJsonObject().get("poi_id").getAsString().equals(id)) {
                all.add(e.getAsJsonObject());
            }
        }
        all.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
        JsonArray out = new JsonArray();
        for (JsonObject place : all.subList(0, Math.min(NEAREST, all.size()))) {
            out.add(wrap(place, lat, lng));
        }
        return out;
    }

    private JsonArray nearest(Double lat, Double lng) throws IOException {
        JsonArray out = new JsonArray();
        if (lat == null || lng == null) {
            return out;
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : places()) {
            all.add(e.getAsJsonObject());
        }
        all.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
        for (JsonObject place : all.subList(0, Math.min(NEAREST, all.size()))) {
            out.add(wrap(place, lat, lng));
        }
        return out;
    }

    private static Double point(Map<String, String> p, String... keys) {
        for (String key : keys) {
            String v = p.get(key);
            if (v != null && !v.isEmpty()) {
                try {
                    return Double.parseDouble(v);
                } catch (NumberFormatException ignored) {
                    // try the next key
                }
            }
        }
        return null;
    }

    /**
     * toplist_feed: the places of the asked city (select_urbo, else urbo), nearest to the user's
     * position first (each with its distance as the app's rows show it), as one ranking named by
     * the category; poi_content: the place whose poi_id is
     * the request's cid.
     */
    private JsonObject feed(String action, Map<String, String> p) throws IOException {
        double lat = number(p.get("user_loc_lat"));
        double lng = number(p.get("user_loc_lng"));
        if ("toplist_feed".equals(action)) {
            int city = (int) number(p.get("select_urbo"));
            if (city == 0) {
                city = (int) number(p.get("urbo"));
            }
            List<JsonObject> found = new ArrayList<>();
            String cityName = null;
            for (JsonElement e : places()) {
                JsonObject place = e.getAsJsonObject();
                if (city == 0 || place.get("city_id").getAsInt() == city) {
                    found.add(place);
                    cityName = place.get("city_name").getAsString();
                }
            }
            if (found.isEmpty()) {
                return error(1, "no places in city " + city);
            }
            found.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
            JsonArray list = new JsonArray();
            for (JsonObject place : found) {
                JsonObject detail = new JsonObject();
                detail.addProperty("poi_id", place.get("poi_id").getAsString());
                detail.addProperty("name", place.get("displayname").getAsString());
                detail.addProperty("address", place.get("address").getAsString());
                detail.add("lat", place.get("lat"));
                detail.add("lng", place.get("lng"));
                detail.add("city_id", place.get("city_id"));
                JsonArray feature = new JsonArray();
                JsonObject meters = new JsonObject();
                meters.addProperty("text", shownDistance(distance(place, lat, lng)));
                feature.add(meters);
                detail.add("feature_distance", feature);
                list.add(detail);
            }
            String category = p.getOrDefault("category", "");
            JsonObject rank = new JsonObject();
            rank.addProperty("top_id", p.getOrDefault("cid", ""));
            rank.addProperty("top_name", category.isEmpty() ? cityName : category);
            rank.add("poi_list", list);
            JsonArray ranks = new JsonArray();
            ranks.add(rank);
            JsonObject data = new JsonObject();
            data.addProperty("top_title", cityName);
            data.addProperty("city_name", cityName);
            data.addProperty("category", category);
            data.add("top_list", ranks);
            JsonObject answer = ok();
            answer.add("data", data);
            return answer;
        }
        if ("poi_content".equals(action)) {
            String id = p.getOrDefault("cid", "");
            for (JsonElement e : places()) {
                JsonObject place = e.getAsJsonObject();
                if (place.get("poi_id").getAsString().equals(id)) {
                    JsonObject data = new JsonObject();
                    data.addProperty("poi_id", id);
                    data.addProperty("poi_name", place.get("displayname").getAsString());
                    data.addProperty("title", place.get("displayname").getAsString());
                    data.addProperty("address", place.get("address").getAsString());
                    data.addProperty("content", place.get("address").getAsString() + ", "
                            + place.get("city_name").getAsString());
                    data.add("city_id", place.get("city_id"));
                    data.add("lat", place.get("lat"));
                    data.add("lng", place.get("lng"));
                    JsonObject answer = ok();
                    answer.add("data", data);
                    return answer;
                }
            }
            return error(1, "no place " + id);
        }
        return error(404, "unknown " + action);
    }

    private static double number(String value) {
        try {
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Metres on a sphere. */
    private static double distance(JsonObject place, double lat, double lng) {
        double lat1 = Math.toRadians(lat);
        double lat2 = Math.toRadians(place.get("lat").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(place.get("lng").getAsDouble() - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A data-file place as the POI answer's {base_info, extend_info}. */
    private static JsonObject wrap(JsonObject place, Double lat, Double lng) {
        JsonObject base = place.deepCopy();
        base.addProperty("srctag", "sug");
        JsonObject poi = new JsonObject();
        poi.add("base_info", base);
        JsonObject extend = new JsonObject();
        if (lat != null && lng != null) {
            extend.addProperty("distance", shownDistance(distance(place, lat, lng)));
        }
        poi.add("extend_info", extend);
        return poi;
    }

    /**
     * A distance as the app's rows show it, which show it as given: metres below 1 km, else
     * kilometres to the tenth cut (1819 -> 1.8公里, 5000 -> 5公里).
     */
    private static String shownDistance(double distance) {
        long metres = Math.round(distance);
        long tenths = metres / 100;
        return metres < 1000 ? metres + "米"
                : (tenths % 10 == 0 ? String.valueOf(tenths / 10) : tenths / 10 + "." + tenths % 10) + "公里";
    }

    private static JsonObject place(String id, String name, String address, String lat, String lng, String city) {
        JsonObject base = new JsonObject();
        base.addProperty("poi_id", id == null ? "" : id);
        base.addProperty("displayname", name);
        base.addProperty("address", address);
        base.addProperty("lat", lat == null ? 0 : Double.parseDouble(lat));
        base.addProperty("lng", lng == null ? 0 : Double.parseDouble(lng));
        base.addProperty("city_id", city == null || city.isEmpty() ? 0 : Integer.parseInt(city));
        JsonObject poi = new JsonObject();
        poi.add("base_info", base);
        poi.add("extend_info", new JsonObject());
        return poi;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            out.add(o);
        }
        return out;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("errno", 0);
        o.addProperty("errmsg", "ok");
        return o;
    }

    private static JsonObject error(int errno, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("errmsg", message);
        return o;
    }
}
