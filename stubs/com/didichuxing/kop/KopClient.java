/* Stand-in for the KOP gateway client (not on Maven Central): posts requests to the configured gateway over HTTP, parses the answers with Gson; no gateway signing. */
package com.didichuxing.kop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.kop.listener.IHttpListener;
import com.didichuxing.kop.utils.LogUtil;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KopClient implements IKop {

    public interface ParamsGetter {
        String getUid();

        int getUserRole();

        Map<String, String> getExtParamsForSign(String url);
    }

    public interface HeaderGetter {
        Map<String, String> getHeaders();
    }

    private static final ExecutorService QUEUE = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Builder builder;
    private double latitude;
    private double longitude;

    private KopClient(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onLocationUpdate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public <B, N> void addRequestToQueue(B body, String url, String token, IHttpListener<N> listener, Type type, String uid, String traceId) {
        // a request without a body (a download) is a GET
        send(body == null ? "GET" : "POST", url, body == null ? null : new Gson().toJson(body).getBytes(StandardCharsets.UTF_8),
                "application/json", token, traceId, listener, type);
    }

    @Override
    public <N> void addRequestToQueueWithSecret(Map body, String url, String token, IHttpListener<N> listener, Type type, String uid,
                                                String traceId, List<String> secretKeys) {
        addRequestToQueue(body, url, token, listener, type, uid, traceId);
    }

    @Override
    public <B, N> void addMultiPartRequestToQueue(B body, String url, String token, IHttpListener<N> listener, Type type, String uid,
                                                  String traceId, String part, File file) {
        QUEUE.execute(() -> {
            try {
                String boundary = "kop" + System.nanoTime();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"body\"\r\n\r\n"
                        + (body == null ? "" : new Gson().toJson(body)) + "\r\n--" + boundary
                        + "\r\nContent-Disposition: form-data; name=\"" + part + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.UTF_8));
                out.write(Files.readAllBytes(file.toPath()));
                out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                sendNow("POST", url, out.toByteArray(), "multipart/form-data; boundary=" + boundary, token, traceId, listener, type);
            } catch (Exception e) {
                fail(listener, -1, String.valueOf(e));
            }
        });
    }

    @Override
    public void addPutRequestToQueue(String url, File file, IHttpListener<byte[]> listener) {
        QUEUE.execute(() -> {
            try {
                sendNow("PUT", url, Files.readAllBytes(file.toPath()), "application/octet-stream", null, null, listener, byte[].class);
            } catch (Exception e) {
                fail(listener, -1, String.valueOf(e));
            }
        });
    }

    private <N> void send(String method, String url, byte[] body, String contentType, String token, String traceId,
                          IHttpListener<N> listener, Type type) {
        QUEUE.execute(() -> sendNow(method, url, body, contentType, token, traceId, listener, type));
    }

    @SuppressWarnings("unchecked")
    private <N> void sendNow(String method, String url, byte[] body, String contentType, String token, String traceId,
                             IHttpListener<N> listener, Type type) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(address(url)).openConnection();
            conn.setConnectTimeout((int) builder.timeout);
            conn.setReadTimeout((int) builder.timeout);
            conn.setRequestMethod(method);
            for (Map.Entry<String, String> header : headers(url, token, traceId).entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                byte[] buf = new byte[4096];
                for (int n; in != null && (n = in.read(buf)) > 0; ) {
                    answer.write(buf, 0, n);
                }
            }
            LogUtil.log(method + " " + url + " -> " + code);
            if (code >= 400) {
                fail(listener, code, answer.toString("UTF-8"));
                return;
            }
            final N data = type == byte[].class ? (N) answer.toByteArray()
                    : type == null ? null : new Gson().fromJson(answer.toString("UTF-8"), type);
            if (listener != null) {
                MAIN.post(() -> listener.onSuccess(data));
            }
        } catch (Exception e) {
            fail(listener, -1, String.valueOf(e));
        }
    }

    private static void fail(IHttpListener<?> listener, int code, String message) {
        if (listener != null) {
            MAIN.post(() -> listener.onFail(code, message));
        }
    }

    private String address(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return builder.protocol + "://" + builder.gateway + (url.startsWith("/") ? url : "/" + url);
    }

    private Map<String, String> headers(String url, String token, String traceId) {
        Map<String, String> headers = new HashMap<>();
        if (builder.headersGetter != null && builder.headersGetter.getHeaders() != null) {
            headers.putAll(builder.headersGetter.getHeaders());
        }
        if (builder.paramsGetter != null) {
            headers.put("uid", String.valueOf(builder.paramsGetter.getUid()));
            headers.put("role", String.valueOf(builder.paramsGetter.getUserRole()));
            Map<String, String> ext = builder.paramsGetter.getExtParamsForSign(url);
            if (ext != null) {
                headers.putAll(ext);
            }
        }
        if (token != null) {
            headers.put("ticket", token);
        }
        if (traceId != null) {
            headers.put("didi-header-rid", traceId);
        }
        headers.put("appKey", String.valueOf(builder.appKey));
        headers.put("lang", String.valueOf(builder.language));
        headers.put("ttid", String.valueOf(builder.ttid));
        headers.put("lat", String.valueOf(latitude));
        headers.put("lng", String.valueOf(longitude));
        return headers;
    }

    public static class Builder {
        private String protocol = "https";
        private ParamsGetter paramsGetter;
        private HeaderGetter headersGetter;
        private long timeout = 30000L;
        private String gateway;
        private String appKey;
        private String appSecret;
        private String language;
        private String ttid;
        private String ssoAppId;
        private String subAuthType;
        private String kopSignVersion;

        public Builder(Context context) {
        }

        public Builder setProtocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder setParamsGetter(ParamsGetter paramsGetter) {
            this.paramsGetter = paramsGetter;
            return this;
        }

        public Builder setHeadersGetter(HeaderGetter headersGetter) {
            this.headersGetter = headersGetter;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setGateway(String gateway) {
            this.gateway = gateway;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setTtid(String ttid) {
            this.ttid = ttid;
            return this;
        }

        public Builder setSsoAppId(String ssoAppId) {
            this.ssoAppId = ssoAppId;
            return this;
        }

        public Builder setSubAuthType(String subAuthType) {
            this.subAuthType = subAuthType;
            return this;
        }

        public Builder setKopSignVersion(String kopSignVersion) {
            this.kopSignVersion = kopSignVersion;
            return this;
        }

        public IKop build() {
            return new KopClient(this);
        }
    }
}
