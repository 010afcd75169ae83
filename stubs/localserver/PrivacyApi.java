/*
 * Stand-in for the privacy agreement server (confucius). popList answers, for the
 * asked scene (scene_str), the document data/privacy.json names for it, as scene_map and doc_map,
 * unless the signed-in user (token, by LoginApi.cellOf) has signed that document; a signed one or
 * an unknown scene gives an empty scene_map. sign records the sent doc_id for the user (ticket
 * form field); errno 101 without a signed-in user, 400 for a doc_id that no document has.
 */
package localserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PrivacyApi implements LocalServer.Handler {

    public static final String PREFIX = "/gulfstream/confucius/api/privacy/app/";

    private static final Map<String, Set<String>> SIGNED = new ConcurrentHashMap<>();

    /** The doc ids the user of this phone has signed. */
    public static Set<String> signed(String cell) {
        return new HashSet<>(SIGNED.getOrDefault(cell, new HashSet<>()));
    }

    @Override
    public String handle(LocalServer.Request request) throws IOException {
        try {
            JSONObject data = new JSONObject(LocalServer.data("privacy.json"));
            JSONObject answer = new JSONObject();
            String cell = LoginApi.cellOf(request.param("token", request.param("ticket", null)));
            if (request.path.endsWith("/popList")) {
                JSONObject scenes = new JSONObject();
                JSONObject docs = new JSONObject();
                String scene = request.param("scene_str", "");
                String key = data.getJSONObject("scenes").optString(scene, "");
                JSONObject doc = data.getJSONObject("docs").optJSONObject(key);
                if (doc != null && (cell == null || !signed(cell).contains(doc.optString("doc_id")))) {
                    scenes.put(scene, key);
                    docs.put(key, doc);
                }
                return answer.put("errno", 0).put("data", new JSONObject().put("scene_map", scenes)
                        .put("doc_map", docs)).toString();
            }
            if (request.path.endsWith("/sign")) {
                if (cell == null) {
                    return answer.put("errno", 101).put("errmsg", "not signed in").toString();
                }
                String docId = request.param("doc_id", "");
                JSONObject docs = data.getJSONObject("docs");
                for (java.util.Iterator<String> keys = docs.keys(); keys.hasNext(); ) {
                    if (docs.getJSONObject(keys.next()).optString("doc_id").equals(docId)) {
                        SIGNED.computeIfAbsent(cell, k -> ConcurrentHashMap.newKeySet()).add(docId);
                        return answer.put("errno", 0).put("errmsg", "").toString();
                    }
                }
                return answer.put("errno", 400).put("errmsg", "no such document " + docId).toString();
            }
            return answer.put("errno", 404).put("errmsg", "no such api").toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
