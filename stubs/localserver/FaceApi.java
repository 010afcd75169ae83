/*
 * Stand-in for the face check gateway: the guide (may this token's user be checked), the face
 * vendor's licence server, which always refuses a licence (code 100001), so liveness never
 * starts, and the appeal material upload (a token and at least one photo, kept per session).
 */
package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FaceApi implements LocalServer.Handler {

    public static final String PREFIX = "/dd_face_";
    /** Where the appeal upload goes: the gateway path before the api name. */
    public static final String GATEWAY_PREFIX = "/sec/risk-gateway/common/dd_face_";

    private static final Pattern PART = Pattern.compile(
            "Content-Disposition: form-data; name=\"([^\"]*)\"(; filename=\"[^\"]*\")?\r\n(?:Content-Type: [^\r]*\r\n)?\r\n([^\r]*)");
    private static final Map<String, Integer> APPEAL_PHOTOS = new ConcurrentHashMap<>();

    /** How many photos the last appeal of the session carried, or null. */
    public static Integer appealPhotos(String sessionId) {
        return APPEAL_PHOTOS.get(sessionId);
    }

    private static final AtomicInteger LICENCE_REQUESTS = new AtomicInteger();

    /** How many licences were asked for since the server started. */
    public static int licenceRequests() {
        return LICENCE_REQUESTS.get();
    }

    @Override
    public String handle(LocalServer.Request request) {
        String api = request.path.substring(request.path.lastIndexOf('/') + 1);
        if (api.equals("dd_face_appeal_material_submit")) {
            return envelope(0, "", appeal(request.body)).toString();
        }
        JsonObject body = request.body.isEmpty() ? new JsonObject()
                : JsonParser.parseString(request.body).getAsJsonObject();
        JsonObject data = new JsonObject();
        switch (api) {
            case "dd_face_guide":
                guide(body, data);
                break;
            case "dd_face_faceplus_sdk_auth":
                LICENCE_REQUESTS.incrementAndGet();
                data.addProperty("code", 100001);
                data.addProperty("subCode", 1001);
                data.addProperty("message", "licence refused");
                break;
            default:
                return envelope(404, "unknown api " + api, null).toString();
        }
        return envelope(0, "", data).toString();
    }

    private static JsonObject appeal(String multipart) {
        Matcher m = PART.matcher(multipart);
        String token = "";
        String sessionId = "";
        int photos = 0;
        while (m.find()) {
            if (m.group(2) != null) {
                photos++;
            } else if (m.group(1).equals("token")) {
                token = m.group(3);
            } else if (m.group(1).equals("sessionId")) {
                sessionId = m.group(3);
            }
        }
        JsonObject data = new JsonObject();
        if (token.isEmpty()) {
            data.addProperty("code", 100002);
            data.addProperty("message", "请先登录");
        } else if (photos == 0) {
            data.addProperty("code", 100001);
            data.addProperty("message", "请上传照片");
        } else {
            APPEAL_PHOTOS.put(sessionId, photos);
            JsonObject result = new JsonObject();
            result.addProperty("status", 2);
            data.addProperty("code", 100000);
            data.addProperty("message", "");
            data.add("result", result);
        }
        return data;
    }

    private static void guide(JsonObject body, JsonObject data) {
        String token = body.has("token") ? body.get("token").getAsString() : "";
        JsonObject result = new JsonObject();
        result.addProperty("show_guide_page", false);
        if (token.isEmpty()) {
            data.addProperty("code", 100002);
            data.addProperty("message", "请先登录");
        } else {
            data.addProperty("code", 100000);
            data.addProperty("message", "");
        }
        data.add("result", result);
    }

    private static JsonObject envelope(int apiCode, String apiMsg, JsonObject data) {
        JsonObject out = new JsonObject();
        out.addProperty("apiCode", apiCode);
        out.addProperty("apiMsg", apiMsg);
        if (data != null) {
            out.add("data", data);
        }
        return out;
    }
}
