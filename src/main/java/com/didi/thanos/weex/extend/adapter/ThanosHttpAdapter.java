/*
 * Implements the Weex HTTP adapter on top of an "http" RpcClient built from the ThanosManager
 * context. sendRequest turns a WXRequest into an HttpRpcRequest, with headers taken from paramMap
 * and the method and body chosen in addHttpBody. It then enqueues the request and converts the
 * outcome into a WXResponse for the listener, telling the instance's APM when the request starts
 * and ends. download performs a blocking GET and streams the body into a file.
 */
package com.didi.thanos.weex.extend.adapter;

import android.text.TextUtils;

import com.didi.thanos.weex.manager.ThanosManager;
import com.didi.thanos.weex.util.LogUtil;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

/**
 * Http请求 Adapter
 */
public class ThanosHttpAdapter implements IThanosHttpAdapter {

    /**
     * One client is created per adapter, and every request derives a fresh builder from it.
     */
    final RpcClient<HttpRpcRequest, HttpRpcResponse> mClient;

    public ThanosHttpAdapter() {
        mClient = new RpcServiceFactory(ThanosManager.getInstance()
                .getContext()).getRpcClient("http");
    }

    @Override
    public void sendRequest(final WXRequest request, final IWXHttpAdapter.OnHttpListener listener) {
        // The instance may be missing or already destroyed, in which case APM reporting is
        // skipped. The callbacks check again because the instance can be destroyed while the
        // request is in flight.
        WXSDKInstance instance = WXSDKManager.getInstance().getAllInstanceMap().get(request.instanceId);
        if (null != instance && !instance.isDestroy()) {
            instance.getApmForInstance().actionNetRequest();
        }

        RpcClient.Builder<HttpRpcRequest, HttpRpcResponse> builder = mClient.newBuilder();
        final HttpRpcRequest.Builder builder2 = new HttpRpcRequest.Builder();
        addHeaders(request, builder2);
        addHttpBody(request, builder2);
        HttpRpcRequest httpRequest = builder2.build();
        // enqueue returns at once, so the listener is called later from the RPC callback rather
        // than within sendRequest.
        builder.build().newRpc(httpRequest).enqueue(new HttpRpc.Callback() {

            @Override
            public void onSuccess(HttpRpcResponse httpResponse) {
                final WXResponse response = new WXResponse();
                response.statusCode = String.valueOf(httpResponse.getStatus());
                // An unsuccessful status keeps the real status code and sets errorMsg to the
                // reason phrase. originalData stays unset in that case.
                if (!httpResponse.isSuccessful()) {
                    response.errorMsg = httpResponse.getReason();
                } else {
                    try {
                        response.originalData = readInputStreamAsBytes(httpResponse.getEntity()
                                .getContent(), listener);
                    } catch (IOException e) {
                        LogUtil.log("http parse data error", e);
                        // A body read failure is reported like a transport failure, with status
                        // and error code "-1", even though the server did answer.
                        response.statusCode = "-1";
                        response.errorCode = "-1";
                        response.errorMsg = e.getMessage();
                    }
                }
                if (null != listener) {
                    listener.onHttpFinish(response);
                }
                // The APM result is reported as true whenever onSuccess runs, including for
                // unsuccessful statuses and body read errors.
                if (null != instance && !instance.isDestroy()){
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
                if (null != instance && !instance.isDestroy()){
                    instance.getApmForInstance().actionNetResult(false, null);
                }
                LogUtil.log("request failed", e);
            }
        });
    }

    /**
     * Every paramMap entry becomes a header, including Content-Type, which parsePostRequestParams
     * also uses to type the body.
     */
    private void addHeaders(WXRequest request, HttpRpcRequest.Builder builder) {
        if (request.paramMap != null) {
            Set<String> keys = request.paramMap.keySet();
            for (String key : keys) {
                builder.addHeader(key, request.paramMap.get(key));
            }
        }
    }

    /**
     * Buffers the whole body in memory, reading up to 2048 bytes at a time and reporting the
     * cumulative byte count after each read. For a 5000-byte body read in full chunks, the
     * reported progress is 2048, 4096 and 5000. A null stream yields null data without any
     * progress calls.
     */
    private byte[] readInputStreamAsBytes(InputStream in, IWXHttpAdapter.OnHttpListener listener) throws IOException {
        if (null == in) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] temp = new byte[2048];
        int len = 0;
        int progress = 0;
        while ((len = in.read(temp, 0, temp.length)) != -1) {
            bos.write(temp, 0, len);
            progress += len;
            if (listener != null) {
                listener.onHttpResponseProgress(progress);
            }
        }
        bos.flush();
        return bos.toByteArray();
    }

    private void addHttpBody(WXRequest request, HttpRpcRequest.Builder builder) {
        // The method match is exact and case-sensitive. Any other value, including lowercase
        // "post", DELETE or HEAD, is sent as a GET without a body.
        if ("POST".equals(request.method)) {
            HttpBody body = parsePostRequestParams(request);
            builder.post(request.url, body);
        } else if ("PUT".equals(request.method)) {
            HttpBody body = parsePostRequestParams(request);
            builder.put(request.url, body);
        } else if ("PATCH".equals(request.method)) {
            HttpBody body = parsePostRequestParams(request);
            builder.patch(request.url, body);
        } else {
            builder.get(request.url);
        }
    }

    private HttpBody parsePostRequestParams(WXRequest request) {
        HttpBody body;
        // A null body is replaced by an empty string on the request itself, so HttpBody always
        // receives a string.
        if (request.body == null) {
            request.body = "";
        }
        String contentType = null;
        // Only the two spellings "Content-Type" and "content-type" are checked. If neither is
        // present or non-empty, the body is sent as form-urlencoded.
        if (null != request.paramMap) {
            contentType = request.paramMap.get("Content-Type");
            if (TextUtils.isEmpty(contentType)) {
                contentType = request.paramMap.get("content-type");
            }
        }
        if (TextUtils.isEmpty(contentType)) {
            contentType = "application/x-www-form-urlencoded";
        }
        body = HttpBody.newInstance(contentType, request.body);
        return body;
    }

    @Override
    public void download(String url, File file) throws Exception {
        RpcClient.Builder<HttpRpcRequest, HttpRpcResponse> builder = mClient.newBuilder();
        HttpRpcRequest.Builder builder2 = new HttpRpcRequest.Builder();
        builder2.get(url);
        HttpRpcRequest httpRequest = builder2.build();
        // execute blocks the calling thread until the response arrives.
        HttpRpcResponse httpResponse = builder.build().newRpc(httpRequest).execute();
        // On an unsuccessful status nothing is written and no exception is thrown, so the caller
        // cannot tell this case from success by return alone.
        if (httpResponse.isSuccessful()) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = httpResponse.getEntity().getContent();
                byte[] buffer = new byte[4096];
                int length = 0;
                out = new FileOutputStream(file);
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                out.flush();
            } finally {
                if (null != in) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
        }
    }

}
