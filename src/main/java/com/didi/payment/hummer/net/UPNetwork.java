/*
 * Static bridge that lets Hummer JS run HTTP GET and POST requests and file downloads. get and
 * post turn a JS parameter map into an HttpRequest and send it through PayHttpManager. The
 * response or error reaches the success or failure callback as a JSON string on the UI thread.
 * Successful responses are also reported to Raven with timings, and failures are traced. download
 * reports failure, progress and success as small JSON state objects. The constructor throws, so
 * only the static members can be used.
 */
package com.didi.payment.hummer.net;

import com.didi.hummer.HummerSDK;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.payment.base.net.DownCallback;
import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.HttpRequest;
import com.didi.payment.base.net.impl.PayHttpManager;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.utils.CommonUtil;
import com.didi.payment.hummer.utils.JSValueParamWrapper;
import com.didi.payment.hummer.utils.ThreadUtil;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didi.raven.RavenSdk;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Component(value = "UPNetwork")
public class UPNetwork {

    private static final String MODULE = "UPNetwork";

    /**
     * The numeric state is what JS receives as "result".
     */
    public static enum DownloadState {
        FAILURE(-1), LOADING(0), SUCCESS(1);

        public int state;

        DownloadState(int state) {
            this.state = state;
        }
    }


    public UPNetwork() {
        throw new RuntimeException(this.getClass().getSimpleName() + " should not be instantiated");
    }

