/*
 * Lets JS code in a Hummer page send HTTP GET, form POST and JSON POST requests. Each entry point
 * turns the JS request map into an HttpRequest through convertToHttpRequest, picks a client by the
 * request's tag, sends through DidiPayHttpManger, and hands the response, as a string, to the
 * success or failure JSCallback on the UI thread. When the map is null or cannot be read, the
 * request is only logged and neither callback is called.
 */
package com.valrelin.adapter.psnger.bridge.hummer;

import android.text.TextUtils;

import com.didi.hummer.core.engine.JSCallback;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.google.gson.Gson;
import com.valrelin.adapter.psnger.HttpRequest;
import com.valrelin.adapter.psnger.JSValueParamWrapper;
import com.valrelin.adapter.psnger.ThreadUtil;
import com.valrelin.adapter.psnger.tracker.PayTracker;
import com.valrelin.function.logger.PayLogUtil;
import com.valrelin.function.net.DidiPayHttpCallBack;
import com.valrelin.function.net.DidiPayHttpManger;
import com.valrelin.function.net.NetClientManger;
import com.valrelin.function.trance.TrackAppIdManger;
import com.valrelin.function.util.MFESPIUtil;
import com.valrelin.service.IMFENetworkService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求
 *
 */
@ServiceProvider(IMFENetworkService.class)
public class MFENetworkService implements IMFENetworkService {

    private static final String MODULE = MFENetworkService.class.getSimpleName();

    public static final String EVENT_ERROR_NAME = "MFE_HUMMER_EVENT_ERROR";
    public static final String LOG_TAG = "MFENetworkService";

    /**
     * Numeric codes reported to JS in the result field: -1 failure, 0 loading, 1 success.
     */
    public enum DownloadState {
        FAILURE(-1),
        LOADING(0),
        SUCCESS(1);
        public int state;

        DownloadState(int state) {
            this.state = state;
        }
    }

    /**
     * When convertToHttpRequest returns null, only a warning is logged and neither callback fires,
     * so the JS side gets no reply.
     */
    @Override
    public void get(Map<String, Object> requestMap, JSCallback success, final JSCallback failure) {
        HttpRequest request = convertToHttpRequest(requestMap);
        if (request != null) {
            // Plain concatenation: a missing baseURL or path becomes the text "null", e.g. no
            // baseURL and path "/a" gives "null/a".
            String url = request.baseURL + request.path;
            PayLogUtil.i(LOG_TAG, MODULE, "invoke post, url = " + url);
            Map<String, String> headers = request.headers;
            Map<String, Object> params = request.body;
            // Success forwards the extra values the manager supplies in others; failure forwards
            // only the JSON object.
            DidiPayHttpManger.get(getClient(request.tag), url, headers, params, new DidiPayHttpCallBack() {
                @Override
                public void onSuccess(JSONObject object, Object... others) {
                    handleHttpResult(success, object, others);
                }

                @Override
                public void onFailure(JSONObject object) {
                    handleHttpResult(failure, object);
                }
            });
        } else {
            PayLogUtil.w(LOG_TAG, MODULE, "invoke get failed, request not valid");
        }
    }

    @Override
    public void post(Map<String, Object> requestMap, JSCallback success, final JSCallback failure) {
        HttpRequest request = convertToHttpRequest(requestMap);
        if (request != null) {
            String url = request.baseURL + request.path;
            PayLogUtil.i(LOG_TAG, MODULE, "invoke post, url = " + url);
            Map<String, String> headers = request.headers;
            Map<String, Object> body = request.body;
            // The body map goes through postForm, with the argument after headers left null.
            DidiPayHttpManger.postForm(getClient(request.tag), url, headers, null, body, new DidiPayHttpCallBack() {
            @Override
            public void onSuccess(JSONObject object, Object... others) {
                handleHttpResult(success, object, others);
            }

            @Override
            public void onFailure(JSONObject object) {
                handleHttpResult(failure, object);
            }
        });
        } else {
            PayLogUtil.w(LOG_TAG, MODULE, "invoke get failed, request not valid");
        }
    }

