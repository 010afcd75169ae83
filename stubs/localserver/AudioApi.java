/*
 * Stand-in for the audio recorder's backend: /audio/words takes the sensitive words
 * heard during an order (a JSON array string in the form field "words"; the user's token and the
 * order ids in the query), keeps each report in arrival order and answers the number of words;
 * a report without a token or whose words are not an array is refused.
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AudioApi implements LocalServer.Handler {

    public static final String PREFIX = "/audio/";

    private static final List<Map<String, String>> WORDS = new ArrayList<>();

    @Override
    public String handle(LocalServer.Request request) throws IOException {
        try {
            JSONObject answer = new JSONObject();
            if (!request.path.startsWith(PREFIX + "words")) {
                return answer.put("errno", 404).put("errmsg", "no such api").toString();
            }
            if (request.param("token", null) == null) {
                return answer.put("errno", 1).put("errmsg", "no token").toString();
            }
            int count;
            try {
                count = new JSONArray(request.param("words", "")).length();
            } catch (JSONException e) {
                return answer.put("errno", 1).put("errmsg", "words is not an array").toString();
            }
            synchronized (AudioApi.class) {
                WORDS.add(new LinkedHashMap<>(request.params));
            }
            return answer.put("errno", 0).put("errmsg", "ok").put("count", count).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The word reports received so far (query and form fields). */
    public static synchronized List<Map<String, String>> words() {
        return new ArrayList<>(WORDS);
    }
}
