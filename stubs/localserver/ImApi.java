/*
 * Stand-in for the IM server: keeps the texts sent into each session (in memory, for the life of
 * the server), lists a session's messages around a message id, attaches plugin data to a stored
 * message and takes plugin message status reports.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class ImApi implements LocalServer.Handler {

    public static final String PREFIX = "/im/";

    private static final Map<Long, List<JsonObject>> SESSIONS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_MID = new AtomicLong(1);

    @Override
    public synchronized String handle(LocalServer.Request request) {
        JsonObject body = request.body.isEmpty() ? new JsonObject()
                : JsonParser.parseString(request.body).getAsJsonObject();
        switch (request.path.substring(PREFIX.length())) {
            case "send":
                return send(body.has("sid") ? body.get("sid").getAsLong() : 0, body);
            case "reply":
                JsonObject source = find(body.has("sourceMid") ? body.get("sourceMid").getAsLong() : 0);
                return source == null ? error(104, "source message not found")
                        : send(source.get("sid").getAsLong(), body);
            case "plugin":
                return plugin(body);
            case "history":
                return history(body);
            case "report":
                return report(body);
            default:
                return error(404, "no such IM api");
        }
    }

    private String send(long sid, JsonObject body) {
        String content = body.has("content") && !body.get("content").isJsonNull() ? body.get("content").getAsString() : "";
        if (sid <= 0) {
            return error(102, "invalid session");
        }
        if (content.trim().isEmpty()) {
            return error(103, "empty message");
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("mid", NEXT_MID.getAndIncrement());
        msg.addProperty("sid", sid);
        msg.addProperty("type", body.has("type") ? body.get("type").getAsInt() : 0);
        msg.addProperty("content", content);
        SESSIONS.computeIfAbsent(sid, k -> new ArrayList<>()).add(msg);
        JsonObject out = ok();
        out.add("msg", msg);
        return out.toString();
    }

    private String plugin(JsonObject body) {
        JsonObject msg = find(body.get("mid").getAsLong());
        if (msg == null || msg.get("sid").getAsLong() != body.get("sid").getAsLong()) {
            return error(104, "message not found");
        }
        msg.addProperty("plugin", body.get("plugin").getAsString());
        return ok().toString();
    }

    private String history(JsonObject body) {
        long mid = body.get("mid").getAsLong();
        int count = body.has("count") ? body.get("count").getAsInt() : -1;
        String mode = body.has("mode") ? body.get("mode").getAsString() : "SEARCH_DOWN";
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject msg : SESSIONS.getOrDefault(body.get("sid").getAsLong(), new ArrayList<>())) {
            long m = msg.get("mid").getAsLong();
            boolean in;
            switch (mode) {
                case "SEARCH_UP": in = m < mid; break;
                case "SEARCH_UP_EQUAL": in = m <= mid; break;
                case "SEARCH_DOWN_EQUAL": in = m >= mid; break;
                case "EQUAL": in = m == mid; break;
                default: in = m > mid; break;
            }
            if (in) {
                found.add(msg);
            }
        }
        if (count >= 0 && found.size() > count) {
            // Upwards the nearest older ones, downwards the nearest newer ones.
            found = mode.startsWith("SEARCH_UP") ? found.subList(found.size() - count, found.size()) : found.subList(0, count);
        }
        JsonArray msgs = new JsonArray();
        found.forEach(msgs::add);
        JsonObject out = ok();
        out.add("msgs", msgs);
        return out.toString();
    }

    private String report(JsonObject body) {
        int productId = body.has("productId") ? body.get("productId").getAsInt() : 0;
        int pluginId = body.has("pluginId") ? body.get("pluginId").getAsInt() : 0;
        if (productId <= 0 || pluginId <= 0) {
            return error(101, "invalid product or plugin");
        }
        return ok().toString();
    }

    private static JsonObject find(long mid) {
        for (List<JsonObject> session : SESSIONS.values()) {
            for (JsonObject msg : session) {
                if (msg.get("mid").getAsLong() == mid) {
                    return msg;
                }
            }
        }
        return null;
    }

    private static JsonObject ok() {
        JsonObject out = new JsonObject();
        out.addProperty("errno", 0);
        return out;
    }

    private static String error(int errno, String errmsg) {
        JsonObject out = new JsonObject();
        out.addProperty("errno", errno);
        out.addProperty("errmsg", errmsg);
        return out.toString();
    }
}
