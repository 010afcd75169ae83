/*
 * Serves face-recognition calls coming from an H5 page through the JS bridge. faceRecognize fills
 * a request from the page's JSON and falls back to native-supplied values for string fields the
 * page left empty. It then initializes the SDK with the page's debug settings, starts recognition
 * and hands a JSON summary of the result to the JS callback. maskRecognize starts the mask flow
 * with its own config builder and reports only the raw result code, together with the session id
 * it was given. The Context from the constructor is shared by both calls.
 */
package com.didichuxing.diface.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.diface.gauze.DiFaceGauze;
import com.didichuxing.diface.gauze.DiFaceGauzeConfig;
import com.didichuxing.diface.gauze.IDiFaceGauzeCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸识别相关h5调用
 */
public class DiFaceRecognizeModelImpl {
    private final Context context;

    /**
     * The context is passed as given to both SDK configs; no application context is taken here.
     */
    public DiFaceRecognizeModelImpl(Context context) {
        this.context = context;
    }

    /**
     * 人脸识别
     *
     * @param h5Params     h5 传入的参数
     * @param nativeParams native 传入的参数
     * @param jsCallback   js 回调函数
     */
    public void faceRecognize(JSONObject h5Params, Map<String, String> nativeParams, final CallbackFunction jsCallback) {
        LogUtils.i("h5faceRecognize, h5Params===" + h5Params + ", nativeParams=" + nativeParams);
        DiFaceParam param = new DiFaceParam();
        // h5Params must be non-null. optInt and optString return 0 and an empty string for absent
        // keys, so a missing field leaves no null in the request at this point.
        param.setBizCode(h5Params.optInt("bizCode"));
        param.setToken(h5Params.optString("token"));
        param.setSessionId(h5Params.optString("sessionId"));
        param.setUserInfo(h5Params.optString("userInfo"));
        param.setA3(h5Params.optString("a3"));
        param.setLat(h5Params.optString("lat"));
        param.setLng(h5Params.optString("lng"));
        param.setData(h5Params.optString("data"));
        param.setStyle(h5Params.optInt("colorStyle", 0));
        // Both guide hints are read from the page here, and each may be filled separately from
        // native below.
        param.setGuideNotes(h5Params.optString("guideHintText"), h5Params.optString("subGuideHintText"));
        // 优先使用 h5 传过来的参数，如果没有则使用 native 传的参数
        if (nativeParams != null && !nativeParams.isEmpty()) {
            // Example: if the page omits token, optString gave an empty string, so the native
            // map's token is used; if native also lacks it, the token becomes null. bizCode and
            // colorStyle have no native fallback.
            if (TextUtils.isEmpty(param.getToken())) {
                param.setToken(nativeParams.get("token"));
            }
            if (TextUtils.isEmpty(param.getSessionId())) {
                param.setSessionId(nativeParams.get("sessionId"));
            }
            if (TextUtils.isEmpty(param.getUserInfo())) {
                param.setUserInfo(nativeParams.get("userInfo"));
            }
            if (TextUtils.isEmpty(param.getA3())) {
                param.setA3(nativeParams.get("a3"));
            }
            if (TextUtils.isEmpty(param.getLat())) {
                param.setLat(nativeParams.get("lat"));
            }
            if (TextUtils.isEmpty(param.getLng())) {
                param.setLng(nativeParams.get("lng"));
            }
            if (TextUtils.isEmpty(param.getData())) {
                param.setData(nativeParams.get("data"));
            }
            // The two hints are checked one by one, so the page can supply one hint and native the
            // other.
            if (TextUtils.isEmpty(param.getNote1())) {
                param.setNote1(nativeParams.get("guideHintText"));
            }
            if (TextUtils.isEmpty(param.getNote2())) {
                param.setNote2(nativeParams.get("subGuideHintText"));
            }
        }
        // Debug settings come only from the page and fall back to false and an empty string when
        // absent.
        DiFaceConfig config = new DiFaceConfig.Builder()
                .setAppContext(context)
                .setDebug(h5Params.optBoolean("debug"))
                .setDebugEnv(h5Params.optString("debugEnv"))
                .create();
        // The SDK is initialized again on every faceRecognize call, right before starting, so each
        // request runs with the current page's debug settings.
        DiFace.initialize(config);
        DiFace.startFaceRecognition(param, new DiFace.IDiFaceCallback() {
            @Override
            public void onResult(DiFaceResult result) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("sessionId", result.getSessionId());
                    // resultCode and subCode are the detailed codes, while faceResultCode below is
                    // the unified code from toUniCode.
                    jsonObject.put("resultCode", result.resultCode.getCode());
                    jsonObject.put("subCode", result.resultCode.subCode);
                    jsonObject.put("resultMessage", result.resultCode.getMessage());
                    jsonObject.put("faceResultCode", result.toUniCode());
                } catch (JSONException e) {
                    LogUtils.logStackTrace(e);
                }
                LogUtils.i("h5faceRecognize callback: " + jsonObject);
                // jsCallback is called without a null check, so callers must pass one.
                jsCallback.onCallBack(jsonObject);
            }
        });

    }

    /**
     * 戴口罩
     *
     * @param h5Params   h5 传入的参数
     * @param jsCallback 回调 h5
     */
    public void maskRecognize(JSONObject h5Params, final CallbackFunction jsCallback) {
        // Kept final so the callback can echo it, because the mask callback reports only an int.
        // The builder below falls back to bizCode "0", an empty token, data "{}" and style 0 when
        // the page omits them.
        final String sessionId = h5Params.optString("sessionId");
        // 调用戴口罩识别
        DiFaceGauze.startGauzeFace(new DiFaceGauzeConfig.Builder(context)
                .setSessionId(sessionId)
                .setBizCode(h5Params.optString("bizCode", "0"))
                .setToken(h5Params.optString("token", ""))
                .setDebug(h5Params.optBoolean("debug", false))
                .setDebugEnv(h5Params.optString("debugEnv", ""))
                .setData(h5Params.optString("data", "{}"))
                .setStyle(h5Params.optInt("colorStyle", 0))
                .builder(), new IDiFaceGauzeCallback() {
            @Override
            public void onResult(int resultCode) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("sessionId", sessionId);
                    // This flow gives no message, so an empty string is always sent.
                    jsonObject.put("resultMessage", "");
                    jsonObject.put("faceResultCode", resultCode);
                } catch (JSONException e) {
                    LogUtils.logStackTrace(e);
                }
                LogUtils.i("h5maskRecognize callback: " + jsonObject);
                // Unlike faceRecognize, a null callback is tolerated here, and the result is then
                // only logged.
                if (jsCallback != null) {
                    jsCallback.onCallBack(jsonObject);
                }
            }
        });
    }
}
