/*
 * Exposes a "fetch" bridge method to the hybrid web container that makes an HTTP request for the
 * page and reports the outcome to its JavaScript callback. fetch reads path, method, headers, data
 * and timeout from the page's JSON and turns nested JSON into plain maps and lists. thanosRequest
 * then derives a client with optional timeouts, merges in the headers from CFThanosHeader, and
 * builds either a GET URL or a JSON POST body carrying the location city id. The call runs
 * asynchronously, and both outcomes become an object with code, message and success (plus data on
 * success), posted back to the UI thread.
 */
package com.garmetro.charge.net;

import android.net.Uri;
import android.text.TextUtils;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.weldavel.biz_core.model.ApiUrlFactory;
import com.weldavel.biz_core.model.EnvSet;
import com.garmetro.charge.application.ChargeApplication;
import com.garmetro.charge.location.CFLocationManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * Hybrid容器网络模块
 */

public class GatewayRequest extends BaseHybridModule {

    public static final String EXPORT_NAME = "XJCFGatewayRequest";

    private static final String METHOD_GET = "get";
    private static final String METHOD_POST = "post";

    /**
     * Shared base client created once per module instance; each call derives its own builder from
     * it, so per-call timeouts are set on that builder rather than here.
     */
    final RpcClient<HttpRpcRequest, HttpRpcResponse> mClient;

    public GatewayRequest(HybridableContainer container) {
        super(container);
        mClient = new RpcServiceFactory(ChargeApplication.getAppContext()).getRpcClient("http");
    }

    @JsInterface("fetch")
    public void fetch(JSONObject param, final CallbackFunction callbackFunction) {
        // Host is always the current server host from EnvSet. Missing fields fall back to
        // defaults: optString gives an empty path or method, optLong gives 0 (no timeout
        // override), and toMap gives empty maps for absent headers or data.
        thanosRequest(EnvSet.getInstance().getCurrentServerHost(), param.optString("path"), param.optString("method"), toMap(param.optJSONObject("headers")), toMap(param.optJSONObject("data")), param.optLong("timeout"), callbackFunction);
    }

    private void thanosRequest(String host, String path, String method, Map<String, Object> headers, Map<String, Object> data, long timeout, final CallbackFunction callback) {
        RpcClient.Builder<HttpRpcRequest, HttpRpcResponse> builder = mClient.newBuilder();
        // A timeout of zero or less keeps the client defaults; a positive value is applied alike
        // to connect, read and write.
        if (timeout > 0) {
            builder.setConnectTimeout(timeout);
            builder.setReadTimeout(timeout);
            builder.setWriteTimeout(timeout);
        }
        HttpRpcRequest.Builder requestBuilder = new HttpRpcRequest.Builder();
        addHeaders(headers, requestBuilder);
        addHttpBody(host, path, method, data, requestBuilder);

        HttpRpcRequest request = requestBuilder.build();

        // enqueue returns at once and the outcome arrives later in one of the two callbacks below.
        builder.build().newRpc(request).enqueue(new Rpc.Callback<HttpRpcRequest, HttpRpcResponse>() {
            @Override
            public void onSuccess(HttpRpcResponse rpcResponse) {
                final com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
                try {
                    FastJsonDeserializer<Object> deserializer = new FastJsonDeserializer<Object>();
                    result.put("code", rpcResponse.getStatus());
                    result.put("message", rpcResponse.getReason());
                    result.put("success", rpcResponse.isSuccessful());
                    // If reading or parsing the body throws IOException, the catch overwrites
                    // code, success and message with the failure values and no data key is set.
                    result.put("data", deserializer.deserialize(rpcResponse.getEntity().getContent()));
                }catch (IOException e) {
                    result.put("code", -1);
                    result.put("success", false);
                    result.put("message", e.getMessage());
                }
                // The JavaScript callback is always invoked through the UI thread handler,
                // whichever thread delivered the response.
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCallBack(result);
                    }
                });
            }

