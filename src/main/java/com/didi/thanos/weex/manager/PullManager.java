/*
 * Keeps Thanos bundle modules current. Constructing it re-registers every module directory
 * recorded in ModuleDownloadSP. forceStartPull then queues one update run on a single background
 * thread, so runs never overlap and execute in call order. A run sends the installed
 * code-to-version map to the update endpoint; for each module in the answer it downloads the zip,
 * verifies its MD5, unpacks it into a per-version directory, registers it and only then records it
 * as installed. A failure in one module is logged and the others still proceed.
 */
package com.didi.thanos.weex.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.thanos.weex.util.LogUtil;
import com.didi.thanos.weex.util.ThanosConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Asks the update service (ThanosManager's RequestOptions) which bundle modules are newer than the
 * installed ones, then downloads each zip, checks its MD5 against the answer's signature, unpacks
 * it under files/thanos/CODE/VERSION and installs it. Modules installed before are loaded when it
 * is made. Answer: {"errno":0,"data":[{"module_code","version","url","signature"}]}.
 */
class PullManager {
    private final File mRoot;
    /**
     * A single thread, so two forceStartPull calls queue one after the other and never write under
     * mRoot at the same time.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    PullManager(Context context) {
        mRoot = new File(context.getFilesDir(), "thanos");
        // An unreadable installed directory is only logged, so one broken module stops neither the
        // others from loading nor the manager from being built.
        for (Map.Entry<String, String> entry : ModuleDownloadSP.getInstalledDirs().entrySet()) {
            try {
                ThanosBundleManager.parseModuleFromDir(new File(entry.getValue()));
            } catch (Exception e) {
                LogUtil.log("installed module unreadable: " + entry.getKey(), e);
            }
        }
    }

    Future<?> forceStartPull() {
        // The returned Future lets a caller wait for the run; exceptions are caught and logged
        // inside pull, so they do not surface through it.
        return mExecutor.submit(this::pull);
    }

    private void pull() {
        try {
            ThanosManager.RequestOptions options = ThanosManager.getInstance().getRequestFactory().create();
            Uri.Builder builder = Uri.parse(options.url).buildUpon();
            if (options.params != null) {
                for (Map.Entry<String, String> param : options.params.entrySet()) {
                    builder.appendQueryParameter(param.getKey(), param.getValue());
                }
            }
            JSONObject versions = new JSONObject();
            // Example: modules a at 3 and b at 5 give a modules parameter mapping a to 3 and b to
            // 5; with nothing installed it is an empty object.
            for (String code : ModuleDownloadSP.getInstalledDirs().keySet()) {
                versions.put(code, ModuleDownloadSP.getVersion(code));
            }
            builder.appendQueryParameter("modules", versions.toString());
            JSONObject answer = new JSONObject(new String(get(builder.build().toString()), StandardCharsets.UTF_8));
            // A missing errno counts as -1, so an answer without one is treated as refused and
            // nothing is installed.
            if (answer.optInt("errno", -1) != 0) {
                LogUtil.log("thanos update refused: " + answer);
                return;
            }
            JSONArray modules = answer.optJSONArray("data");
            // A missing data array ends the loop at once; the inner try keeps one bad module from
            // stopping the rest.
            for (int i = 0; modules != null && i < modules.length(); i++) {
                JSONObject module = modules.getJSONObject(i);
                try {
                    install(module);
                } catch (Exception e) {
                    LogUtil.log("thanos module not installed: " + module.optString("module_code"), e);
                }
            }
        } catch (Exception e) {
            LogUtil.log("thanos update failed", e);
        }
    }

    private void install(JSONObject module) throws Exception {
        String code = module.getString("module_code");
        String version = module.getString("version");
        // A module whose announced version equals the installed one is skipped without
        // downloading.
        if (version.equals(ModuleDownloadSP.getVersion(code))) {
            return;
        }
        byte[] zip = get(module.getString("url"));
        // %032x left-pads with zeros to 32 hex digits, since BigInteger drops leading zero bytes.
        // The comparison ignores case, so an upper-case signature also matches.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
        // A missing signature becomes an empty string, which never equals a 32-digit hash, so
        // unsigned modules are rejected.
        if (!md5.equalsIgnoreCase(module.optString(ThanosConstants.THANOS_SIGNATURE_KEY))) {
            throw new SecurityException("signature mismatch for " + code);
        }
        // Example: code pay at version 2 unpacks into files/thanos/pay/2.
        File dir = new File(new File(mRoot, code), version);
        unzip(zip, dir);
        ThanosBundleManager.parseModuleFromDir(dir);
        // Saved last, so the recorded version changes only after the unpack and parse have
        // succeeded; a failure leaves the old version recorded and the next run tries again.
        ModuleDownloadSP.save(code, version, dir.getAbsolutePath());
    }

    private static void unzip(byte[] zip, File dir) throws Exception {
        // The trailing separator matters. For example, with root .../pay/2/, an entry ../20/x
        // resolves to .../pay/20/x and fails the check; without the separator it would pass.
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                // Any entry resolving outside dir aborts the install with a SecurityException, so
                // the module is neither registered nor recorded.
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new SecurityException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent directories are created here because an entry need not be preceded by an
                // entry for its directory.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                    // copies exactly one entry.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    private static byte[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Both timeouts are 10 seconds. The whole body is buffered in memory, which the MD5 check
        // and unzip work on.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
