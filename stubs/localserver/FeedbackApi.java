/*
 * Stand-in for the feedback (afanty) collection server: /afanty/feedback takes one
 * record as JSON and answers its record id and feedback type, or errno 400 for a body that is
 * not a record.
 */
package localserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public final class FeedbackApi implements LocalServer.Handler {

    @Override
    public String handle(LocalServer.Request request) throws IOException {
        try {
            JSONObject answer = new JSONObject();
            JSONObject record;
            try {
                record = new JSONObject(request.body);
            } catch (JSONException e) {
                answer.put("errno", 400);
                answer.put("errmsg", "not a record");
                return answer.toString();
            }
            answer.put("errno", 0);
            answer.put("rid", record.optString("rid"));
            answer.put("ft", record.optString("ft"));
            return answer.toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
