package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * Stand-in for the self-driving campaign ("Nemo") server. /v1/activity/show answers
 * the home page's campaigns of data/home_acts.json that run in the request's city ("cityID"; a
 * campaign without "cities" runs everywhere): the bottom panels and the popup, each without its
 * city list. /v1/activity/messagepush takes the page's operation events.
 */
public class NemoApi implements LocalServer.Handler {
    public static final String PREFIX = "/v1/activity/";

    @Override
    public String handle(LocalServer.Request request) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", 0);
        reply.addProperty("msg", "ok");
        if (!request.path.startsWith(PREFIX + "show")) {
            return reply.toString();
        }
        String p = request.param("p", request.body.trim().startsWith("{") ? request.body : "{}");
        JsonObject query = JsonParser.parseString(p).getAsJsonObject();
        int city = query.has("cityID") ? query.get("cityID").getAsInt() : 0;
        JsonObject acts = JsonParser.parseString(LocalServer.data("home_acts.json")).getAsJsonObject();
        JsonArray bottom = new JsonArray();
        for (JsonElement panel : acts.getAsJsonArray("bottomActPannels")) {
            if (runsIn(panel.getAsJsonObject(), city)) {
                bottom.add(withoutCities(panel.getAsJsonObject()));
            }
        }
        reply.add("bottomActPannels", bottom);
        JsonObject popup = acts.getAsJsonObject("popupActPannel");
        if (popup != null && runsIn(popup, city)) {
            reply.add("popupActPannel", withoutCities(popup));
        }
        return reply.toString();
    }

    private static boolean runsIn(JsonObject campaign, int city) {
        if (!campaign.has("cities")) {
            return true;
        }
        for (JsonElement c : campaign.getAsJsonArray("cities")) {
            if (c.getAsInt() == city) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject withoutCities(JsonObject campaign) {
        JsonObject copy = campaign.deepCopy();
        copy.remove("cities");
        return copy;
    }
}
