/*
 * Stand-in for the sign server (withholding / password-free pay per channel). Every channel is
 * unsigned: a sign request hands out the channel's sign page, but the state turns signed only when
 * a test's own call reports the channel's sign result (signResult), as the channel's notification
 * would. Cancelling an unsigned channel is refused (errno 10601).
 */
package localserver;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class SignApi implements LocalServer.Handler {

    public static final String PREFIX = "/web_wallet/passenger/";

    private static final Set<String> SIGNED = new HashSet<>();

    /** A channel's sign result for the user of the token. */
    public static synchronized void signResult(String token, int channelId, boolean signed) {
        if (signed) {
            SIGNED.add(token + "#" + channelId);
        } else {
            SIGNED.remove(token + "#" + channelId);
        }
    }

    public static synchronized boolean isSigned(String token, int channelId) {
        return SIGNED.contains(token + "#" + channelId);
    }

    public static synchronized void reset() {
        SIGNED.clear();
    }

    @Override
    public String handle(LocalServer.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        String token = request.param("token", "");
        int channel;
        try {
            channel = Integer.parseInt(request.param("channel_id", "0"));
        } catch (NumberFormatException e) {
            channel = 0;
        }
        if (token.isEmpty()) {
            answer.put("errno", 101);
            answer.put("errmsg", "not logged in");
            return new Gson().toJson(answer);
        }
        String name = request.path.substring(PREFIX.length());
        switch (name) {
            case "withholdSign":
                if (isSigned(token, channel)) {
                    answer.put("errno", 10608);
                    answer.put("errmsg", "already signed");
                } else {
                    String page = LocalServer.base() + "/sign/page?channel_id=" + channel;
                    answer.put("errno", 0);
                    answer.put("errmsg", "ok");
                    answer.put("sign_url", page);
                    answer.put("new_sign_url", page);
                    answer.put("polling_times", 2);
                    answer.put("polling_frequency", 5);
                }
                break;
            case "withholdPollingQuery":
                answer.put("errno", 0);
                answer.put("errmsg", "ok");
                answer.put("sign_status", isSigned(token, channel) ? 1 : 0);
                break;
            case "withholdCancel":
                if (isSigned(token, channel)) {
                    signResult(token, channel, false);
                    answer.put("errno", 0);
                    answer.put("errmsg", "ok");
                    answer.put("hint_msg", "Password-free pay is off");
                } else {
                    answer.put("errno", 10601);
                    answer.put("errmsg", "not signed");
                }
                break;
            default:
                answer.put("errno", 404);
                answer.put("errmsg", "unknown sign api " + name);
        }
        return new Gson().toJson(answer);
    }
}
