/*
 * Stand-in for the HTTP-DNS server that Lolly asks (GET /d?dn=a,b): answers each asked host that
 * data/httpdns.json knows with its addresses and the ttl, as {"list":[{"host","ips","ttl"}]}.
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public final class HttpDnsApi implements LocalServer.Handler {

    public static final String PREFIX = "/d";

    @Override
    public String handle(LocalServer.Request request) throws IOException {
        try {
            return answer(request);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static String answer(LocalServer.Request request) throws IOException, JSONException {
        JSONObject data = new JSONObject(LocalServer.data("httpdns.json"));
        JSONObject hosts = data.getJSONObject("hosts");
        JSONArray list = new JSONArray();
        String asked = request.params.getOrDefault("dn", "");
        for (String host : asked.split(",")) {
            JSONArray ips = hosts.optJSONArray(host.trim());
            if (ips != null) {
                list.put(new JSONObject().put("host", host.trim()).put("ips", ips)
                        .put("ttl", data.getInt("ttl")));
            }
        }
        return new JSONObject().put("list", list).toString();
    }
}
