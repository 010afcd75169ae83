/*
 * Provides helpers for the face services. They build gateway URLs with a fixed API version, turn a
 * JSON body into a sorted field map and a signed query, route results to an AbsHttpCallback, and
 * fetch and unpack a model zip. The callback helpers turn a null result, or a BaseResult with a
 * nonzero apiCode, into onFailed, so callers see a single success path. The download runs on
 * OkHttp's threads, while the listener is told the outcome only on the main thread.
 */
package com.didichuxing.diface.utils;

import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.diface.utils.http.BaseResult;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Face service URLs, request signing and the hand-over of answers to callbacks.
 */
public class HttpUtils {

    private static final String API_VERSION = "1.0.0";

    /** The face services' gateway: the setting diface.gateway.server (this machine's local server). */
    public static String getHost() {
        // The property is read on every call, so changing it takes effect for the next URL built.
        return System.getProperty("diface.gateway.server", "https://security.invalid/sec/risk-gateway/common");
    }

    public static String getHostNew(String apiPath) {
        return getHost() + "/" + apiPath;
    }

    /** The full URL of a service with its query (the log reporters post to it as it is). */
    public static String getNewFinalUrl(String apiPath) {
        // Example: apiPath face/check gives the host, then /face/check?apiVersion=1.0.0.
        return getHostNew(apiPath) + "?apiVersion=" + API_VERSION;
    }

    /** A request's JSON fields as form fields, or null when it is no JSON object. */
    public static Map<String, Object> convertObj2Map(String json) {
        try {
            // TreeMap keeps the keys sorted, so the fields come out in alphabetical order. Gson
            // reads numbers into an Object map as Double, so an int field 3 becomes 3.0. Input
            // that is not a JSON object fails with a JsonParseException subtype and gives null.
            return new Gson().fromJson(json, new TypeToken<TreeMap<String, Object>>() { }.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** The query of a request: the API version and the MD5 of its JSON body. */
    public static Map<String, Object> getQueryParam(String bodyJson) {
        Map<String, Object> query = new HashMap<>();
        query.put("apiVersion", API_VERSION);
        // The sign is the lowercase hex MD5 of the UTF-8 bytes of exactly this string; a null body
        // is not allowed, since md5 calls getBytes on it.
        query.put("sign", md5(bodyJson));
        return query;
    }

    public static <T> void successCallbackSwitch(AbsHttpCallback<T> callback, T result) {
        // Null is checked first, then the business code, so a BaseResult with apiCode 0 and any
        // result that is not a BaseResult both count as success. Example: apiCode 100 with apiMsg
        // x calls onFailed(100, x).
        if (result == null) {
            callback.onFailed(-1, "empty answer");
        } else if (result instanceof BaseResult && ((BaseResult) result).apiCode != 0) {
            callback.onFailed(((BaseResult) result).apiCode, ((BaseResult) result).apiMsg);
        } else {
            callback.onSuccess(result);
        }
    }

    public static <T> void failedCallbackSwitch(AbsHttpCallback<T> callback, IOException e) {
        // -1 marks a transport failure, the same code used for an empty answer.
        callback.onFailed(-1, e == null ? "" : e.getMessage());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Kept at 32 hex digits with leading zeros; an empty string is returned if MD5 is
            // unavailable.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public interface IDownloadUnzipListener {
        void onDownloadUnzipDone(boolean ok);
    }

    /** Downloads the zip of model files and unpacks it next to the zip; the listener hears on the main thread. */
    public static void downloadModelFiles(Context context, String zipUrl, final File zipFile,
                                          final IDownloadUnzipListener listener) {
        // A Handler on the main looper, so the listener always hears on the main thread, both on
        // failure and after unpacking.
        final Handler main = new Handler(Looper.getMainLooper());
        new OkHttpClient().newCall(new Request.Builder().url(zipUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onDownloadUnzipDone(false));
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = false;
                // Closing the response in try-with-resources releases it on every path, including
                // a non-2xx answer, which reports false.
                try (Response r = response) {
                    if (r.isSuccessful() && r.body() != null) {
                        try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(zipFile)) {
                            copy(in, out);
                        }
                        // The zip stays on disk and is unpacked into its own directory; ok is true
                        // only if at least one file came out.
                        ok = unzip(zipFile, zipFile.getParentFile());
                    }
                } catch (IOException e) {
                    ok = false;
                }
                final boolean done = ok;
                main.post(() -> listener.onDownloadUnzipDone(done));
            }
        });
    }

    private static boolean unzip(File zip, File dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            ZipEntry entry;
            boolean any = false;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                // Entries resolving outside dir are skipped rather than failing the unpack; the
                // trailing separator keeps a sibling directory sharing the same name prefix from
                // passing.
                if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        copy(in, out);
                    }
                    // Directory entries alone do not count, so a zip holding only folders reports
                    // failure.
                    any = true;
                }
            }
            return any;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        // read returns -1 at stream end, and in a ZipInputStream at the end of the current entry,
        // so the same copy serves both the download and each entry.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
