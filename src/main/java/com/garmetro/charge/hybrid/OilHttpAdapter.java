/*
 * Carries out the network requests issued by Weex pages through an RPC HTTP client, and downloads
 * files synchronously. sendRequest builds a request from the Weex request: the headers come from
 * paramMap, and the method and body are chosen in addHttpBody. It then enqueues the request and
 * turns the outcome into a WXResponse for the listener. APM start and result events go to the page
 * instance that issued the request. mClient is the one piece of shared state; both sendRequest and
 * download derive a fresh builder from it.
 */
package com.garmetro.charge.hybrid;

import android.text.TextUtils;

import com.didi.thanos.weex.extend.adapter.IThanosHttpAdapter;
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
import java.util.Set;

public class OilHttpAdapter implements IThanosHttpAdapter {

    /**
     * Built once, when the adapter is constructed, from the context held by ThanosManager; every
     * request starts from mClient.newBuilder().
     */
    final RpcClient<HttpRpcRequest, HttpRpcResponse> mClient = new RpcServiceFactory(ThanosManager.getInstance().getContext()).getRpcClient("http");

    @Override
    public void sendRequest(WXRequest wxRequest, IWXHttpAdapter.OnHttpListener onHttpListener) {


        // Finds the Weex instance that issued the request by its id. If none is found, or the
        // instance is destroyed, the APM calls here and in both callbacks are skipped.
        final WXSDKInstance instance = WXSDKManager.getInstance().getAllInstanceMap().get(wxRequest.instanceId);


        //action_net_request
        if (null != instance && !instance.isDestroy()) {
            instance.getApmForInstance().actionNetRequest();
        }

        RpcClient.Builder<HttpRpcRequest, HttpRpcResponse> rpcBuilder = mClient.newBuilder();

        HttpRpcRequest.Builder httpBuilder = new HttpRpcRequest.Builder();
        // Every paramMap entry becomes a header; parsePostRequestParams reads the same map again
        // to pick the body's content type.
        addHeaders(wxRequest, httpBuilder);
        addHttpBody(wxRequest, httpBuilder);

        // enqueue is asynchronous, so sendRequest returns at once; the listener hears back only
        // from onSuccess or onFailure.
        rpcBuilder.build().newRpc(httpBuilder.build()).enqueue(new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse httpRpcResponse) {
                WXResponse wxResponse = new WXResponse();
                wxResponse.statusCode = String.valueOf(httpRpcResponse.getStatus());
                // For an unsuccessful response, the reason phrase becomes errorMsg and the body
                // stream is closed without being read, so originalData stays null.
                if (!httpRpcResponse.isSuccessful()) {
                    wxResponse.errorMsg = httpRpcResponse.getReason();
                    closeContent(httpRpcResponse);
                } else {
                    try {
                        // Reads the whole body into memory and reports progress as it goes. A read
                        // error turns the response into status and error code "-1".
                        wxResponse.originalData = readInputStreamAsBytes(httpRpcResponse.getEntity().getContent(), onHttpListener);
                    } catch (IOException e) {
                        LogUtil.log("http parse data error", e);
                        wxResponse.statusCode = "-1";
                        wxResponse.errorCode = "-1";
                        wxResponse.errorMsg = e.getMessage();
                    }
                }
                if (onHttpListener != null) {
                    onHttpListener.onHttpFinish(wxResponse);
                }

                //action_net_result
                if (null != instance && !instance.isDestroy()) {
                    // Reported as a network success whenever the transport completed, even if the
                    // HTTP status was not successful.
                    instance.getApmForInstance().actionNetResult(true, null);
                }
            }

            @Override
            public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                WXResponse wxResponse = new WXResponse();
                // Transport failures use "-1" for both status and error code, the same values as a
                // body read failure in onSuccess.
                wxResponse.statusCode = "-1";
                wxResponse.errorCode = "-1";
                if (e != null) {
                    wxResponse.errorMsg = e.getMessage();
                }
                if (onHttpListener != null) {
                    onHttpListener.onHttpFinish(wxResponse);
                }

                //action_net_result
                if (null != instance && !instance.isDestroy()) {
                    instance.getApmForInstance().actionNetResult(false, null);
                }

                LogUtil.log("request failed", e);
            }
        });
    }

    /**
     * Releases the body stream of a response whose body is not read. A null entity or null content
     * is tolerated, and close errors are logged rather than thrown.
     */
    private void closeContent(HttpRpcResponse response) {
        try {
            InputStream content = response.getEntity() != null ? response.getEntity().getContent() : null;
            if (content != null) {
                content.close();
            }
        } catch (IOException e) {
            LogUtil.log("http close content error", e);
        }
    }

    private void addHeaders(WXRequest wxRequest, HttpRpcRequest.Builder httpBuilder) {
        if (wxRequest.paramMap != null) {
            Set<String> keys = wxRequest.paramMap.keySet();
            for (String key : keys) {
                httpBuilder.addHeader(key, wxRequest.paramMap.get(key));
            }
        }
    }

    /**
     * Returns null for a null stream. Otherwise it reads in 2048-byte chunks and reports the
     * running total after each chunk; a 5000-byte body reports 2048, 4096, then 5000. The stream
     * is closed in finally, and an IOException goes on to the caller.
     */
    private byte[] readInputStreamAsBytes(InputStream inputStream, IWXHttpAdapter.OnHttpListener listener) throws IOException {
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int len = 0;
        int count = 0;
        try {
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                outStream.write(buffer, 0, len);
                count += len;
                if (listener != null) {
                    listener.onHttpResponseProgress(count);
                }
            }
        } finally {
            inputStream.close();
        }

        outStream.flush();
        return outStream.toByteArray();
    }

    private void addHttpBody(WXRequest wxRequest, HttpRpcRequest.Builder httpBuilder) {
        // Matching is exact and case-sensitive: "post" in lowercase, "DELETE" or a null method all
        // fall through to GET, and the body is dropped.
        if ("POST".equals(wxRequest.method)) {
            httpBuilder.post(wxRequest.url, parsePostRequestParams(wxRequest));
        } else if ("PUT".equals(wxRequest.method)) {
            httpBuilder.put(wxRequest.url, parsePostRequestParams(wxRequest));
        } else if ("PATCH".equals(wxRequest.method)) {
            httpBuilder.patch(wxRequest.url, parsePostRequestParams(wxRequest));
        } else {
            httpBuilder.get(wxRequest.url);
        }
    }

    /**
     * Replaces a null body with an empty string on the request itself. Content-Type is looked up
     * under two spellings and otherwise defaults to form encoding; for example, paramMap
     * {"content-type": "application/json"} misses on the first lookup and returns JSON on the
     * second.
     */
    private HttpBody parsePostRequestParams(WXRequest wxRequest) {
        if (wxRequest.body == null) {
            wxRequest.body = "";
        }

        String contentType = null;
        if (wxRequest.paramMap != null) {
            contentType = wxRequest.paramMap.get("Content-Type");
            if (TextUtils.isEmpty(contentType)) {
                contentType = wxRequest.paramMap.get("content-type");
            }
        }
        if (TextUtils.isEmpty(contentType)) {
            contentType = "application/x-www-form-urlencoded";
        }
        return HttpBody.newInstance(contentType, wxRequest.body);
    }

    @Override
    public void download(String url, File file) throws Exception {
        RpcClient.Builder<HttpRpcRequest, HttpRpcResponse> rpcBuilder = mClient.newBuilder();

        HttpRpcRequest.Builder httpBuilder = new HttpRpcRequest.Builder();
        httpBuilder.get(url);

        HttpRpcResponse response = rpcBuilder.build().newRpc(httpBuilder.build()).execute();
        if (response.isSuccessful()) {
            InputStream is = null;
            FileOutputStream os = null;
            try {
                is = response.getEntity().getContent();
                byte[] buffer = new byte[1024 * 4];
                os = new FileOutputStream(file);
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.flush();
            } finally {
                // Both streams are closed here whether the copy finishes or throws.
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            }
        } else {
            throw new IOException("download failed, status " + response.getStatus());
        }
    }
}
