/*
 * Stand-in for the toggle (Apollo) server: /api/v1/toggles answers the toggles of the
 * requested namespace from data/apollo.json, with the toggles a test's own call has set in place of
 * the data's.
 */
package localserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public final class ApolloApi implements LocalServer.Handler {

    private static final java.util.Map<String, JSONObject> SET = new java.util.concurrent.ConcurrentHashMap<>();

    /** A test's own toggle for the namespace, answered until {@link #reset}. */
    public static void setToggle(String namespace, String name, JSONObject toggle) {
        SET.put(namespace + "/" + name, toggle);
    }

    public static void reset() {
        SET.clear();
    }

    @Override
    public String handle(LocalServer.Request request) throws IOException {
        try {
            // "{base}" in a toggle's value is this server (bundle addresses)
            JSONObject all = new JSONObject(LocalServer.data("apollo.json").replace("{base}", LocalServer.base()));
            String namespace = request.param("ns", "");
            JSONObject answer = new JSONObject();
            if (!all.has(namespace)) {
                answer.put("errno", 404);
                answer.put("errmsg", "unknown namespace " + namespace);
                return answer.toString();
            }
            // A toggle listing "uids" is on only for those users (the fetch names its uid)
            JSONObject toggles = all.getJSONObject(namespace);
            for (java.util.Map.Entry<String, JSONObject> set : SET.entrySet()) {
                if (set.getKey().startsWith(namespace + "/")) {
                    toggles.put(set.getKey().substring(namespace.length() + 1), set.getValue());
                }
            }
            for (java.util.Iterator<String> names = toggles.keys(); names.hasNext(); ) {
                JSONObject toggle = toggles.optJSONObject(names.next());
                if (toggle != null && toggle.has("uids")
                        && !toggle.getJSONArray("uids").toString().contains("\"" + request.param("uid", "") + "\"")) {
                    toggle.put("allow", 0);
                }
            }
            answer.put("errno", 0);
            answer.put("toggles", all.getJSONObject(namespace));
            return answer.toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
