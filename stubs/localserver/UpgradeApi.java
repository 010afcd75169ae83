/*
 * Stand-in for the app upgrade server: the upgrade switch (/muse/cube/v1) and the
 * version check (/muse/update/v2), which offers the version of data/upgrade.json when the
 * request's version_code is lower, with the package's URL, size and MD5.
 */
package localserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class UpgradeApi implements LocalServer.Handler {

    @Override
    public String handle(LocalServer.Request request) throws IOException {
        try {
            return answer(request);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static String answer(LocalServer.Request request) throws IOException, JSONException {
        JSONObject config = new JSONObject(LocalServer.data("upgrade.json"));
        JSONObject data = new JSONObject();
        if (request.path.startsWith("/muse/cube/")) {
            data.put("update", config.optBoolean("switch_on"));
            data.put("interval", config.optInt("interval"));
            return answer(0, "", data);
        }
        if (!request.path.startsWith("/muse/update/")) {
            return answer(404, "no such path", data);
        }
        int current;
        try {
            current = Integer.parseInt(request.param("version_code", ""));
        } catch (NumberFormatException e) {
            return answer(1001, "version_code missing", data);
        }
        boolean newer = config.optInt("version_code") > current;
        data.put("need_update", newer);
        if (newer) {
            byte[] apk = LocalServer.data(config.getString("apk_file")).getBytes(StandardCharsets.UTF_8);
            data.put("version", config.optString("version"));
            data.put("version_code", config.optInt("version_code"));
            data.put("version_id", config.optInt("version_id"));
            data.put("task_id", config.optInt("task_id"));
            data.put("is_force", config.optBoolean("is_force"));
            data.put("abn_title", config.optString("title"));
            data.put("abn_content", config.optString("content"));
            data.put("abn_update", config.optString("update_button"));
            data.put("abn_ignore", config.optString("ignore_button"));
            data.put("update_url", LocalServer.base() + "/files/" + config.getString("apk_file"));
            data.put("package_size", apk.length);
            data.put("package_md5", md5(apk));
            data.put("update_type", 1);
        }
        return answer(0, "", data);
    }

    private static String answer(int errNo, String errMsg, JSONObject data) throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("err_no", errNo);
        answer.put("err_msg", errMsg);
        answer.put("data", data);
        return answer.toString();
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