    /**
     * 网络请求：get
     */
    @JsMethod(value = "get")
    public static void get(Map params, final JSCallback success, final JSCallback failure) {
        // Raven must be set up before the callbacks below report to it.
        UPRavenUtil.init(HummerSDK.appContext);
        // Taken before conversion, so the tracked duration covers conversion, the request and the
        // response handling up to the success callback.
        final long startTime = System.currentTimeMillis();
        final HttpRequest httpRequest = convertToHttpRequest(params);
        if (httpRequest != null) {
            // Plain concatenation with no separator handling: base "x" and path "/y" give "x/y".
            final String url = httpRequest.baseURL + httpRequest.path;
            PayLogUtils.i("HummerBase", MODULE, "invoke get, url = " + url);
            PayHttpManager.getInstance().get(url, httpRequest.headers, httpRequest.body, new HttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    // The JS callback is handed to the UI thread before tracking runs, so tracking
                    // happens only after delivery is scheduled.
                    handleHttpResult(success, object);
                    RavenSdk.getInstance().trackRequest("1190",
                            httpRequest.path, "", httpRequest.body, object,
                            startTime, System.currentTimeMillis(), 0);
                }

                @Override
                public void onFailure(HttpError httpError) {
                    handleHttpResult(failure, httpError);
                    // Failures are traced but never passed to trackRequest; the trace text comes
                    // from getErrMsg.
                    UPRavenUtil.traceError("network onFailure", getErrMsg(httpError, url));
                }
            });
        } else {
            // No callback is invoked here, so JS gets no response for an invalid request.
            PayLogUtils.w("HummerBase", MODULE, "invoke get failed, request not valid");
        }
    }

    /**
     * 网络请求：post
     */
    @JsMethod(value = "post")
    public static void post(Map params, final JSCallback success, final JSCallback failure) {
        UPRavenUtil.init(HummerSDK.appContext);
        final long startTime = System.currentTimeMillis();
        final HttpRequest httpRequest = convertToHttpRequest(params);
        if (httpRequest != null) {
            final String url = httpRequest.baseURL + httpRequest.path;
            PayLogUtils.i("HummerBase", MODULE, "invoke post, url = " + url);
            PayHttpManager.getInstance().post(url, httpRequest.headers, httpRequest.body, new HttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    handleHttpResult(success, object);
                    RavenSdk.getInstance().trackRequest("1190",
                            httpRequest.path, "", httpRequest.body, object,
                            startTime, System.currentTimeMillis(), 0);
                }

                @Override
                public void onFailure(HttpError httpError) {
                    handleHttpResult(failure, httpError);
                    UPRavenUtil.traceError("onFailure", getErrMsg(httpError, url));
                }
            });
        } else {
            PayLogUtils.w("HummerBase", MODULE, "invoke get failed, request not valid");
        }
    }

    /**
     * Example: errCode 500 with errMsg "timeout" gives an "err" value of "500:timeout", and a null
     * error gives an empty "err".
     */
    public static String getErrMsg(HttpError httpError, String url) {
        JSONObject errData = new JSONObject();
        try {
            errData.put("url", url);
            errData.put("err", httpError == null ? "" : (httpError.errCode + ":" + httpError.errMsg));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errData.toString();
    }

    /**
     * 将JS传入的参数转换为网络请求
     */
    public static HttpRequest convertToHttpRequest(Map map) {
        // Reads path, baseURL, headers and body from the map. A missing path or baseURL becomes
        // null, and missing headers or body leave those fields unset. Headers and body are copied
        // into new HashMaps, so the request does not share the caller's map instances.
        if (map != null) {
            HttpRequest request = new HttpRequest();
            try {
                JSValueParamWrapper wrapper = new JSValueParamWrapper(map);
                request.path = wrapper.getString("path", null);
                request.baseURL = wrapper.getString("baseURL", null);
                if (wrapper.getMap("headers") != null) {
                    request.headers = new HashMap<>(wrapper.getMap("headers"));
                }
                if (wrapper.getMap("body") != null) {
                    request.body = new HashMap<>(wrapper.getMap("body"));
                }
            } catch (Exception e) {
                PayLogUtils.e("HummerBase", MODULE, "convert error.", e);
                PayTracker.getTracker().createErrorEvent("hummer_error", "convert error.", "").exception(e).track();
                UPRavenUtil.traceError("convert error", CommonUtil.reportException(e));
                return null;
            }
            return request;
        } else {
            PayLogUtils.w("HummerBase", MODULE, "convert failed, request no valid.");
            return null;
        }
    }

    public static void handleHttpResult(final JSCallback callback, Object object) {
        // A null callback or a null result is dropped, with only a warning logged.
        if (callback != null && object != null) {
            final String json;
            // A JSONObject already renders as JSON through toString; any other result, including
            // an HttpError, is serialized field by field with Gson.
            if (object instanceof JSONObject) {
                json = object.toString();
            } else {
                json = new Gson().toJson(object);
            }
            // The string is built on the calling thread, and only the JS call runs on the UI
            // thread.
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.call(json);
                }
            });
        } else {
            PayLogUtils.w("HummerBase", MODULE, "handleHttpResult failed, callback or object not valid");
        }
    }

    /**
     * 文件下载
     */
    @JsMethod(value = "download")
    public static void download(String url, String filePath, final JSCallback callback) {
        // Unlike get and post, downloads are not tracked in Raven, and a null callback turns every
        // notification into a no-op.
        PayHttpManager.getInstance().download(url, filePath, new DownCallback() {
            @Override
            public void onFailure() {
                handleDownloadState(DownloadState.FAILURE, 0, callback);
            }

            @Override
            public void onSuccess() {
                handleDownloadState(DownloadState.SUCCESS, 0, callback);
            }

            @Override
            public void onProgress(int progress) {
                handleDownloadState(DownloadState.LOADING, progress, callback);
            }
        });
    }

    /**
     * Builds a JSON state for JS. For example, LOADING with 42 gives result 0 and progress 42,
     * while SUCCESS gives result 1 alone, because the progress key is added only while loading.
     */
    private static void handleDownloadState(DownloadState state, int progress, final JSCallback callback) {
        if (callback != null) {
            JSONObject stateObj = new JSONObject();
            try {
                stateObj.put("result", state.state);
                if (state == DownloadState.LOADING) {
                    stateObj.put("progress", progress);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            final String result = stateObj.toString();
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.call(result);
                }
            });
        }
    }
}
