/*
 * Stand-in for the front-end message queue (POST /fe-mq/common-pub with topic, key and body, the
 * app's page error reports): keeps each published message in order per topic and answers its
 * offset in the topic, {"status":10000,"code":"10000","success":true,"data":{"topic","offset"}}.
 * A message without topic or body is refused.
 */
package localserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FeMqApi implements LocalServer.Handler {

    public static final String PATH = "/fe-mq/common-pub";

    private static final Map<String, List<JSONObject>> TOPICS = new LinkedHashMap<>();

    /** The messages published on a topic so far, oldest first. */
    public static synchronized List<JSONObject> messages(String topic) {
        return new ArrayList<>(TOPICS.getOrDefault(topic, new ArrayList<>()));
    }

    @Override
    public String handle(LocalServer.Request request) throws IOException {
        try {
            JSONObject in = new JSONObject();
            for (Map.Entry<String, String> p : request.params.entrySet()) {
                in.put(p.getKey(), p.getValue());
            }
            if (request.body != null && request.body.trim().startsWith("{")) {
                JSONObject json = new JSONObject(request.body.trim());
                for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    in.put(key, json.get(key));
                }
            }
            String topic = in.optString("topic");
            if (topic.isEmpty() || in.optString("body").isEmpty()) {
                return new JSONObject().put("status", 400).put("code", "400").put("success", false)
                        .put("msg", "topic and body are required").toString();
            }
            int offset;
            synchronized (FeMqApi.class) {
                List<JSONObject> messages = TOPICS.computeIfAbsent(topic, t -> new ArrayList<>());
                messages.add(new JSONObject().put("key", in.optString("key")).put("body", in.optString("body")));
                offset = messages.size() - 1;
            }
            return new JSONObject().put("status", 10000).put("code", "10000").put("msg", "success")
                    .put("success", true).put("data", new JSONObject().put("topic", topic).put("offset", offset))
                    .toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
