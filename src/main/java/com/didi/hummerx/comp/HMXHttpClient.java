/*
 * Runs a Hummer page's HTTP requests on a shared OkHttp client and reports every outcome to the
 * page's JS callbacks on the main thread. Each public method checks its input and fails at once
 * with -1 on a bad url or file. Otherwise it builds the request through request, which adds the
 * headers, and hands it to send. send applies the per-request timeout, enqueues the call, and
 * turns the response into the success map or, through fail, the error map. A download differs only
 * in passing a target file, so the body goes to disk instead of into data.
 */
package com.didi.hummerx.comp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Hummer "HttpClient": a page's GET, form POST, file upload and download. Success gets
 * {status, data} (data: the body text; for a download, the saved file path); failure gets
 * {code, msg} (code: the HTTP status, or -1 when no answer came).
 */
public class HMXHttpClient {

    /** A page's request; params go in the query (GET) or the form (POST, upload). */
    public static class Request {
        public String url;
        public Map<String, String> header;
        /**
         * Values are sent as String.valueOf(value): a null value goes out as the text "null", and
         * a Double 1 as "1.0".
         */
        public Map<String, Object> params;
        /** Seconds; 0 keeps the client's default. */
        public int timeout;
        /** Upload: the file to send; download: where to save (default: the cache dir). */
        public String filePath;
        /** Upload: the form field of the file (default "file"). */
        public String fileKey;
    }

    /**
     * Shared by every request. Per-request timeouts derive a client with newBuilder, which keeps
     * this client's connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * OkHttp calls back on its own threads, so every JS callback is posted here to run on the main
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void get(Request req, JSCallback success, JSCallback fail) {
        HttpUrl url = req == null || req.url == null ? null : HttpUrl.parse(req.url);
        if (url == null) {
            fail(fail, -1, "bad url");
            return;
        }
        HttpUrl.Builder builder = url.newBuilder();
        if (req.params != null) {
            for (Map.Entry<String, Object> entry : req.params.entrySet()) {
                // Parameters are appended after any query already in the url, which is kept.
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        send(req, request(req).url(builder.build()).get(), null, success, fail);
    }

    public void post(Request req, JSCallback success, JSCallback fail) {
        // String.valueOf turns a null url into "null", which doesn't parse, so a missing url also
        // fails here.
        if (req == null || HttpUrl.parse(String.valueOf(req.url)) == null) {
            fail(fail, -1, "bad url");
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        if (req.params != null) {
            for (Map.Entry<String, Object> entry : req.params.entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        send(req, request(req).url(req.url).post(form.build()), null, success, fail);
    }

    public void upload(Request req, JSCallback success, JSCallback fail) {
        File file = req == null || req.filePath == null ? null : new File(req.filePath);
        if (file == null || !file.isFile() || HttpUrl.parse(String.valueOf(req.url)) == null) {
            // The file check comes first: a missing file reports "no file" even when the url is
            // also bad.
            fail(fail, -1, file == null || !file.isFile() ? "no file" : "bad url");
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (req.params != null) {
            for (Map.Entry<String, Object> entry : req.params.entrySet()) {
                body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // The file part follows the params parts. It uses fileKey (or "file") as its field name,
        // the file's own name, and the generic binary type.
        body.addFormDataPart(TextUtils.isEmpty(req.fileKey) ? "file" : req.fileKey, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        send(req, request(req).url(req.url).post(body.build()), null, success, fail);
    }

    public void download(HummerContext context, Request req, JSCallback success, JSCallback fail) {
        if (req == null || HttpUrl.parse(String.valueOf(req.url)) == null) {
            fail(fail, -1, "bad url");
            return;
        }
        File target = !TextUtils.isEmpty(req.filePath) ? new File(req.filePath)
                : new File(context.getContext().getCacheDir(), "hummerx_download/" + HttpUrl.parse(req.url).pathSegments()
                .get(HttpUrl.parse(req.url).pathSize() - 1));
        send(req, request(req).url(req.url).get(), target, success, fail);
    }

    private static okhttp3.Request.Builder request(Request req) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        if (req.header != null) {
            for (Map.Entry<String, String> entry : req.header.entrySet()) {
                // header() replaces any earlier value of the same name instead of adding a second
                // one.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    private static void send(Request req, okhttp3.Request.Builder builder, final File target, final JSCallback success, final JSCallback fail) {
        // callTimeout bounds the whole call, in seconds; a value of 0 or less uses CLIENT as is.
        OkHttpClient client = req.timeout > 0 ? CLIENT.newBuilder().callTimeout(req.timeout, TimeUnit.SECONDS).build() : CLIENT;
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No answer came, so the code is -1 and msg is the exception's message, or "null"
                // if it has none.
                fail(fail, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the response on every path, including the early
                // return.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A non-2xx answer reports the HTTP status and its reason phrase; the body
                        // is not read.
                        fail(fail, r.code(), r.message());
                        return;
                    }
                    String data;
                    if (target != null) {
                        target.getParentFile().mkdirs();
                        try (InputStream in = r.body().byteStream(); OutputStream out = new java.io.FileOutputStream(target)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            // Copies in 8 KB chunks until read returns -1 at the end of the
                            // stream.
                            while ((n = in.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                            }
                        }
                        data = target.getAbsolutePath();
                    } else {
                        // The whole body is read into memory as text.
                        data = r.body().string();
                    }
                    final Map<String, Object> result = new HashMap<>();
                    result.put("status", r.code());
                    result.put("data", data);
                    if (success != null) {
                        MAIN.post(() -> success.call(result));
                    }
                } catch (IOException e) {
                    // A failure while reading the body or writing the file is also reported as -1.
                    fail(fail, -1, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private static void fail(final JSCallback fail, int code, String msg) {
        // With a null fail callback, failures are reported nowhere.
        if (fail == null) {
            return;
        }
        final Map<String, Object> error = new HashMap<>();
        error.put("code", code);
        error.put("msg", msg);
        MAIN.post(() -> fail.call(error));
    }
}
