/*
 * Stand-in for the foundation RPC library's service factory: a proxy of an annotated service
 * interface. A call POSTs to the service URL with its @QueryParameter maps in the query and its
 * @BodyParameter values as a JSON body, off the main thread, and hands the Gson-read answer (the
 * type of the last parameter, a RpcService.Callback) to the callback on the main thread.
 */
package com.didichuxing.foundation.rpc;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RpcServiceFactory {

    private static final Gson GSON = new Gson();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public RpcServiceFactory(Context context) {
    }

    @SuppressWarnings("unchecked")
    public <T extends RpcService> T newRpcService(Class<T> type, String url) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    call(url, method, args);
                    return null;
                });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void call(String url, Method method, Object[] args) {
        Uri.Builder uri = Uri.parse(url).buildUpon();
        Map<String, Object> body = new LinkedHashMap<>();
        RpcService.Callback callback = null;
        Type resultType = Object.class;
        Annotation[][] annotations = method.getParameterAnnotations();
        Type[] types = method.getGenericParameterTypes();
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof RpcService.Callback) {
                callback = (RpcService.Callback) args[i];
                if (types[i] instanceof ParameterizedType) {
                    resultType = ((ParameterizedType) types[i]).getActualTypeArguments()[0];
                }
                continue;
            }
            for (Annotation a : annotations[i]) {
                if (a instanceof QueryParameter) {
                    put(((QueryParameter) a).value(), args[i], (k, v) -> uri.appendQueryParameter(k, String.valueOf(v)));
                } else if (a instanceof BodyParameter) {
                    put(((BodyParameter) a).value(), args[i], body::put);
                }
            }
        }
        final RpcService.Callback cb = callback;
        final Type answerType = resultType;
        final String target = uri.build().toString();
        final String json = GSON.toJson(body);
        EXECUTOR.execute(() -> {
            try {
                final Object result = GSON.fromJson(post(target, json), answerType);
                if (cb != null) {
                    MAIN.post(() -> cb.onSuccess(result));
                }
            } catch (IOException | RuntimeException e) {
                final IOException io = e instanceof IOException ? (IOException) e : new IOException(e);
                if (cb != null) {
                    MAIN.post(() -> cb.onFailure(io));
                }
            }
        });
    }

    private interface Sink {
        void put(String key, Object value);
    }

    private static void put(String name, Object value, Sink sink) {
        if (name.isEmpty() && value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (e.getValue() != null) {
                    sink.put(String.valueOf(e.getKey()), e.getValue());
                }
            }
        } else if (value != null) {
            sink.put(name, value);
        }
    }

    private static String post(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
