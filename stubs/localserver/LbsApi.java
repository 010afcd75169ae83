/*
 * Stand-in for the city-by-coordinate service: /am/base/location/city/coord answers
 * the city of data/cities.json nearest to the request's lat/lng, as {"errno":0,"data":[city]}, or
 * errno 400 when a coordinate is missing or not a number.
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public final class LbsApi implements LocalServer.Handler {

    public static final String PATH = "/am/base/location/city/coord";

    @Override
    public String handle(LocalServer.Request request) throws IOException {
        try {
            JSONObject answer = new JSONObject();
            double lat;
            double lng;
            try {
                lat = Double.parseDouble(request.param("lat", ""));
                lng = Double.parseDouble(request.param("lng", ""));
            } catch (NumberFormatException e) {
                return answer.put("errno", 400).put("errmsg", "lat and lng are needed").toString();
            }
            JSONArray cities = new JSONArray(LocalServer.data("cities.json"));
            JSONObject nearest = null;
            double best = Double.MAX_VALUE;
            for (int i = 0; i < cities.length(); i++) {
                JSONObject city = cities.getJSONObject(i);
                double dLat = city.getDouble("lat") - lat;
                double dLng = (city.getDouble("lng") - lng) * Math.cos(Math.toRadians(lat));
                double d = dLat * dLat + dLng * dLng;
                if (d < best) {
                    best = d;
                    nearest = city;
                }
            }
            JSONArray data = new JSONArray();
            if (nearest != null) {
                data.put(new JSONObject().put("cityId", nearest.getString("cityId"))
                        .put("amCityId", nearest.getString("amCityId"))
                        .put("cityDesc", nearest.getString("cityDesc")));
            }
            return answer.put("errno", 0).put("errmsg", "").put("data", data).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
