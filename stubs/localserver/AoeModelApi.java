/*
 * Stand-in for the AoE model server: models are the folders of
 * stubs/localserver/data/aoe (model.config with the model's version, and its model file).
 * GET /aoe/model/check?model=DIR answers the newest version with its zip's URL, size and MD5;
 * GET /aoe/model/zip/DIR.zip is the folder as a zip (top folder DIR).
 */
package localserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class AoeModelApi implements LocalServer.Handler {

    static final String PREFIX = "/aoe/model/check";
    static final String ZIP_PREFIX = "/aoe/model/zip/";

    private static final Path ROOT = Paths.get("stubs", "localserver", "data", "aoe");

    @Override
    public String handle(LocalServer.Request request) throws IOException {
        try {
            JSONObject answer = new JSONObject();
            Path dir = model(request.param("model", ""));
            if (dir == null) {
                answer.put("errno", 404);
                return answer.toString();
            }
            JSONObject config = new JSONObject(new String(Files.readAllBytes(dir.resolve("model.config")), StandardCharsets.UTF_8));
            byte[] zip = zip(dir);
            JSONObject data = new JSONObject();
            data.put("version", config.getString("version"));
            data.put("upgradeUrl", LocalServer.base() + ZIP_PREFIX + dir.getFileName() + ".zip");
            data.put("size", zip.length);
            data.put("sign", UpgradeApi.md5(zip));
            answer.put("errno", 0);
            answer.put("data", data);
            return answer.toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static Path model(String name) {
        Path dir = ROOT.resolve(name).normalize();
        return !name.isEmpty() && dir.startsWith(ROOT) && Files.isRegularFile(dir.resolve("model.config")) ? dir : null;
    }

    /** The model folder as a zip under its own name, entries sorted and undated. */
    private static byte[] zip(Path dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes); Stream<Path> files = Files.list(dir)) {
            for (Path file : files.sorted().collect(Collectors.toList())) {
                ZipEntry entry = new ZipEntry(dir.getFileName() + "/" + file.getFileName());
                entry.setTime(0);
                out.putNextEntry(entry);
                out.write(Files.readAllBytes(file));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** GET /aoe/model/zip/DIR.zip */
    static final class Zips implements LocalServer.RawHandler {
        @Override
        public byte[] handleRaw(LocalServer.Request request) throws IOException {
            String name = request.path.substring(ZIP_PREFIX.length());
            Path dir = name.endsWith(".zip") ? model(name.substring(0, name.length() - 4)) : null;
            return dir == null ? null : zip(dir);
        }
    }
}
