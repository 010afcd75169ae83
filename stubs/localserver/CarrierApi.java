/*
 * Stand-in for the carriers' one-key token service: hands out a one-time token for a line
 * number; the sign-in service (LoginApi) redeems it for that number.
 */
package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class CarrierApi implements LocalServer.Handler {

    public static final String PREFIX = "/carrier/v1/";

    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    /** The line number of a token, once; null for a token it never handed out or already used. */
    public static String redeem(String token) {
        return token == null ? null : TOKENS.remove(token);
    }

    @Override
    public String handle(LocalServer.Request request) {
        JsonObject out = new JsonObject();
        JsonObject body = request.body.isEmpty() ? new JsonObject()
                : JsonParser.parseString(request.body).getAsJsonObject();
        String cell = body.has("cell") ? body.get("cell").getAsString() : "";
        if (!request.path.equals(PREFIX + "token") || !cell.matches("1\\d{10}")) {
            out.addProperty("code", 103);
            out.addProperty("msg", "无法识别本机号码");
            return out.toString();
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, cell);
        out.addProperty("code", 0);
        out.addProperty("token", token);
        return out.toString();
    }
}
