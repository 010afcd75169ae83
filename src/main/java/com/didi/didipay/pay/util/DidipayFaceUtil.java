/*
 * Runs a face-verification flow in three asynchronous steps: an authenticate request to the verify
 * server decides the auth type and returns a session, the DiFace SDK captures the face for that
 * session, and a face-notify request reports the session before the caller gets the outcome. The
 * overload taking an IFaceCallback wraps the DiDiPayCompleteCallBack flow and turns its code and
 * params map into onSuccess, onSuccessWithResult or onFail calls. Failures carry errCode and
 * errMsg entries merged with DidipayCommUtils.getCommMap(). getAppSourceFromApollo stores the app
 * source in DidipayCache, and goToFaceAuth reads it when it builds default params, so calling it
 * first lets those defaults carry that value.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.DidipayFaceSDK;
import com.didi.didipay.pay.DiDiPayCompleteCallBack;
import com.didi.didipay.pay.DidipayAPI;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.DidipayAuthCtrlModel;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKFaceParams;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DidipayFaceUtil {

    /**
     * Adapter over the map-based flow below, which reads the session id and error details back out
     * of the params map that the inner callbacks fill in.
     */
    public static void goToFaceAuth(final Context context, DDPSDKFaceParams params, final DidipayFaceSDK.IFaceCallback iFaceCallback) {
        goToFaceAuth(context, params, new DidipayPageSDK.CompletionCallBack() {
            @Override
            public void onCallBack(DDPSDKCode code, String errMsg, Map<String, Object> params) {
                // onSuccess always runs first, so an IFaceCallback2 gets both onSuccess and then
                // onSuccessWithResult.
                if (code == DDPSDKCode.DDPSDKCodeSuccess) {
                    iFaceCallback.onSuccess();
                    if (iFaceCallback instanceof DidipayFaceSDK.IFaceCallback2) {
                        String sessionId = "";
                        if (params.containsKey("session_id")) {
                            sessionId = (String) params.get("session_id");
                        }
                        Map<String, String> result = new HashMap<>();
                        // The session id is put only when non-empty, so onSuccessWithResult can
                        // receive an empty map.
                        if (!TextUtils.isEmpty(sessionId)) {
                            result.put("session_id", sessionId);
                        }
                        ((DidipayFaceSDK.IFaceCallback2) iFaceCallback).onSuccessWithResult(result);
                    }
                }
                // Codes other than success and fail produce no callback.
                if (code == DDPSDKCode.DDPSDKCodeFail) {

                    // Missing params or missing keys fall back to code 0 and an empty message; for
                    // example, an authenticate failure with errorCode 500 and message "busy"
                    // becomes onFail(500, "busy").
                    if (params == null) iFaceCallback.onFail(0, "");
                    else
                        iFaceCallback.onFail(params.containsKey("errCode") ? (int) params.get("errCode") : 0, params.containsKey("errMsg") ? (String) params.get("errMsg") : "");
                }
            }
        });

    }

    /**
     * Runs authenticate first, and starts face recognition only when the server answers with auth
     * type 1.
     */
    public static void goToFaceAuth(final Context context, DDPSDKFaceParams params, final DiDiPayCompleteCallBack completeCallBack) {

        // Default params are built only when the caller passes null; a caller-supplied object is
        // sent unchanged.
        if (params == null) {
            params = new DDPSDKFaceParams();
            params.usageScene = String.valueOf(26);
            params.clientSource = String.valueOf(2);
            params.appSource = DidipayCache.getInstance().getFaceAppSource();
        }
        // The manager is initialized with the context on every call, before the authenticate
        // request uses it.
        DidipayVerifyHttpManager.getInstance().init(context);
        DidipayVerifyHttpManager.getInstance().authenticate(params, new DidipayVerifyHttpManager.VerifyPwdCallback() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse response) {
                if (response != null && response.isSuccess()) {
                    DidipayAuthCtrlModel authRequestModel = DidipayCovertUtils.convertJsonToObj(response.data, DidipayAuthCtrlModel.class);
                    // Any auth type other than 1 ends the flow with a failure and null params,
                    // which the adapter above reports as onFail(0, "").
                    if (authRequestModel.getAuthType() == 1) { // 人脸识别
                        faceAuth(context, authRequestModel.getSessionId(), completeCallBack);
                    } else {
                        completeCallBack.onComplete(DDPSDKCode.DDPSDKCodeFail, "auth type is:" + authRequestModel.getAuthType(), null);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Network or server errors are passed on as errCode and errMsg entries, the keys
                // the adapter looks for.
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("errCode", errorCode);
                paramMap.put("errMsg", errorMsg);
                paramMap.putAll(DidipayCommUtils.getCommMap());
                completeCallBack.onComplete(DDPSDKCode.DDPSDKCodeFail, errorMsg, paramMap);
            }
        });
    }

    /**
     * With no context nothing is stored. When the toggle is missing or off, the app source is the
     * package name converted by appNameCovertId. Otherwise it is the experiment parameter keyed by
     * the package name, with that converted name as the default.
     */
    public static void getAppSourceFromApollo(Context context) {
        if (context != null) {
            String appSource;
            IToggle toggle = Apollo.getToggle("ddpsdk_app_source");
            if (toggle == null || !toggle.allow()) {
                appSource = DidipayCovertUtils.appNameCovertId(WsgSecInfo.packageName(context));
            } else {
                appSource = toggle.getExperiment().getParam(WsgSecInfo.packageName(context), DidipayCovertUtils.appNameCovertId(WsgSecInfo.packageName(context)));
            }
            DidipayCache.getInstance().setFaceAppSource(appSource);
        }
    }

    /**
     * 人脸识别
     */
    private static void faceAuth(final Context context, final String sessionId, final DiDiPayCompleteCallBack completeCallBack) {
        // The biz code string is parsed to an int for DiFace.
        String token = DidipayAPI.getToken();
        String bizCode = "30027";
        goToFace(context, sessionId, token, Integer.valueOf(bizCode), new DiFace.IDiFaceCallback() {
            @Override
            public void onResult(DiFaceResult diFaceResult) {

                // Only result code 0 counts as a passed face check and triggers the notify
                // request.
                if ((diFaceResult != null) && (diFaceResult.resultCode != null) && (diFaceResult.resultCode.resultCode == 0)) {
                    try {
                        faceNotify(sessionId, completeCallBack);
                    } catch (Exception e) {
                        completeCallBack.onComplete(DDPSDKCode.DDPSDKCodeFail, e.getMessage(), null);
                    }
                } else if (diFaceResult != null && diFaceResult.resultCode != null) {
                    Map<String, Object> paramMap = new HashMap<>();
                    paramMap.put("errCode", diFaceResult.resultCode.resultCode);
                    paramMap.put("errMsg", diFaceResult.resultCode.resultMessage);
                    paramMap.putAll(DidipayCommUtils.getCommMap());
                    completeCallBack.onComplete(DDPSDKCode.DDPSDKCodeFail, diFaceResult.resultCode.resultMessage, paramMap);
                }

            }

        });
    }

    /**
     * Tells the server the face session is done. On success the session id is put under
     * "session_id", the key the adapter reads for onSuccessWithResult.
     */
    private static void faceNotify(final String faceSessionId, final DiDiPayCompleteCallBack completeCallBack) {
        DidipayVerifyHttpManager.getInstance().faceNotify(faceSessionId, new DidipayVerifyHttpManager.VerifyPwdCallback() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse response) {
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("session_id", faceSessionId);
                paramMap.putAll(DidipayCommUtils.getCommMap());
                // The server's errmsg is passed as the message even on success.
                completeCallBack.onComplete(DDPSDKCode.DDPSDKCodeSuccess, response.errmsg, paramMap);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("errCode", errCode);
                paramMap.put("errMsg", errMsg);
                paramMap.putAll(DidipayCommUtils.getCommMap());
                completeCallBack.onComplete(DDPSDKCode.DDPSDKCodeFail, errMsg, paramMap);
            }
        });
    }

    /**
     * DiFace is initialized again with debug off on each call, then recognition starts with the
     * biz code, token, session id and an empty JSON object as data.
     */
    private static void goToFace(Context context, String session_id, String token, int biz_code, DiFace.IDiFaceCallback callback) {
        DiFaceConfig config = new DiFaceConfig.Builder()
                .setAppContext(context)
                .setDebug(false)
                .create();
        DiFace.initialize(config);
        DiFaceParam param = new DiFaceParam();
        param.setBizCode(biz_code);
        param.setToken(token);
        param.setSessionId(session_id);
        JSONObject dataJson = new JSONObject();
        param.setData(dataJson.toString());
        DiFace.startFaceRecognition(param, callback);
    }

}
