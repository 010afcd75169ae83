/*
 * Stand-in for the map SDK's utilities (package com.didi.hawaii.utils has no first-commit source): written from the app's callers.
 */
package com.didi.hawaii.utils;

import android.content.Context;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Asynchronous GET of the hawaii SDK (voice data, images) over OkHttp; the returned tag cancels it. */
public final class AsyncNetUtils {
    public static final int NO_NEED_SET_CONNECTIME = -1;

    /** Requests in flight, url by start time, for error reports. */
    public static final Map<String, String> netRequestMap = new ConcurrentHashMap<>();

    private static OkHttpClient client = new OkHttpClient();

    public interface Callback {
        void onSuccess(byte[] data);

        void onFailed(int code, Exception e);
    }

    private AsyncNetUtils() {}

    public static void init(Context context) {
        // one shared client; nothing of the context is needed
    }

    public static Object doGet(String url, Callback callback) {
        return doGet(url, callback, NO_NEED_SET_CONNECTIME);
    }

    public static Object doGet(final String url, final Callback callback, int connectTimeout) {
        OkHttpClient c = connectTimeout > 0
                ? client.newBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).build() : client;
        final String key = String.valueOf(System.nanoTime());
        netRequestMap.put(key, url);
        Call call = c.newCall(new Request.Builder().url(url).get().build());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                netRequestMap.remove(key);
                if (callback != null && !call.isCanceled()) {
                    callback.onFailed(0, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                netRequestMap.remove(key);
                try {
                    if (!response.isSuccessful()) {
                        if (callback != null) {
                            callback.onFailed(response.code(), new IOException("http " + response.code()));
                        }
                        return;
                    }
                    byte[] body = response.body() == null ? null : response.body().bytes();
                    if (callback != null) {
                        callback.onSuccess(body);
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onFailed(0, e);
                    }
                } finally {
                    response.close();
                }
            }
        });
        return call;
    }

    public static void cancel(Object tag) {
        if (tag instanceof Call) {
            ((Call) tag).cancel();
        }
    }
}
