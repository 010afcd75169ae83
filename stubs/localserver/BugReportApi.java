/*
 * Stand-in for the bug reporter's backends: the image service
 * (/dcms/api/image/uploadImage, a multipart "File" part) keeps each picture and answers its URL
 * under this server; the experience report (.../experienceReport, JSON) is kept when its
 * screenshot_url is a picture uploaded here, in the gateway envelope OilParseResponse reads;
 * a report naming any other picture is refused (status 400). The tool check (.../showExperienceTool)
 * sends nothing of the user, so it always answers that the tool is served; who may use
 * it is the Apollo toggle's tester list (bug_report_switch in data/apollo.json).
 */
package localserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BugReportApi implements LocalServer.Handler {

    public static final String IMAGE_PATH = "/dcms/api/image/uploadImage";
    public static final String REPORT_PREFIX = "/automarket-fe-cdx-platform-n";

    private static final Map<String, Integer> IMAGES = new LinkedHashMap<>();
    private static final List<JSONObject> REPORTS = new ArrayList<>();

    /** The reports kept so far. */
    public static synchronized List<JSONObject> reports() {
        return new ArrayList<>(REPORTS);
    }

    @Override
    public String handle(LocalServer.Request request) throws IOException {
        try {
            synchronized (BugReportApi.class) {
                if (request.path.equals(IMAGE_PATH)) {
                    if (!request.body.contains("name=\"File\"; filename=")) {
                        return new JSONObject().put("errno", 400).put("errmsg", "no File part").toString();
                    }
                    String url = LocalServer.base() + "/dcms/image/" + (IMAGES.size() + 1) + ".png";
                    IMAGES.put(url, request.raw.length);
                    return new JSONObject().put("errno", 0).put("data", new JSONObject().put("url", url)).toString();
                }
                if (request.path.endsWith("/showExperienceTool")) {
                    return envelope(10000, "success", true);
                }
                if (request.path.endsWith("/experienceReport")) {
                    JSONObject report = new JSONObject(request.body.isEmpty() ? "{}" : request.body);
                    if (!IMAGES.containsKey(report.optString("screenshot_url"))) {
                        return envelope(400, "unknown screenshot", false);
                    }
                    REPORTS.add(report);
                    return envelope(10000, "success", true);
                }
                return envelope(404, "no such api", false);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static String envelope(int status, String msg, boolean success) throws JSONException {
        return new JSONObject().put("status", status).put("code", String.valueOf(status)).put("msg", msg)
                .put("success", success).put("data", JSONObject.NULL).toString();
    }
}
