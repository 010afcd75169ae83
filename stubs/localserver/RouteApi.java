/*
 * Stand-in for the navigation route server: a driving route from the request's
 * points, "from", "via" (';'-separated) and "to" (each "lat,lng"), as the straight segments
 * between them; its length is the sum of the segments' great-circle lengths, its time that length
 * at 40 km/h, its id taken from its points. A missing end answers errno 20001.
 */
package localserver;

import java.util.ArrayList;
import java.util.List;

public final class RouteApi implements LocalServer.Handler {
    public static final String PATH = "/navi/v1/driver/route/";
    private static final double SPEED_MPS = 40 / 3.6;

    @Override
    public String handle(LocalServer.Request request) {
        List<double[]> points = new ArrayList<>();
        double[] from = point(request.param("from", ""));
        double[] to = point(request.param("to", ""));
        if (from == null || to == null) {
            return "{\"errno\":20001,\"errmsg\":\"route needs from and to\"}";
        }
        points.add(from);
        for (String via : request.param("via", "").split(";")) {
            double[] p = point(via);
            if (p != null) {
                points.add(p);
            }
        }
        points.add(to);
        double length = 0;
        StringBuilder json = new StringBuilder();
        long id = 17;
        for (int i = 0; i < points.size(); i++) {
            double[] p = points.get(i);
            if (i > 0) {
                length += 1000 * StationApi.distanceKm(points.get(i - 1)[0], points.get(i - 1)[1], p[0], p[1]);
                json.append(',');
            }
            json.append('[').append(p[0]).append(',').append(p[1]).append(']');
            id = 31 * id + Math.round(p[0] * 1e5) * 7 + Math.round(p[1] * 1e5);
        }
        return "{\"errno\":0,\"routes\":[{\"routeId\":\"" + (Math.abs(id) % 1000000000L)
                + "\",\"distance\":" + Math.round(length) + ",\"eta\":" + Math.round(length / SPEED_MPS)
                + ",\"points\":[" + json + "]}]}";
    }

    private static double[] point(String text) {
        String[] parts = text.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
