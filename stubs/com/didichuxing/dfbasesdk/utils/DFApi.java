/*
 * Stand-in for the face base SDK's HTTP helper: posts a JSON body with OkHttp and parses the answer
 * into the callback's type.
 */
package com.didichuxing.dfbasesdk.utils;

import com.didichuxing.dfbasesdk.http.AbsOkHttpCallback;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DFApi {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Posts the JSON to the URL as it is (no environment query added); the callback hears on OkHttp's thread. */
    public static <T> void postWithoutEnv(String url, String jsonBody, final AbsOkHttpCallback<T> callback) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, jsonBody)).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    callback.onFailed(response.code(), response.message());
                    return;
                }
                T result;
                try {
                    result = new Gson().fromJson(body, callback.resultType());
                } catch (JsonParseException e) {
                    callback.onFailed(response.code(), e.getMessage());
                    return;
                }
                callback.onSuccess(result);
            }
        });
    }
}
