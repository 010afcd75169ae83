package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Locale;

/**
 * The voice assistant's server (/voiceassist/...): turns a recognized sentence into an action
 * (the place it names from poi_places.json, nearest to the driver; brightness, volume, quit; a
 * search for words it cannot place; else a chat reply), and sends the listening examples and tips
 * bubble of a page from data/voice_assist_tips.json.
 */
public class VoiceAssistApi implements LocalServer.Handler {
    public static final String PREFIX = "/voiceassist/";
    private static final String[] GO_TO = {"导航去", "导航到", "我要去", "去", "navigate to ", "go to "};

    private JsonArray places;

    @Override
    public synchronized String handle(LocalServer.Request request) throws IOException {
        JsonObject body = request.body.isEmpty() ? new JsonObject()
                : JsonParser.parseString(request.body).getAsJsonObject();
        String page = text(body, "cur_page", request.param("curPage", ""));
        JsonObject answer = new JsonObject();
        switch (request.path.substring(PREFIX.length())) {
            case "action":
                if ("navi_page".equals(page) && destination(text(body, "raw_text", "")) != null) {
                    return replaceDestination(destination(text(body, "raw_text", "")), number(body, "driver_loc_lat"),
                            number(body, "driver_loc_lng")).toString();
                }
                return action(text(body, "raw_text", ""), number(body, "driver_loc_lat"),
                        number(body, "driver_loc_lng")).toString();
            case "readytolistening": {
                answer.add("texts", tips("listening", page));
                return answer.toString();
            }
            case "tipsbubble": {
                JsonArray texts = new JsonArray();
                for (JsonElement text : tips("bubble", page)) {
                    JsonObject tip = new JsonObject();
                    tip.add("text", text);
                    texts.add(tip);
                }
                answer.add("texts", texts);
                return answer.toString();
            }
            default:
                return "{}";
        }
    }

    /** The page's texts of one kind from data/voice_assist_tips.json, or the kind's default ones. */
    private static JsonArray tips(String kind, String page) throws IOException {
        JsonObject pages = JsonParser.parseString(LocalServer.data("voice_assist_tips.json")).getAsJsonObject()
                .getAsJsonObject(kind);
        return pages.has(page) ? pages.getAsJsonArray(page) : pages.getAsJsonArray("default");
    }

    private JsonObject action(String raw, Double lat, Double lng) throws IOException {
        String text = raw.trim();
        String lower = text.toLowerCase(Locale.ROOT);
        JsonObject result = new JsonObject();
        JsonObject property = new JsonObject();
        if (lower.contains("亮") || lower.contains("暗") || lower.contains("bright")) {
            result.addProperty("action", "bright_change");
            property.addProperty("tag", lower.contains("暗") || lower.contains("down") ? "down" : "up");
            result.addProperty("actionSuccTts", "好的");
        } else if (lower.contains("音量") || lower.contains("volume")) {
            result.addProperty("action", "volume_change");
            property.addProperty("tag", lower.contains("小") || lower.contains("down") ? "down" : "up");
            result.addProperty("actionSuccTts", "好的");
        } else if (lower.contains("退出") || lower.contains("关闭") || lower.equals("exit")) {
            result.addProperty("action", "shutdown");
            result.addProperty("actionSuccTts", "再见");
        } else {
            String dest = destination(text);
            if (dest == null) {
                result.addProperty("action", "chat_broadcast");
                result.addProperty("actionSuccTts", "抱歉，这个我还不会");
            } else {
                JsonObject place = nearestMatch(dest, lat, lng);
                if (place == null) {
                    result.addProperty("action", "sug_func_start");
                    property.addProperty("sug_query", dest);
                    result.addProperty("actionSuccTts", "为你搜索" + dest);
                } else {
                    result.addProperty("action", "navi_func_start");
                    JsonObject poi = new JsonObject();
                    poi.add("base_info", place);
                    property.add("end_poi", poi);
                    result.addProperty("actionSuccTts", "开始导航去" + place.get("displayname").getAsString());
                }
            }
        }
        result.addProperty("action_Property", property.toString());
        result.addProperty("keep_listen", 0);
        result.addProperty("actionFailTts", "好像出问题了，请稍后再试");
        return result;
    }

