/*
 * Stand-in for the network-location backend: /loc/nlp takes the location SDK's
 * request (scanned Wi-Fi access points with their signal levels) and answers the signal-weighted
 * centre of the access points data/wifi_aps.json knows (GCJ-02), with an accuracy from their
 * spread; ret_code 1 with no location when it knows none of them, 400 for a body that is not JSON.
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public final class NlpApi implements LocalServer.Handler {

    public static final String PATH = "/loc/nlp";

    @Override
    public String handle(LocalServer.Request request) throws IOException {
        try {
            JSONObject body;
            try {
                body = new JSONObject(request.body);
            } catch (JSONException e) {
                return new JSONObject().put("ret_code", 400).toString();
            }
            JSONObject known = new JSONObject(LocalServer.data("wifi_aps.json"));
            JSONArray wifis = body.optJSONArray("wifis");
            double sumW = 0;
            double lon = 0;
            double lat = 0;
            int matched = 0;
            JSONArray hits = new JSONArray();
            for (int i = 0; wifis != null && i < wifis.length(); i++) {
                JSONObject wifi = wifis.getJSONObject(i);
                JSONObject ap = known.optJSONObject(wifi.optString("mac").toLowerCase());
                if (ap == null) {
                    continue;
                }
                double w = Math.pow(10, wifi.optInt("level", -90) / 20.0);
                sumW += w;
                lon += w * ap.getDouble("lon_gcj");
                lat += w * ap.getDouble("lat_gcj");
                matched++;
                hits.put(ap);
            }
            JSONObject answer = new JSONObject();
            if (matched == 0) {
                return answer.put("ret_code", 1).put("locations", new JSONArray()).toString();
            }
            lon /= sumW;
            lat /= sumW;
            double spread = 0;
            for (int i = 0; i < hits.length(); i++) {
                JSONObject ap = hits.getJSONObject(i);
                double dLat = (ap.getDouble("lat_gcj") - lat) * 111320;
                double dLon = (ap.getDouble("lon_gcj") - lon) * 111320 * Math.cos(Math.toRadians(lat));
                spread = Math.max(spread, Math.sqrt(dLat * dLat + dLon * dLon));
            }
            JSONObject location = new JSONObject().put("lon_gcj", lon).put("lat_gcj", lat)
                    .put("accuracy", Math.max(30, spread)).put("confidence", Math.min(1.0, matched / 3.0));
            return answer.put("ret_code", 0).put("locations", new JSONArray().put(location)).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
