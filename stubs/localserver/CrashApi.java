/*
 * Stand-in for the crash-loop servers: /crash/launch_detect/ takes a report of
 * crashing starts (form fields, "boot_time" among them) and /crash/launch_upload/ a crash record
 * file (the request body). Each is kept in arrival order and answered with its number.
 */
package localserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CrashApi implements LocalServer.Handler {

    public static final String PREFIX = "/crash/";

    private static final List<Map<String, String>> REPORTS = new ArrayList<>();
    private static final List<byte[]> UPLOADS = new ArrayList<>();

    @Override
    public String handle(LocalServer.Request request) throws IOException {
        try {
            JSONObject answer = new JSONObject();
            synchronized (CrashApi.class) {
                if (request.path.startsWith(PREFIX + "launch_detect")) {
                    if (!request.params.containsKey("boot_time")) {
                        return answer.put("errno", 400).put("errmsg", "no boot_time").toString();
                    }
                    REPORTS.add(new LinkedHashMap<>(request.params));
                    return answer.put("errno", 0).put("report", REPORTS.size()).toString();
                }
                if (request.path.startsWith(PREFIX + "launch_upload")) {
                    if (request.raw.length == 0) {
                        return answer.put("errno", 400).put("errmsg", "empty file").toString();
                    }
                    UPLOADS.add(request.raw);
                    return answer.put("errno", 0).put("upload", UPLOADS.size()).put("size", request.raw.length).toString();
                }
                return answer.put("errno", 404).put("errmsg", "no such api").toString();
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The crashing-start reports received so far. */
    public static synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(REPORTS);
    }

    /** The crash record files received so far. */
    public static synchronized List<byte[]> uploads() {
        return new ArrayList<>(UPLOADS);
    }
}
