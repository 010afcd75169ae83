/*
 * Stand-in for the speech statistics server: /ttsrec takes the form field "record",
 * a JSON array of daily reports, and answers err_no "0" with the number of reports, or "1" when
 * the field is missing or not an array.
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public final class TtsStatsApi implements LocalServer.Handler {

    @Override
    public String handle(LocalServer.Request request) throws IOException {
        try {
            JSONObject answer = new JSONObject();
            JSONArray reports;
            try {
                reports = new JSONArray(request.param("record", ""));
            } catch (JSONException e) {
                answer.put("err_no", "1");
                answer.put("err_msg", "record is not a list of reports");
                return answer.toString();
            }
            answer.put("err_no", "0");
            answer.put("count", reports.length());
            return answer.toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
