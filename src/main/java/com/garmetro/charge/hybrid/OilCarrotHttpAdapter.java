/*
 * Carries network traffic for WX page instances: asynchronous page requests plus file downloads.
 * sendRequest notes the request on the instance's APM tracker and hands off to doTask. doTask
 * turns the WXRequest into an OkHttp request, sends it on the Rabbit shared client and maps the
 * asynchronous result into a WXResponse for the listener, then reports success or failure back to
 * the instance. doOldTask performs the same mapping over the RpcClient built in the constructor,
 * which download also uses, synchronously. Both paths share addHeaders, the Content-Type lookup
 * and readInputStreamAsBytes.
 */
package com.garmetro.charge.hybrid;

import android.text.TextUtils;

import com.core.network.utils.ParamsBuilder;
import com.didi.thanos.weex.extend.adapter.IThanosHttpAdapter;
import com.didi.thanos.weex.manager.ThanosManager;
import com.didi.thanos.weex.util.LogUtil;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didiglobal.rabbit.Rabbit;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.garmetro.charge.utils.OmegaUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OilCarrotHttpAdapter implements IThanosHttpAdapter {

    /**
     * Built once per adapter for the "http" scheme and reused by doOldTask and download through
     * newBuilder.
     */
    final RpcClient<HttpRpcRequest, HttpRpcResponse> mClient;

    public OilCarrotHttpAdapter() {
        // Requires ThanosManager to already hold a context when the adapter is constructed.
        RpcServiceFactory factory = new RpcServiceFactory(ThanosManager.getInstance().getContext());
        mClient = factory.getRpcClient("http");
    }

    @Override
    public void sendRequest(final WXRequest request, final IWXHttpAdapter.OnHttpListener listener) {
        // The lookup yields null for an unregistered instanceId. APM reporting is then skipped, as
        // it is for destroyed instances, but the request is still sent.
        final WXSDKInstance instance = WXSDKManager.getInstance().getAllInstanceMap().get(request.instanceId);
        if (null != instance && !instance.isDestroy()) {
            instance.getApmForInstance().actionNetRequest();
        }
        doTask(instance, request, listener);
    }

    private void doTask(final WXSDKInstance instance, final WXRequest request, final IWXHttpAdapter.OnHttpListener listener) {
        Request.Builder builder = new Request.Builder();

        // Each header becomes a one-value set, the shape ParamsBuilder.buildHeader takes.
        Map<String, Set<String>> headers = new HashMap<>();
        addHeaders(request, headers);
        ParamsBuilder.buildHeader(builder, headers);

        // The method comparison is case-sensitive, so "post" in lowercase falls through and is
        // sent without a body.
        if ("POST".equals(request.method) || "PUT".equals(request.method) || "PATCH".equals(request.method)) {
            MediaType mt = getMediaType(request);
            // A null body is sent as an empty string so POST, PUT and PATCH always carry a request
            // body.
            RequestBody body = RequestBody.create(mt, request.body == null ? "" : request.body);
            builder.url(request.url).method(request.method, body);
        } else if ("GET".equals(request.method)) {
            // Only the URL is set, so OkHttp's builder keeps its default GET. Any other method,
            // such as DELETE, takes the default branch and is also sent as GET.
            builder.url(request.url);
        } else {
            // default
            builder.url(request.url);
        }
        Request req = builder.build();
        Call call = Rabbit.instance.getClient().newCall(req);
        if (null != call) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // The whole handler is wrapped so an exception thrown by the listener or by
                    // reporting is printed rather than escaping into OkHttp's callback thread.
                    try {
                        WXResponse response = new WXResponse();
                        // "-1" in both fields marks a transport failure, distinct from any real
                        // HTTP status.
                        response.statusCode = "-1";
                        response.errorCode = "-1";
                        if (null != e) {
                            response.errorMsg = e.getMessage();
                        }
                        if (null != listener) {
                            listener.onHttpFinish(response);
                        }
                        if (null != instance && !instance.isDestroy()) {
                            instance.getApmForInstance().actionNetResult(false, null);
                        }
                        // Tracking runs after the listener has already been told, inside its own
                        // try, so a failure to build or send the event is only printed.
                        try {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("page_url", instance.getBundleUrl());
                            map.put("request_url", call.request().url().toString());
                            map.put("error_msg", e.getMessage());
                            OmegaUtils.trackEvent("charge_chc_chargescancode_networkfailed_bt", map);
                        } catch (Throwable trackError) {
                            trackError.printStackTrace();
                        }
                    } catch (Throwable failureError) {
                        failureError.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Call call, final Response httpResponse) {
                    try {
                        WXResponse response = new WXResponse();
                        // statusCode carries the real HTTP code even for non-2xx replies. In that
                        // case only the reason phrase is passed on and the body is not read.
                        response.statusCode = String.valueOf(httpResponse.code());
                        if (!httpResponse.isSuccessful()) {
                            response.errorMsg = httpResponse.message();
                        } else {
                            try {
                                ResponseBody body = httpResponse.body();
                                InputStream is = body.byteStream();
                                // The whole body is buffered in memory, with cumulative progress
                                // sent to the listener while reading.
                                byte[] rawData = readInputStreamAsBytes(is, listener);
                                response.originalData = rawData;
                            } catch (IOException e) {
                                LogUtil.log("http parse data error", e);
                                // A read failure replaces the HTTP status with "-1", so the page
                                // sees it like a transport error.
                                response.statusCode = "-1";
                                response.errorCode = "-1";
                                response.errorMsg = e.getMessage();
                            }
                        }
                        // Closing releases the connection before the listener runs; the listener
                        // only gets the copied bytes.
                        httpResponse.close();
                        if (null != listener) {
                            listener.onHttpFinish(response);
                        }
                        if (null != instance && !instance.isDestroy()) {
                            // true is reported for any response that arrived, including non-2xx
                            // statuses and body read errors.
                            instance.getApmForInstance().actionNetResult(true, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Builds the same WXResponse mapping over the RpcClient, with headers and body set through the
     * RpcClient request builder.
     */
    private void doOldTask(final WXSDKInstance instance, final WXRequest request, final IWXHttpAdapter.OnHttpListener listener) {
        RpcClient.Builder<HttpRpcRequest, HttpRpcResponse> clientBuilder = mClient.newBuilder();
        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
        addHeaders(request, builder);
        addHttpBody(request, builder);
        HttpRpcRequest httpRequest = builder.build();
        clientBuilder.build().newRpc(httpRequest).enqueue(new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse httpRpcResponse) {
                WXResponse response = new WXResponse();
                response.statusCode = String.valueOf(httpRpcResponse.getStatus());
                if (!httpRpcResponse.isSuccessful()) {
                    response.errorMsg = httpRpcResponse.getReason();
                } else {
                    try {
                        InputStream is = httpRpcResponse.getEntity().getContent();
                        byte[] rawData = readInputStreamAsBytes(is, listener);
                        response.originalData = rawData;
                    } catch (IOException e) {
                        LogUtil.log("http parse data error", e);
                        response.statusCode = "-1";
                        response.errorCode = "-1";
                        response.errorMsg = e.getMessage();
                    }
                }
                if (null != listener) {
                    listener.onHttpFinish(response);
                }
                if (null != instance && !instance.isDestroy()) {
                    instance.getApmForInstance().actionNetResult(true, null);
                }
            }

            @Override
            public void onFailure(HttpRpcRequest httpRequest, IOException e) {
                WXResponse response = new WXResponse();
                response.statusCode = "-1";
                response.errorCode = "-1";
                if (null != e) {
                    response.errorMsg = e.getMessage();
                }
                if (null != listener) {
                    listener.onHttpFinish(response);
                }
                if (null != instance && !instance.isDestroy()) {
                    instance.getApmForInstance().actionNetResult(false, null);
                }
                LogUtil.log("request failed", e);
            }
        });
    }

    /**
     * Every paramMap entry is added as a request header on the RpcClient builder.
     */
    private void addHeaders(WXRequest wxRequest, HttpRpcRequest.Builder builder) {
        if (null != wxRequest.paramMap) {
            for (String key : wxRequest.paramMap.keySet()) {
                String value = wxRequest.paramMap.get(key);
                builder.addHeader(key, value);
            }
        }
    }

    private void addHeaders(WXRequest request, Map<String, Set<String>> headers) {
        if (null != request.paramMap) {
            for (String key : request.paramMap.keySet()) {
                String value = request.paramMap.get(key);
                // paramMap keys are unique, so each set holds exactly one value and put never
                // merges entries.
                Set<String> set = new HashSet<>();
                set.add(value);
                headers.put(key, set);
            }
        }
    }

    /**
     * A null stream yields null, leaving originalData null on an otherwise successful response.
     */
    private byte[] readInputStreamAsBytes(InputStream inputStream, IWXHttpAdapter.OnHttpListener listener) throws IOException {
        if (null == inputStream) {
            return null;
        }
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        int readCount = 0;
        // total bytes read so far, reported as progress
        int totalCount = 0;
        // Reads in 2 KiB blocks. When each read fills the block, a 5000-byte body reports progress
        // 2048, 4096 and then 5000.
        byte[] block = new byte[(1024 * 2)];
        while ((readCount = inputStream.read(block, 0, block.length)) != -1) {
            outStream.write(block, 0, readCount);
            totalCount += readCount;
            if (null != listener) {
                listener.onHttpResponseProgress(totalCount);
            }
        }
        outStream.flush();
        return outStream.toByteArray();
    }

    private void addHttpBody(WXRequest request, HttpRpcRequest.Builder builder) {
            // Same case-sensitive method test as doTask; anything else is built as a GET with no
            // body.
            if ("POST".equals(request.method)) {
                builder.post(request.url, parsePostRequestParams(request));
            } else if ("PUT".equals(request.method)) {
                builder.put(request.url, parsePostRequestParams(request));
            } else if ("PATCH".equals(request.method)) {
                builder.patch(request.url, parsePostRequestParams(request));
            } else {
                // default
                builder.get(request.url);
            }
    }

    private HttpBody parsePostRequestParams(WXRequest request) {
        // Replaces a null body with "" on the caller's WXRequest itself, so the change is visible
        // after this call.
        if (request.body == null) {
            request.body = "";
        }
        String mediaType = null;
        if (null != request.paramMap) {
            // Only the exact spellings "Content-Type" and "content-type" are checked. Any other
            // casing, or no header at all, falls back to form-urlencoded.
            mediaType = request.paramMap.get("Content-Type");
            if (TextUtils.isEmpty(mediaType)) {
                mediaType = request.paramMap.get("content-type");
            }
        }
        if (TextUtils.isEmpty(mediaType)) {
            mediaType = "application/x-www-form-urlencoded";
        }
        HttpBody body = HttpBody.newInstance(mediaType, request.body);
        return body;
    }

    /**
     * MediaType.parse returns null for a malformed value, and RequestBody.create then sends the
     * body without a media type.
     */
    public MediaType getMediaType(WXRequest request) {
        String mediaType = null;
        if (null != request.paramMap) {
            mediaType = request.paramMap.get("Content-Type");
            if (TextUtils.isEmpty(mediaType)) {
                mediaType = request.paramMap.get("content-type");
            }
        }
        if (TextUtils.isEmpty(mediaType)) {
            mediaType = "application/x-www-form-urlencoded";
        }
        return MediaType.parse(mediaType);
    }

    @Override
    public void download(String url, File file) throws Exception {
        RpcClient.Builder<HttpRpcRequest, HttpRpcResponse> clientBuilder = mClient.newBuilder();
        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
        builder.get(url);
        HttpRpcRequest request = builder.build();
        // execute blocks the calling thread until the response headers arrive, so download must
        // run off the main thread.
        HttpRpcResponse response = clientBuilder.build().newRpc(request).execute();
        if (response.isSuccessful()) {
            int readCount = 0;
            byte[] buffer = new byte[(1024 * 4)];
            InputStream is = null;
            FileOutputStream fileOutputStream = null;
            try {
                is = response.getEntity().getContent();
                // FileOutputStream truncates an existing file; if reading fails midway, a partial
                // file is left behind once the finally block closes both streams.
                fileOutputStream = new FileOutputStream(file);
                while ((readCount = is.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, readCount);
                }
                fileOutputStream.flush();
            } finally {
                if (null != is) {
                    is.close();
                }
                if (null != fileOutputStream) {
                    fileOutputStream.close();
                }
            }
        } else {
            // A non-success status throws before the file is opened, so an existing file keeps its
            // contents.
            throw new IOException("download failed, status " + response.getStatus());
        }
    }
}