            @Override
            public void onFailure(HttpRpcRequest rpcRequest, IOException e) {
                final com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
                // Code -1 marks a transport failure with no HTTP status, the same value used when
                // the body can't be read.
                result.put("code", -1);
                result.put("success", false);
                result.put("message", e.getMessage());
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCallBack(result);
                    }
                });
            }
        });
    }

    private void addHeaders(Map<String, Object> headers, HttpRpcRequest.Builder requestBuilder) {
        // 将App的公共headers
        Map<String, Object> mergedHeaders = new HashMap<>();
        mergedHeaders.putAll(CFThanosHeader.getHeaders());
        // Page headers are merged after the common ones, so on a shared name the page value wins.
        // For example, common X=a and page X=b send X=b.
        mergedHeaders.putAll(headers);

        for (Map.Entry<String, Object> entry : mergedHeaders.entrySet()) {
            // Null values are dropped instead of being sent as headers; others are sent as their
            // toString form.
            if (entry.getValue() != null) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue().toString());
            }
        }
    }

    private void addHttpBody(String host, String path, String method, Map<String, Object> data, HttpRpcRequest.Builder requestBuilder) {
        // An empty method means GET. Matching is case-insensitive, so "POST" and "post" both take
        // the JSON branch.
        if (TextUtils.isEmpty(method)) {
            method = METHOD_GET;
        }
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("cityId", CFLocationManager.getInstance().getCityId());
        // Page data is added after cityId, so a cityId supplied by the page replaces the location
        // value.
        parameters.putAll(data);

        if (METHOD_GET.equalsIgnoreCase(method)) {
            String baseUrl = createBaseUrl(host, path);
            String requestUrl = createGetRequestUrl(baseUrl, parameters);
            requestBuilder.get(requestUrl);
        } else if (METHOD_POST.equalsIgnoreCase(method)) {
            String baseUrl = createBaseUrl(host, path);
            HttpEntity entity = parsePostEntity(parameters);
            requestBuilder.post(baseUrl, entity);
        }
    }

    /**
     * Joins host and path with exactly one slash, e.g. host "h/" and path "p" give "h/p". An empty
     * host falls back to ApiUrlFactory.getApiDomain(), and an empty path returns the host alone.
     */
    private String createBaseUrl(String host, String path) {
        if (TextUtils.isEmpty(host)) {
            host = ApiUrlFactory.getApiDomain();
        }

        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }

        if (!TextUtils.isEmpty(path) && !path.startsWith("/")) {
            path = "/" + path;
        }
        return host + path;
    }

    private String createGetRequestUrl(String baseUrl, Map<String, Object> parameters) {
        String urlParameters;
        String requestUrl = baseUrl;

        StringBuilder sb = new StringBuilder();
        // Each key and value is URI-encoded and followed by "&". Null values are skipped, and
        // nested maps or lists are sent as their toString text. HashMap iteration means parameter
        // order is not fixed.
        for (String key : parameters.keySet()) {
            Object value = parameters.get(key);
            if (value == null) {
                continue;
            }
            sb.append(Uri.encode(key));
            sb.append("=");
            sb.append(Uri.encode(value.toString()));
            sb.append("&");
        }
        urlParameters = sb.toString();

        if (!TextUtils.isEmpty(urlParameters)) {
            // Strips the trailing "&". It then appends with "&" if the base already has a query,
            // so "h/p?x=1" plus a=1 becomes "h/p?x=1&a=1".
            urlParameters = urlParameters.substring(0, urlParameters.length() - 1);
            requestUrl += (baseUrl.lastIndexOf("?") == -1 ? "?" : "&") + urlParameters;
        }
        return requestUrl;
    }

    private HttpEntity parsePostEntity(final Map<String, Object> data) {
        final FastJsonSerializer serializer = new FastJsonSerializer();
        // The map is serialized to JSON each time getContent is called, not when the entity is
        // created. close has nothing to release.
        return new HttpBody() {
            @Override
            public MimeType getContentType() {
                return MimeType.parse("application/json");
            }

            @Override
            public InputStream getContent() throws IOException {
                return serializer.serialize(data);
            }

            @Override
            public void close() throws IOException {
            }
        };
    }

    /**
     * Recursively converts a JSON object into HashMaps and ArrayLists so the result can be merged
     * with putAll. A null object yields an empty map, never null. JSON null values come back from
     * opt as JSONObject.NULL and are kept.
     */
    private Map<String, Object> toMap(JSONObject jsonObject) {
        Map<String, Object> map = new HashMap<>();
        if (jsonObject == null) {
            return map;
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.opt(key);
            if (value == null) {
                continue;
            }
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Array counterpart of toMap: nested arrays and objects are converted recursively in index
     * order, so the list mirrors the JSON structure.
     */
    private List<Object> toList(JSONArray array) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.opt(i);
            if (value == null) {
                continue;
            }
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }
            else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

}
