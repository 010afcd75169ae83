/*
 * Stand-in for the face check gateway: the guide (may this token's user be checked) and the face
 * vendor's licence server, which always refuses a licence (code 100001), so liveness never
 * starts.
 */
package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.atomic.AtomicInteger;

public final class FaceApi implements LocalServer.Handler {

    public static final String PREFIX = "/dd_face_";

    private static final AtomicInteger LICENCE_REQUESTS = new AtomicInteger();

    /** How many licences were asked for since the server started. */
    public static int licenceRequests() {
        return LICENCE_REQUESTS.get();
    }

    @Override
    public String handle(LocalServer.Request request) {
        JsonObject body = request.body.isEmpty() ? new JsonObject()
                : JsonParser.parseString(request.body).getAsJsonObject();
        String api = request.path.substring(1);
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