    @Override
    public void postJson(Map<String, Object> requestMap, JSCallback success, final JSCallback failure) {
        HttpRequest request = convertToHttpRequest(requestMap);
        if (request != null) {
            String url = request.baseURL + request.path;
            PayLogUtil.i(LOG_TAG, MODULE, "invoke post, url = " + url);
            Map<String, String> headers = request.headers;
            Map<String, Object> body = request.body;
            // Same flow as post, except the body is sent through DidiPayHttpManger.postJson.
            DidiPayHttpManger.postJson(getClient(request.tag), url, headers, null, body, new DidiPayHttpCallBack() {
            @Override
            public void onSuccess(JSONObject object, Object... others) {
                handleHttpResult(success, object, others);
            }

            @Override
            public void onFailure(JSONObject object) {
                handleHttpResult(failure, object);
            }
        });
        } else {
            PayLogUtil.w(LOG_TAG, MODULE, "invoke get failed, request not valid");
        }
    }



    /**
     * Returns null only when param is null or reading it throws; missing keys leave their fields
     * null, except tag, which defaults to an empty string.
     */
    private HttpRequest convertToHttpRequest(Map<String, Object> param) {
        HttpRequest request = null;
        if (param != null) {
            HttpRequest converted = new HttpRequest();
            try {
                JSValueParamWrapper wrapper = new JSValueParamWrapper(param);
                converted.path = wrapper.getString("path", null);
                converted.baseURL = wrapper.getString("baseURL", null);
                converted.tag = wrapper.getString("tag", "");
                // getMap runs twice here, parsing JSON text each time; the HashMap copy keeps
                // later edits to the request out of the caller's map.
                if (null != wrapper.getMap("headers")){
                    converted.headers = new HashMap<>(wrapper.getMap("headers"));
                }
                if (null != wrapper.getMap("body")){
                    converted.body = new HashMap<>(wrapper.getMap("body"));
                }
                request = converted;
            } catch (Exception e) {
                PayLogUtil.e(LOG_TAG, MODULE, "convert error.", e);
                // converted.tag may still be null if the failure came before the tag was read;
                // getAppId then returns an empty id.
                MFESPIUtil.load(MFETrackService.class).trackAll(getAppId(converted.tag), EVENT_ERROR_NAME);
                PayTracker.getTracker().createErrorEvent(EVENT_ERROR_NAME, "convert error.", "").exception(e).track();
            }
        } else {
            PayLogUtil.w(LOG_TAG, MODULE, "convert failed, request no valid.");
        }
        return request;
    }

    /**
     * If the callback or payload is missing, nothing is delivered and a warning is logged. A
     * JSONObject is sent through toString, anything else is serialized with Gson, and others is
     * passed on as extra call arguments.
     */
    private static void handleHttpResult(final JSCallback callback, Object object, Object... others) {
        PayLogUtil.v(LOG_TAG, MODULE, "handleHttpResult...");
        if (callback != null && object != null) {
            String result;
            if (object instanceof JSONObject) {
                result = object.toString();
            } else {
                Gson gson = new Gson();
                result = gson.toJson(object);
            }
            // The call goes through ThreadUtil.runOnUiThread instead of running on the thread that
            // delivered the HTTP result.
            ThreadUtil.runOnUiThread(() -> callback.call(result, others));
        } else {
            PayLogUtil.w(LOG_TAG, MODULE, "handleHttpResult failed, callback or object not valid");
        }
    }

    /**
     * An empty or null tag uses the default client; any other tag looks up its client by name in
     * NetClientManger.
     */
    private HttpRpcClient getClient(String tag) {
        return TextUtils.isEmpty(tag) ? NetClientManger.getInstance().getDefaultClient() : NetClientManger.getInstance().getClient(tag);
    }

    /**
     * Maps a tag to its tracking app id, giving an empty id for an empty or null tag.
     */
    private String getAppId(String tag) {
        return TextUtils.isEmpty(tag) ? "" : TrackAppIdManger.getInstance().getAppId(tag);
    }

    /*
    * 返回下载状态(0下载中,1下载成功，-1下载失败)
    * */
    private static void handleDownloadState(DownloadState downloadState, int progress, final JSCallback callback) {
        // Builds {"result": state} and adds progress only while loading, e.g. LOADING with 40
        // gives {"result":0,"progress":40} and SUCCESS gives {"result":1}.
        if (callback != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("result", downloadState.state);
                if (downloadState == DownloadState.LOADING) {
                    jsonObject.put("progress", progress);
                }
            } catch (Exception e) {
                // A failed put is only printed, and whatever was already added is still sent.
                e.printStackTrace();
            }
            final String result = jsonObject.toString();
            ThreadUtil.runOnUiThread(() -> callback.call(result));
        }
    }
}
