/*
 * Wraps two HTTP stacks. String GET calls and JSON POST calls go through a shared RPC client that
 * is created on first use, while file downloads use a new OkHttp client for each call and can
 * resume a partly written file. Every request runs asynchronously and reports back through the
 * caller's callback, which turns unsuccessful responses, body read errors and exceptions thrown by
 * onSucceed into onFailed. Downloads wrap the response body in ProgressResponseBody through a
 * network interceptor, so reading the body inside onResponse is what drives the progress
 * callbacks.
 */
package com.didi.mait.sdk.http;

import android.text.TextUtils;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.utils.LogUtil;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {
    private static final String TAG = "HttpUtil";

    /**
     * Shared base client created by checkInit on first use; each get and post builds its own
     * client with the 30 * 1000 timeouts from this one.
     */
    private static RpcClient<HttpRpcRequest, HttpRpcResponse> mRpcClient;

    public static final MimeType MIME_TYPE_JSON = MimeType.parse("application/json;charset=utf-8");

    /**
     * Needs Mait's context to be available, because the client factory is built from it the first
     * time this runs.
     */
    private static void checkInit() {
        if (mRpcClient != null) {
            return;
        }
        mRpcClient = new RpcServiceFactory(Mait.getContext())
                .getRpcClient("https")
                .newBuilder()
                .build();
    }

    public static void get(String url, final HttpCallback<String> callback) {
        get(url, null, null, callback);
    }

    public static void get(String url, Map<String, String> headers, Map<String, Object> params, final HttpCallback<String> callback) {
        checkInit();

        RpcClient<HttpRpcRequest, HttpRpcResponse> rpcClient = mRpcClient.newBuilder()
                .setConnectTimeout(30 * 1000)
                .setReadTimeout(30 * 1000)
                .setWriteTimeout(30 * 1000)
                .build();

        // Params go into the query string; a null or empty map leaves the URL unchanged.
        String realUrl = buildUrlWithParams(url, params);
        HttpRpcRequest.Builder rpcRequest = new HttpRpcRequest.Builder()
                .get(realUrl);
        // Only empty header values are skipped; see addHeaders for how null values are handled.
        addHeaders(rpcRequest, headers);

        rpcClient.newRpc(rpcRequest.build())
                .enqueue(new HttpRpc.Callback() {
                    @Override
                    public void onSuccess(HttpRpcResponse rpcResponse) {
                        // With no callback the response is dropped and its body is never read.
                        if (callback == null) {
                            return;
                        }

                        // An unsuccessful response becomes a RuntimeException that carries the
                        // response reason, and its body is not read.
                        if (!rpcResponse.isSuccessful()) {
                            callback.onFailed(new RuntimeException(rpcResponse.getReason()));
                            return;
                        }

                        String result;
                        try {
                            InputStream inputStream = rpcResponse.getEntity().getContent();
                            StringDeserializer stringDeserializer = new StringDeserializer();
                            // The whole body is read into one string before the callback runs.
                            result = stringDeserializer.deserialize(inputStream);
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onFailed(e);
                            return;
                        }

                        try {
                            // An exception thrown by the caller's onSucceed is passed back to the
                            // same callback through onFailed, so one callback can receive both
                            // calls.
                            callback.onSucceed(result);
                        } catch (Exception e) {
                            callback.onFailed(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpRpcRequest rpcRequest, IOException e) {
                        // Transport failures reach onFailed with the IOException; when there is no
                        // callback they are dropped.
                        if (callback != null) {
                            callback.onFailed(e);
                        }
                    }
                });
    }

    /**
     * Follows the same flow and error handling as get, except that params are sent as a JSON body
     * and not in the query string.
     */
    public static void post(String url, Map<String, String> headers, Map<String, Object> params, final HttpCallback<String> callback) {
        checkInit();

        RpcClient<HttpRpcRequest, HttpRpcResponse> rpcClient = mRpcClient.newBuilder()
                .setConnectTimeout(30 * 1000)
                .setReadTimeout(30 * 1000)
                .setWriteTimeout(30 * 1000)
                .build();

        HttpRpcRequest.Builder rpcRequest = new HttpRpcRequest.Builder()
                .setUrl(url);

        addHeaders(rpcRequest, headers);

        rpcClient.newRpc(rpcRequest.post(createBody(params)).build())
                .enqueue(new HttpRpc.Callback() {
                    @Override
                    public void onSuccess(HttpRpcResponse rpcResponse) {
                        if (callback == null) {
                            return;
                        }

                        if (!rpcResponse.isSuccessful()) {
                            callback.onFailed(new RuntimeException(rpcResponse.getReason()));
                            return;
                        }

                        String result;
                        try {
                            InputStream inputStream = rpcResponse.getEntity().getContent();
                            StringDeserializer stringDeserializer = new StringDeserializer();
                            result = stringDeserializer.deserialize(inputStream);
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onFailed(e);
                            return;
                        }

                        try {
                            callback.onSucceed(result);
                        } catch (Exception e) {
                            callback.onFailed(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpRpcRequest rpcRequest, IOException e) {
                        if (callback != null) {
                            callback.onFailed(e);
                        }
                    }
                });
    }

    /**
     * 下载文件
     *
     * @param url          下载路径
     * @param localPath    下载保存路径
     * @param downCallback 下载回调
     */
    public static Call download(final String url, final String localPath,
                                final DownloadCallback downCallback) {
        // Runs without resume: the download starts at byte 0 and replaces any content already in
        // the file.
        return download(url, localPath, false, downCallback);
    }

    /**
     * 下载文件
     *
     * @param url                下载路径
     * @param localPath          下载保存路径
     * @param enableBreakPointRe 是否开启断点续传
     * @param downCallback       下载回调
     */
    public static Call download(final String url, final String localPath, final boolean enableBreakPointRe,
                                final DownloadCallback downCallback) {

        LogUtil.i(TAG, "download, url = " + url);

        // Returns null without calling the callback when url or path is empty, so callers must
        // handle a null Call.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(localPath))
            return null;

        final File saveFile = new File(localPath);

        long breakPointBytesTemp = 0;
        // Resume starts after the bytes already on disk; for example, a 4096-byte partial file
        // sends Range bytes=4096- and progress starts counting at 4096.
        if (enableBreakPointRe && saveFile.exists() && saveFile.length() > 0)
            breakPointBytesTemp = saveFile.length();
        LogUtil.i(TAG, "download, breakpointBytes = " + breakPointBytesTemp);
        // A final copy, because the interceptor lambda can only capture effectively final values.
        final long breakpointBytes = breakPointBytesTemp;
        // As a network interceptor it wraps each response body without reading any data itself;
        // progress is reported later, while onResponse reads the wrapped body.
        Interceptor interceptor = chain -> {
            Response originalResponse = chain.proceed(chain.request());
            return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), breakpointBytes, (total, progress) -> {
                        if (downCallback != null) {
                            float _progress;
                            // A total of 0 reports 0 instead of dividing by zero; for example,
                            // total 1000 and progress 500 give 0.5, and any value above 1 is
                            // reported as 1.
                            if (total == 0)
                                _progress = 0;
                            else
                                _progress = progress / (float) total;
                            downCallback.onProgress((_progress > 1) ? 1 : _progress);
                        }
                    }))
                    .build();
        };

        // A new client for each download with 60-second timeouts; the Call returned to the caller
        // belongs to this client.
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addNetworkInterceptor(interceptor)
                .build();

        // The Range header is always sent, as bytes=0- when there is no resume.
        Request request = new Request.Builder()
                .url(url)
                .header("RANGE", "bytes=" + breakPointBytesTemp + "-")
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (downCallback != null)
                    downCallback.onFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A failed status or a missing body ends the download before onStart is called.
                if (!response.isSuccessful() || response.body() == null) {
                    if (downCallback != null)
                        downCallback.onFailed(new RuntimeException("Failed to download file: " + response));
                    return;
                }

                if (downCallback != null)
                    downCallback.onStart();

                long totalByte = response.body().contentLength();
                LogUtil.i(TAG, "download, onResponse, contentLength = " + totalByte);
                // contentLength is -1 when the length is unknown, so only an explicit zero-length
                // body together with an existing file is treated as already complete, and the file
                // is left as it is.
                if (totalByte == 0 && saveFile.exists()) {
                    if (downCallback != null)
                        downCallback.onSucceed(saveFile);
                    return;
                }

                // Copies the body in chunks of 2048 bytes.
                byte[] byteArr = new byte[2048];

                InputStream is = null;
                BufferedInputStream bis = null;
                RandomAccessFile accessFile = null;

                try {
                    is = response.body().byteStream();
                    bis = new BufferedInputStream(is);

                    // "rwd" writes each chunk's contents to storage synchronously; on a partial
                    // response writing continues after breakpointBytes, otherwise the file is
                    // cut back and rewritten from 0.
                    long startBytes = (response.code() == HttpURLConnection.HTTP_PARTIAL) ? breakpointBytes : 0;
                    accessFile = new RandomAccessFile(saveFile, "rwd");
                    accessFile.setLength(startBytes);
                    accessFile.seek(startBytes);
                    int offset;
                    // Each read pulls data through ProgressResponseBody, so the progress callbacks
                    // fire inside this loop on the same thread.
                    while ((offset = bis.read(byteArr)) != -1) {
                        accessFile.write(byteArr, 0, offset);
                    }

                    if (downCallback != null) {
                        try {
                            // As in get, an exception thrown from onSucceed is turned into
                            // onFailed.
                            downCallback.onSucceed(saveFile);
                        } catch (Exception e) {
                            downCallback.onFailed(e);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Read and write errors end up here as onFailed, including the
                    // RuntimeException that ProgressResponseBody throws for an unknown length; the
                    // partly written file is not deleted.
                    if (downCallback != null)
                        downCallback.onFailed(e);
                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (bis != null)
                            bis.close();
                        if (accessFile != null)
                            accessFile.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Returned right after enqueue; the transfer itself runs later on OkHttp's threads.
        return call;
    }

    private static String buildUrlWithParams(String url, Map<String, Object> params) {
        StringBuilder result = new StringBuilder(url);
        String paramsEncode = encodeEachParam(params);
        if (!TextUtils.isEmpty(paramsEncode)) {
            if (url.contains("?")) {
                result.append("&");
            } else {
                result.append("?");
            }
            result.append(paramsEncode);
        }
        return result.toString();
    }

    /**
     * Pairs follow the map's iteration order and are joined by &; null values become the text
     * "null", and if encoding throws, any part not yet encoded is appended as it is.
     */
    private static String encodeEachParam(Map<String, Object> params) {
        if (params == null || params.isEmpty())
            return "";
        StringBuilder sb = new StringBuilder();
        boolean firstFlag = true;
        for (String key : params.keySet()) {
            if (firstFlag) {
                firstFlag = false;
            } else {
                sb.append("&");
            }

            String value = String.valueOf(params.get(key));
            try {
                key = URLEncoder.encode(key, "UTF-8");
                value = URLEncoder.encode(value, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            sb.append(key).append("=").append(value);
        }
        return sb.toString();
    }

    private static void addHeaders(HttpRpcRequest.Builder rpcRequestBuilder, Map<String, String> headers) {
        if (headers == null || headers.isEmpty())
            return;

        for (String key : headers.keySet()) {
            // A null header value becomes the string "null", which is not empty and is therefore
            // sent; only values that are empty strings are skipped.
            String value = String.valueOf(headers.get(key));
            if (!TextUtils.isEmpty(value))
                rpcRequestBuilder.addHeader(key, value);
        }
    }

    private static HttpBody createBody(Map<String, Object> params) {
        String json = "";
        try {
            // If Gson throws, an empty string is sent as the body; the body is always typed as
            // UTF-8 JSON.
            json = new Gson().toJson(params);
        } catch (Exception ignored) {
        }
        return HttpBody.newInstance(MIME_TYPE_JSON, json);
    }
}