    /**
     * During navigation a named place changes the destination: the places whose names hold every
     * word, nearest first (at most three), each with its distance from the driver in metres.
     */
    private JsonObject replaceDestination(String dest, Double lat, Double lng) throws IOException {
        if (places == null) {
            places = JsonParser.parseString(LocalServer.data("poi_places.json")).getAsJsonArray();
        }
        String[] words = dest.toLowerCase(Locale.ROOT).split("\\s+");
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : places) {
            JsonObject place = e.getAsJsonObject().deepCopy();
            String name = place.get("displayname").getAsString().toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                all &= name.contains(w);
            }
            if (all) {
                place.addProperty("distance", lat == null || lng == null ? 0 : metres(lat, lng,
                        place.get("lat").getAsDouble(), place.get("lng").getAsDouble()));
                found.add(place);
            }
        }
        found.sort(java.util.Comparator.comparingInt(p -> p.get("distance").getAsInt()));
        JsonObject result = new JsonObject();
        JsonArray candidates = new JsonArray();
        for (JsonObject place : found.subList(0, Math.min(3, found.size()))) {
            JsonObject poi = new JsonObject();
            poi.add("base_info", place);
            candidates.add(poi);
        }
        JsonObject property = new JsonObject();
        property.add("poiDataList", candidates);
        if (found.isEmpty()) {
            result.addProperty("action", "navi_end_replace_null");
            result.addProperty("actionSuccTts", "没有找到" + dest);
        } else if (found.size() == 1) {
            result.addProperty("action", "navi_end_replace_single");
            result.addProperty("actionSuccTts", "要把终点改为" + found.get(0).get("displayname").getAsString() + "吗");
        } else {
            result.addProperty("action", "navi_end_replace_multiple");
            result.addProperty("actionSuccTts", "找到" + candidates.size() + "个地点，请选择新的终点");
        }
        result.addProperty("action_Property", property.toString());
        result.addProperty("keep_listen", 0);
        result.addProperty("actionFailTts", "好像出问题了，请稍后再试");
        return result;
    }

    /** Metres between two points (equirectangular, enough within a city). */
    private static int metres(double lat1, double lng1, double lat2, double lng2) {
        double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return (int) Math.round(Math.hypot(x, y) * 6371000);
    }

    /** The words after "go to" and the like, or null when the sentence names no destination. */
    private static String destination(String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        for (String prefix : GO_TO) {
            int at = lower.indexOf(prefix);
            if (at >= 0 && at + prefix.length() < text.length()) {
                return text.substring(at + prefix.length()).trim();
            }
        }
        return null;
    }

    /** The place whose name holds every word, nearest to the point when it is known. */
    private JsonObject nearestMatch(String dest, Double lat, Double lng) throws IOException {
        if (places == null) {
            places = JsonParser.parseString(LocalServer.data("poi_places.json")).getAsJsonArray();
        }
        String[] words = dest.toLowerCase(Locale.ROOT).split("\\s+");
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement e : places) {
            JsonObject place = e.getAsJsonObject();
            String name = place.get("displayname").getAsString().toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                all &= name.contains(w);
            }
            if (!all) {
                continue;
            }
            double d = lat == null || lng == null ? 0 : Math.hypot(place.get("lat").getAsDouble() - lat,
                    place.get("lng").getAsDouble() - lng);
            if (best == null || d < bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best == null ? null : best.deepCopy();
    }

    private static String text(JsonObject body, String key, String fallback) {
        JsonElement v = body.get(key);
        return v == null || v.isJsonNull() ? fallback : v.getAsString();
    }

    private static Double number(JsonObject body, String key) {
        JsonElement v = body.get(key);
        if (v == null || v.isJsonNull()) {
            return null;
        }
        double d = v.getAsDouble();
        return d == 0 ? null : d;
    }
}
