/*
 * Sends GET, form POST and JSON POST requests through a caller-supplied HttpRpcClient and turns
 * each asynchronous outcome into DidiPayHttpCallBack calls, plus a download path that reports to
 * DidiPayDownCallBack. Every request is built by copying headers into a builder, appending
 * URL-encoded query params to the URL, and tagging the request with the url as given. A 2xx
 * response is parsed as a JSON object and delivered with the request and response headers.
 * Transport failures, non-2xx statuses and parse errors all become a DidiPayHttpError, serialized
 * with the shared Gson and sent to onFailure.
 */
package com.valrelin.function.net;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DidiPayHttpManger {

    private static final String TAG = "DidiPayHttpManger";
    /**
     * One shared Gson serves both JSON request bodies and the error objects sent to onFailure.
     */
    private static Gson gson = new Gson();

    // ============ GET 请求 ================

    public static void get(HttpRpcClient httpRpcClient, String url, final Map<String, String> headers,
                           Map<String, Object> params, final DidiPayHttpCallBack callback) {
        Logger logger = LoggerFactory.getLogger(TAG);
        logger.info("get url = " + url);

        // The result arrives later through enqueue. headers is final so the anonymous callback can
        // hand it to handleSuccess, which echoes it back in the extra argument.
        httpRpcClient.newRpc(getRequest(url, headers, params)).enqueue(new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse response) {
                handleSuccess(headers, response, callback);
            }

            @Override
            public void onFailure(HttpRpcRequest request, IOException e) {
                // Every IOException becomes code -1, whatever its cause.
                DidiPayHttpError error = getHttpError(e);
                handleError(error, callback);
            }
        });
    }
    private static HttpRpcRequest getRequest(String url, Map<String, String> headers, Map<String, Object> params) {
        HttpRpcRequest.Builder builder = getRequestBuilderWithHeaders(headers);
        // The tag is the url as passed in, without the appended query string.
        builder.get(getCompleteUrl(url, params)).setTag(url);
        return builder.build();
    }

    // ============ POST 请求 ================

    public static void postForm(HttpRpcClient httpRpcClient, String url, final Map<String, String> headers,
                                Map<String, Object> params, Map<String, Object> body, final DidiPayHttpCallBack callback) {
        Logger logger = LoggerFactory.getLogger(TAG);
        logger.info("post form url = " + url);

        httpRpcClient.newRpc(postRequestForm(url,headers, params,body)).enqueue(new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse response) {
                handleSuccess(headers, response, callback);
            }

            @Override
            public void onFailure(HttpRpcRequest request, IOException e) {
                DidiPayHttpError error = getHttpError(e);
                handleError(error, callback);
            }
        });
    }
    private static HttpRpcRequest postRequestForm(String url, Map<String, String> headers,
                                                  Map<String, Object> params, Map<String, Object> body) {
        HttpRpcRequest.Builder builder = getRequestBuilderWithHeaders(headers);
        // An empty or null body map yields a null HttpBody, which is passed to post unchanged.
        builder.post(getCompleteUrl(url, params), getHttpBodyWithForm(body)).setTag(url);
        return builder.build();
    }

    public static void postJson(HttpRpcClient httpRpcClient, String url, final Map<String, String> headers,
                                Map<String, Object> params, Object body, final DidiPayHttpCallBack callback) {
        Logger logger = LoggerFactory.getLogger(TAG);
        logger.info("post json url = " + url);

        httpRpcClient.newRpc(postRequestJson(url, headers, params, body)).enqueue(new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse response) {
                handleSuccess(headers, response, callback);
            }

            @Override
            public void onFailure(HttpRpcRequest request, IOException e) {
                DidiPayHttpError error = getHttpError(e);
                handleError(error, callback);
            }
        });
    }
    private static HttpRpcRequest postRequestJson(String url, Map<String, String> headers,
                                                  Map<String, Object> params, Object body) {
        HttpRpcRequest.Builder builder = getRequestBuilderWithHeaders(headers);
        // Gson serializes whatever object is given; a null body yields a null HttpBody.
        builder.post(getCompleteUrl(url, params), getHttpBodyWithJson(body)).setTag(url);
        return builder.build();
    }


    public static void download(HttpRpcClient httpRpcClient, String url, final DidiPayDownCallBack callback) {
        // Downloads send no headers: downloadRequest is given null.
        httpRpcClient.newRpc(downloadRequest(url, null)).enqueue(new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse response) {
                // With a null callback, the response is not processed at all.
                if (null != callback) {
                    InputStream is = null;
                    byte[] buf = new byte[1024];
                    int len = 0;
                    ByteArrayOutputStream fos = null;
                    try {
                        // A non-2xx status fails before the body is opened; the return still runs
                        // the finally block, where both streams are still null.
                        if (response.getStatus() < 200 || response.getStatus() >= 300) {
                            callback.onFailure();
                            return;
                        }
                        is = response.getEntity().getContent();
                        long total = response.getEntity().getContentLength();
                        long sum = 0;
                        float progress = 0;
                        fos = new ByteArrayOutputStream();
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // Worked example: with total 4096 and sum 1024 this gives 25.0,
                            // reported as 25. It is called once per read of up to 1024 bytes.
                            progress = sum * 1.0f / total * 100;
                            callback.onProgress((int) progress);

                        }
                        fos.flush();
                        // The whole body is buffered in memory before onSuccess receives it.
                        callback.onSuccess(fos.toByteArray());

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception in the try block, including one thrown by onProgress or
                        // onSuccess, ends here in onFailure.
                        callback.onFailure();

                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A close failure also calls onFailure, which can then follow an
                            // earlier onSuccess or onFailure.
                            callback.onFailure();

                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpRpcRequest request, IOException e) {
                if (null != callback) {
                    callback.onFailure();
                }
            }
        });
    }

    private static HttpRpcRequest downloadRequest(String url, Map<String, String> headers) {
        HttpRpcRequest.Builder builder = getRequestBuilderWithHeaders(headers);
        builder.setUrl(url).setTag(url);
        return builder.build();
    }


    // ============ help Function ================
    private static HttpRpcRequest.Builder getRequestBuilderWithHeaders(Map<String, String> headers) {
        // Copying into a local map lets null and empty headers take the same no-header path.
        Map<String, String> ret = new HashMap<>();
        if (null != headers && headers.size() > 0) {
            ret.putAll(headers);
        }

        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
        if (ret.size() > 0) {
            Set<String> keySet = ret.keySet();
            for (String key : keySet) {
                builder.addHeader(key, ret.get(key));
            }
        }
        return builder;
    }

    public static HttpBody getHttpBodyWithForm(Map<String, Object> params) {
        // A null or empty map gives null, not an empty body.
        if (null == params || params.size() == 0) {
            return null;
        }

        StringBuilder bodyBuilder = new StringBuilder();
        for (String key : params.keySet()) {
            bodyBuilder.append(key);
            bodyBuilder.append("=");
            // Keys are appended raw. Values go through String.valueOf, so a null value is sent as
            // the text null. Example: {a:"x y", b:1} becomes a=x+y&b=1, in the map's iteration
            // order.
            bodyBuilder.append(encode(String.valueOf(params.get(key))));
            bodyBuilder.append("&");
        }

        // Drops the trailing &; the map is non-empty here, so at least one is present.
        bodyBuilder.deleteCharAt(bodyBuilder.length() - 1);
        return HttpBody.newInstance("application/x-www-form-urlencoded", bodyBuilder.toString());
    }

    public static HttpBody getHttpBodyWithJson(Object object) {
        if (null != object) {
            return HttpBody.newInstance("application/json", gson.toJson(object));
        }

        return null;
    }

    private static String encode(String value) {
        // Empty values skip encoding; if the charset is rejected, the raw value is returned.
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        try {
            value = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return value;
    }

    private static void handleSuccess(Map<String, String> requestHeader, HttpRpcResponse response, final DidiPayHttpCallBack callback) {
        if (callback == null || response == null) {
            return;
        }
        // Only 2xx responses are parsed. Any other status becomes code -2 without the body being
        // read.
        if(response.getStatus() >= 200 && response.getStatus() < 300){
          try {
              InputStream is = response.getEntity().getContent();
              StringDeserializer stringDeserializer = new StringDeserializer();
              // A body that is not a JSON object, such as an array or plain text, throws here and
              // becomes code -3.
              JSONObject jsonObject = new JSONObject(stringDeserializer.deserialize(is));
              // extra holds a single map whose request entry has the request headers plus
              // didi-header-rid and whose response entry has the response headers.
              callback.onSuccess(jsonObject, createHeaders(requestHeader,list2Map(response.getHeaders())));
          }catch (Exception e){
              // An exception thrown from inside onSuccess is also caught here and reported through
              // onFailure.
              handleException(e, callback);
          }

        }else{
            //服务器返回错误
            DidiPayHttpError error = new DidiPayHttpError();
            error.errCode = DidiPayHttpCode.ErrorCode.NET_ERROR_NO_SUCCESS;
            error.errMsg = DidiPayHttpCode.ErrorMessage.NET_ERROR;
            handleError(error, callback);
        }
    }

    /**
     * 创建headers参数
     *
     * @param responseHeaders 网络库返回的响应 headers
     * @return 包含request和response中headers的参数
     */
    private static HashMap<String, Object> createHeaders(Map<String, String> requestHeaders, Map<String, String> responseHeaders) {
        HashMap<String, Object> headers = new HashMap<>();
        if (null == requestHeaders) {
            requestHeaders = new HashMap<>();
        }


        // When the caller passed a header map, this writes into that same map. A missing response
        // header stores null under the key.
        requestHeaders.put("didi-header-rid", responseHeaders.get("didi-header-rid"));
        headers.put("request", requestHeaders);
        headers.put("response", responseHeaders);

        return headers;
    }

    private static Map<String, String> list2Map(List<HttpHeader> list) {
        Map<String, String> retMap = new HashMap<>();
        if (null == list || list.isEmpty()) {
            return retMap;
        }
        // If a header name repeats, the last value wins; null entries are skipped.
        for (HttpHeader header : list) {
            if (null == header) {
                continue;
            }
            retMap.put(header.getName(), header.getValue());
        }
        return retMap;
    }

    private static void handleError(DidiPayHttpError error, DidiPayHttpCallBack callback) {
        if (callback == null || error == null) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            // Gson omits null fields by default, so unset fields such as data do not appear in the
            // JSON.
            jsonObject = new JSONObject(gson.toJson(error));
        } catch (JSONException e) {
            // If conversion fails, handleException first reports its own -3 error, and onFailure
            // below still runs with a null object.
            handleException(e, callback);
        }

        callback.onFailure(jsonObject);
    }

    private static void handleException(Exception e, DidiPayHttpCallBack callback) {
        //序列化反序列化失败
        DidiPayHttpError error = new DidiPayHttpError();
        error.exception = e;
        error.errCode = DidiPayHttpCode.ErrorCode.DESERIALIZER_ERROR;
        error.errMsg = DidiPayHttpCode.ErrorMessage.NET_ERROR;
        handleError(error, callback);

    }

    /**
     * Only builds the -1 error; the caller must pass it to handleError.
     */
    private static DidiPayHttpError getHttpError(Exception e) {
        DidiPayHttpError error = new DidiPayHttpError();
        error.exception = e;
        error.errCode = DidiPayHttpCode.ErrorCode.NET_ERROR;
        error.errMsg = DidiPayHttpCode.ErrorMessage.NET_ERROR;
        return error;
    }


    private static String getCompleteUrl(String url, Map<String, Object> params) {
        // Query values are URL encoded like form bodies; keys are not encoded.
        if (TextUtils.isEmpty(url) || params == null) {
            // With an empty params map the loop appends nothing, and the length check below also
            // returns url unchanged.
            return url;
        }

        StringBuilder paramStr = new StringBuilder();
        for (String key : params.keySet()) {
            paramStr.append(key);
            paramStr.append("=");
            paramStr.append(encode(String.valueOf(params.get(key))));
            paramStr.append("&");
        }

        if (paramStr.length() > 0) {
            paramStr.deleteCharAt(paramStr.length() - 1);
        } else {
            return url;
        }

        // Worked example with params {y:2}: a becomes a?y=2, a? becomes a?y=2, and a?x=1 becomes
        // a?x=1&y=2.
        if (!url.contains("?")) {
            url = url + "?" + paramStr.toString();
        } else {
            if (url.endsWith("?") || url.endsWith("&")) {
                url = url + paramStr.toString();
            } else {
                url = url + "&" + paramStr.toString();
            }
        }

        return url;
    }


}
