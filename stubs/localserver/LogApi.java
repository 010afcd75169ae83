/*
 * Stand-in for the face SDKs' log collector: takes batches of log lines ({"jsonArray": "[...]"})
 * and keeps them per upload path.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LogApi implements LocalServer.Handler {

    public static final String PREFIX = "/sec/risk-gateway/common/dd_mask_report_sdk_data";
    /** The face session's reports (data and digital), at the face gateway's host. */
    public static final String FACE_PREFIX = "/dd_face_report_sdk_";

    private static final Map<String, List<String>> RECEIVED = new ConcurrentHashMap<>();

    /** The lines received on a path, in order. */
    public static synchronized List<String> received(String path) {
        List<String> lines = RECEIVED.get(path);
        return lines == null ? new ArrayList<String>() : new ArrayList<>(lines);
    }

    @Override
    public synchronized String handle(LocalServer.Request request) {
        JsonObject out = new JsonObject();
        JsonObject body = request.body.isEmpty() ? new JsonObject()
                : JsonParser.parseString(request.body).getAsJsonObject();
        JsonElement batch = body.has("jsonArray") ? body.get("jsonArray") : body.get("data");
        if (batch == null) {
            out.addProperty("apiCode", 400);
            out.addProperty("apiMsg", "no log lines");
            return out.toString();
        }
        JsonArray lines = batch.isJsonArray() ? batch.getAsJsonArray() : JsonParser.parseString(batch.getAsString()).getAsJsonArray();
        List<String> kept = RECEIVED.computeIfAbsent(request.path, k -> new ArrayList<>());
        for (JsonElement line : lines) {
            kept.add(line.isJsonPrimitive() ? line.getAsString() : line.toString());
        }
        out.addProperty("apiCode", 0);
        out.addProperty("apiMsg", "");
        return out.toString();
    }
}
