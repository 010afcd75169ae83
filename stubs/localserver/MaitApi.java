/*
 * Stand-in for the bundle (Mait) backends: the upload service that turns bundle keys into
 * download URLs, and the CDN that serves bundle zips and bundle configs from
 * stubs/localserver/data/mait/{files,config}.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MaitApi implements LocalServer.Handler {

    private static final Path ROOT = Paths.get("stubs", "localserver", "data", "mait");

    /** POST /upload/getPublicUrls.node {"urls":[key...],"channel":..} -> {"code":0,"msg":[url...]}; unknown keys get no URL. */
    @Override
    public String handle(LocalServer.Request request) {
        JsonObject body = new Gson().fromJson(request.body, JsonObject.class);
        List<String> urls = new ArrayList<>();
        JsonArray keys = body == null || !body.has("urls") ? new JsonArray() : body.getAsJsonArray("urls");
        for (JsonElement key : keys) {
            Path file = file("files", key.getAsString());
            if (file != null && Files.isRegularFile(file)) {
                urls.add(LocalServer.base() + "/mait/files/" + key.getAsString());
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", urls.isEmpty() ? 404 : 0);
        answer.put("msg", urls);
        return new Gson().toJson(answer);
    }

    private static Path file(String folder, String name) {
        Path dir = ROOT.resolve(folder).normalize();
        Path file = dir.resolve(name).normalize();
        return file.startsWith(dir) ? file : null;
    }

    /** GET /mait/files/KEY (bundle zip) and /mait/config/NAME.json (bundle config). */
    static final class BundleFiles implements LocalServer.RawHandler {
        @Override
        public byte[] handleRaw(LocalServer.Request request) throws IOException {
            String rest = request.path.substring("/mait/".length());
            int slash = rest.indexOf('/');
            if (slash < 0) {
                return null;
            }
            Path file = file(rest.substring(0, slash), rest.substring(slash + 1));
            return file != null && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        }
    }
}
