/*
 * Stand-in for the Thanos (Weex) bundle update service and its bundle CDN: modules are the
 * folders of stubs/localserver/data/thanos (scripts + info.conf with the module's version); a
 * module is offered when the client's installed version differs, with its zip's URL and MD5.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ThanosApi implements LocalServer.Handler {

    private static final Path ROOT = Paths.get("stubs", "localserver", "data", "thanos");

    /** GET /api/thanos/update?bundle_type=..&modules={"code":"version"} -> {"errno":0,"data":[{module_code,version,url,signature}]} */
    @Override
    public String handle(LocalServer.Request request) throws IOException {
        JsonObject installed = new Gson().fromJson(request.param("modules", "{}"), JsonObject.class);
        List<Map<String, Object>> offered = new ArrayList<>();
        for (Path dir : modules()) {
            String code = dir.getFileName().toString();
            JsonObject conf = new Gson().fromJson(new String(Files.readAllBytes(dir.resolve("info.conf")), "UTF-8"), JsonObject.class);
            String version = conf.get("version").getAsString();
            if (installed != null && installed.has(code) && version.equals(installed.get(code).getAsString())) {
                continue;
            }
            Map<String, Object> module = new LinkedHashMap<>();
            module.put("module_code", code);
            module.put("version", version);
            module.put("url", LocalServer.base() + "/thanos/bundle/" + code + ".zip");
            module.put("signature", md5(zip(dir)));
            offered.add(module);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errno", 0);
        answer.put("data", offered);
        return new Gson().toJson(answer);
    }

    private static List<Path> modules() throws IOException {
        if (!Files.isDirectory(ROOT)) {
            return new ArrayList<>();
        }
        try (Stream<Path> dirs = Files.list(ROOT)) {
            return dirs.filter(d -> Files.isRegularFile(d.resolve("info.conf"))).sorted().collect(Collectors.toList());
        }
    }

    /** The module folder as a zip, entries sorted and undated so the same files give the same bytes. */
    static byte[] zip(Path dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(dir)) {
            for (Path file : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                ZipEntry entry = new ZipEntry(dir.relativize(file).toString().replace('\\', '/'));
                entry.setTime(0);
                out.putNextEntry(entry);
                out.write(Files.readAllBytes(file));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** GET /thanos/bundle/CODE.zip */
    static final class Bundles implements LocalServer.RawHandler {
        @Override
        public byte[] handleRaw(LocalServer.Request request) throws IOException {
            String name = request.path.substring("/thanos/bundle/".length());
            if (!name.endsWith(".zip")) {
                return null;
            }
            Path dir = ROOT.resolve(name.substring(0, name.length() - ".zip".length())).normalize();
            if (!dir.startsWith(ROOT) || !Files.isRegularFile(dir.resolve("info.conf"))) {
                return null;
            }
            return zip(dir);
        }
    }
}
