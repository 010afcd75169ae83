/*
 * Singleton HTTP client for the payment code, built on the foundation RpcClient. init must run
 * before any request, because it stores the HttpConfig and application Context and builds the
 * client that get, getRaw, post and download all use. Each request merges config-wide headers with
 * per-call headers, runs asynchronously, and sends its outcome through handleResponse or
 * handleRawResponse, then handleError. Failures reach the HttpCallback as HttpError codes: -2 for
 * a non-200 status, -3 for an unreadable body, 6 for a transport failure, and -10 from get when
 * the exception message equals a remote config value. download writes the body to a file in the
 * external cache directory instead.
 */
package com.didi.payment.base.net.impl;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.R;
import com.didi.payment.base.net.DownCallback;
import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpConfig;
import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.HttpLogInterceptor;
import com.didi.payment.base.net.IHttpManager;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.ApolloUtil;
import com.didi.payment.base.utils.PayLogUtils;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayHttpManager implements IHttpManager {

    /**
     * Set from getApplicationContext in init, so it outlives any Activity. It supplies the error
     * message strings and the download cache directory.
     */
    private Context mContext;
    /**
     * Null until init runs, and every request method dereferences it.
     */
    private RpcClient<HttpRpcRequest, HttpRpcResponse> mHttpClient;
    /**
     * Holds the default headers, the hostname verifier and the timeouts; it is also null until
     * init runs.
     */
    private HttpConfig mHttpConfig;

    private PayHttpManager() {

    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization constructs it once even with concurrent callers.
     */
    private static class SingleHolder {
        private static final PayHttpManager sInstance = new PayHttpManager();
    }

    public static PayHttpManager getInstance() {
        return SingleHolder.sInstance;
    }

    @Override
    public void init(Context context, HttpConfig config) {
        mHttpConfig = config;
        mContext = context.getApplicationContext();
        RpcServiceFactory factory = new RpcServiceFactory(context);
        // The client registered for the "https" scheme is cast to HttpRpcClient, so its builder
        // can add the SSL factory, hostname verifier, logging interceptor and the three timeouts
        // from the config.
        HttpRpcClient client = (HttpRpcClient) factory.getRpcClient("https");
        mHttpClient = client.newBuilder()
                .setSSLSocketFactory(HttpHelper.getSSLSocketFactory())
                .setHostnameVerifier(mHttpConfig.verifier)
                .addInterceptor(new HttpLogInterceptor())
                .setConnectTimeout(mHttpConfig.connectTimeout)
                .setReadTimeout(mHttpConfig.readTimeout)
                .setWriteTimeout(mHttpConfig.writeTimeout)
                .build();
    }

    @Override
    public void get(String url, Map<String, String> headers, Map<String, Object> params, final HttpCallback callback) {
        // Config headers go in first and per-call headers second, so a per-call header with the
        // same name wins. For example, config X-Lang=en plus call X-Lang=zh sends zh.
        Map<String, String> allHeaders = new HashMap<>();
        if (mHttpConfig.headers != null && !mHttpConfig.headers.isEmpty()) {
            allHeaders.putAll(mHttpConfig.headers);
        }
        if (headers != null && !headers.isEmpty()) {
            allHeaders.putAll(headers);
        }

        // HttpHelper appends the query params to the URL, while the tag keeps the bare url without
        // params.
        HttpRpcRequest request = new HttpRpcRequest.Builder()
                .addHeaders(HttpHelper.getHeaders(allHeaders))
                .get(HttpHelper.getCompleteUrl(url, params))
                .setTag(url)
                .build();

        mHttpClient.newRpc(request).enqueue(new Rpc.Callback<HttpRpcRequest, HttpRpcResponse>() {
            @Override
            public void onSuccess(HttpRpcResponse httpRpcResponse) {
                handleResponse(httpRpcResponse, callback);
            }

            @Override
            public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                // 错误信息与 cashier_common_config 中配置的 back_req_msg 一致时，返回 -10
                if (null != e && !TextUtils.isEmpty(e.getMessage()) &&
                        ApolloUtil.getApolloExperimentStringValue("cashier_common_config", "back_req_msg", "")
                                .equals(e.getMessage())) {
                    handleError(new HttpError("-10", e.getMessage()), callback);
                } else {
                    // Every other transport failure, including a null exception or one with an
                    // empty message, becomes code 6 with the localized network error text.
                    handleError(new HttpError("6", mContext.getResources().getString(R.string.pay_base_network_error)), callback);
                }
            }
        });
    }

    @Override
    public void getRaw(String url, Map<String, String> headers, Map<String, Object> params, final HttpCallback callback) {
        // Builds the request the same way as get, but a success delivers the body as a String
        // through handleRawResponse. Transport failures always map to code 6, without the -10
        // check that get makes.
        Map<String, String> allHeaders = new HashMap<>();
        if (mHttpConfig.headers != null && !mHttpConfig.headers.isEmpty()) {
            allHeaders.putAll(mHttpConfig.headers);
        }
        if (headers != null && !headers.isEmpty()) {
            allHeaders.putAll(headers);
        }

        HttpRpcRequest request = new HttpRpcRequest.Builder()
                .addHeaders(HttpHelper.getHeaders(allHeaders))
                .get(HttpHelper.getCompleteUrl(url, params))
                .setTag(url)
                .build();

        mHttpClient.newRpc(request).enqueue(new Rpc.Callback<HttpRpcRequest, HttpRpcResponse>() {
            @Override
            public void onSuccess(HttpRpcResponse httpRpcResponse) {
                handleRawResponse(httpRpcResponse, callback);
            }

            @Override
            public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                handleError(new HttpError("6", mContext.getResources().getString(R.string.pay_base_network_error)), callback);
            }
        });
    }

    @Override
    public void post(String url, Map<String, String> headers, Map<String, Object> params, HttpCallback callback) {
        // Passes null as the query params, so the map named params here is sent as the request
        // body, not appended to the URL.
        post(url, headers, null, params, callback);
    }

    @Override
    public void post(String url, Map<String, String> headers, Map<String, Object> params, Map<String, Object> body, final HttpCallback callback) {
        Map<String, String> allHeaders = new HashMap<>();
        if (mHttpConfig.headers != null && !mHttpConfig.headers.isEmpty()) {
            allHeaders.putAll(mHttpConfig.headers);
        }
        if (headers != null && !headers.isEmpty()) {
            allHeaders.putAll(headers);
        }

        // The params go into the URL and the body is encoded by HttpHelper.getHttpBody.
        HttpRpcRequest request = new HttpRpcRequest.Builder()
                .addHeaders(HttpHelper.getHeaders(allHeaders))
                .post(HttpHelper.getCompleteUrl(url, params), HttpHelper.getHttpBody(body))
                .setTag(url)
                .build();

        Rpc rpc = mHttpClient.newRpc(request);
        rpc.enqueue(new Rpc.Callback<HttpRpcRequest, HttpRpcResponse>() {
            @Override
            public void onSuccess(HttpRpcResponse httpRpcResponse) {
                handleResponse(httpRpcResponse, callback);
            }

            @Override
            public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                handleError(new HttpError("6", mContext.getResources().getString(R.string.pay_base_network_error)), callback);

            }
        });
    }

    @Override
    public void download(String url, final String fileDir, final DownCallback callback) {
        // Only the config headers are sent; this method takes no per-call headers or params.
        HttpRpcRequest request = new HttpRpcRequest.Builder()
                .addHeaders(HttpHelper.getHeaders(mHttpConfig.headers))
                .setUrl(url)
                .setTag(url)
                .build();

        Rpc rpc = mHttpClient.newRpc(request);
        rpc.enqueue(new Rpc.Callback<HttpRpcRequest, HttpRpcResponse>() {
            @Override
            public void onSuccess(HttpRpcResponse httpRpcResponse) {
                // With a null callback, the response body is never read and no file is written.
                if (callback != null) {
                    // A non-200 status fails without reading the body.
                    if (httpRpcResponse.getStatus() != 200) {
                        callback.onFailure();
                        return;
                    }
                    byte[] buffer = new byte[1024];
                    InputStream ins = null;
                    FileOutputStream fos = null;

                    try {
                        ins = httpRpcResponse.getEntity().getContent();
                        // total is the declared entity length. After each read of up to 1024
                        // bytes, progress is the whole percentage read so far: 512 of 2048 bytes
                        // gives (512/2048)*100 = 25.
                        long total = httpRpcResponse.getEntity().getContentLength();
                        // fileDir names the target file relative to the external cache directory.
                        // A missing parent directory makes createNewFile throw, which ends in
                        // onFailure.
                        File file = new File(mContext.getExternalCacheDir(), fileDir);
                        if (!file.exists()) {
                            file.createNewFile();
                        }

                        // FileOutputStream truncates an existing file, so a repeat download
                        // overwrites it.
                        fos = new FileOutputStream(file);
                        long readTotal = 0;
                        int progress = 0;
                        int len;

                        while ((len = ins.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);

                            readTotal += len;
                            progress = (int) ((readTotal * 1.0f / total) * 100f);
                            callback.onProgress(progress);
                        }
                        fos.flush();

                        // onSuccess fires after flush but before the streams are closed in
                        // finally. If closing then fails, onFailure is also called, so one
                        // download can report both.
                        callback.onSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure();
                    } finally {
                        try {
                            if (ins != null) {
                                ins.close();
                            }

                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onFailure();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * 处理响应
     */
    private void handleResponse(HttpRpcResponse httpRpcResponse, HttpCallback callback) {
        // A null callback or null response returns without reporting anything.
        if (callback == null || httpRpcResponse == null) {
            return;
        }

        // Only status 200 counts as success, so a 204 or 201 becomes error -2.
        if (httpRpcResponse.getStatus() == 200) {
            try {
                InputStream response = httpRpcResponse.getEntity().getContent();
                StringDeserializer deserializer = new StringDeserializer();
                // The whole body is read as a string and must parse as a JSON object. An array or
                // empty body throws, is logged and tracked with the request URL, and becomes -3.
                JSONObject json = new JSONObject(deserializer.deserialize(response));
                callback.onSuccess(json);
            } catch (Exception e) {
                PayLogUtils.e("PayBase", "HttpManager", "parse response failed", e);
                PayTracker.getTracker()
                        .createErrorEvent("RESPONSE_DATA_ERROR", "parse response failed", null)
                        .attr("url", httpRpcResponse.getRequest() == null ? "" : httpRpcResponse.getRequest().getUrl())
                        .level(0)
                        .exception(e)
                        .track();
                handleError(new HttpError("-3", null), callback);
            }
        } else {
            // -2 uses the same localized network error text as transport failures, so only the
            // code tells the two apart.
            handleError(new HttpError("-2", mContext.getResources().getString(R.string.pay_base_network_error)), callback);
        }
    }

    /**
     * 处理Raw响应
     */
    private void handleRawResponse(HttpRpcResponse httpRpcResponse, HttpCallback callback) {
        // Works like handleResponse but passes the decoded string on without parsing it, so -3
        // comes only from a failure while reading or decoding the body.
        if (callback == null || httpRpcResponse == null) {
            return;
        }

        if (httpRpcResponse.getStatus() == 200) {
            try {
                InputStream response = httpRpcResponse.getEntity().getContent();
                StringDeserializer deserializer = new StringDeserializer();
                String raw = deserializer.deserialize(response);
                callback.onSuccess(raw);
            } catch (Exception e) {
                PayLogUtils.e("PayBase", "HttpManager", "parse response failed", e);
                PayTracker.getTracker()
                        .createErrorEvent("RESPONSE_DATA_ERROR", "parse response failed", null)
                        .attr("url", httpRpcResponse.getRequest() == null ? "" : httpRpcResponse.getRequest().getUrl())
                        .level(0)
                        .exception(e)
                        .track();
                handleError(new HttpError("-3", null), callback);
            }
        } else {
            handleError(new HttpError("-2", mContext.getResources().getString(R.string.pay_base_network_error)), callback);
        }
    }

    /**
     * 处理失败
     */
    private void handleError(HttpError error, HttpCallback callback) {
        // Every failure path above ends here, and the error is dropped when there is no callback.
        if (callback == null || error == null) {
            return;
        }

        callback.onFailure(error);
    }
}
