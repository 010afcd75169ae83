/*
 * Sends the SDK's payment-password and face-verification requests to the user-center server and
 * turns each JSON reply into a VerifyPwdCallback result. A singleton holds the context and page
 * parameters, while the RPC factory and service are static and are built by init or, failing that,
 * lazily by checkInitService. Each request method builds a parameter map, creates a
 * RavenRequestTrack, makes sure the service exists and passes a callback from getRpcCallback,
 * which reports the outcome to Raven and dispatches success or failure. Callers should call init
 * before any request so that the context and usage scene are set.
 */
package com.didi.didipay.pay.net;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.pay.DidipayAPI;
import com.didi.didipay.pay.model.DidipayEncKey;
import com.didi.didipay.pay.model.pay.DDPSDKFaceParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.DidipayCovertUtils;
import com.didi.didipay.pay.util.PreferencesUtil;
import com.didi.didipay.pay.util.RSAUtil;
import com.didi.didipay.pay.util.RavenUtils;
import com.didi.didipay.pay.util.UrlUtils;
import com.didi.raven.RavenSdk;
import com.didi.raven.model.RavenRequestTrack;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.omega.sdk.Omega;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 进行签约操作的请求
 */

public class DidipayVerifyHttpManager {

    /**
     * Static, so one service is shared by every caller; it stays null until init or
     * checkInitService builds it, and every request method dereferences it.
     */
    private static IDidipayVerifyHttpService mService;
    private static RpcServiceFactory mFactory;
    private static final Gson GSON = new Gson();

    // The user center; the system property "didi.pay.server" points it elsewhere (the local server in tests).
    private static String verifyConfig() {
        // Read again on every call, so a changed property affects later URLs, but an already built
        // service keeps the base it was created with.
        return System.getProperty("didi.pay.server", "https://payment.example") + "/usercenter/app";
    }

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialisation
     * creates the instance exactly once.
     */
    private static class SingleHolder{
        static DidipayVerifyHttpManager mInstance = new DidipayVerifyHttpManager();
    }

    public static DidipayVerifyHttpManager getInstance(){
        return SingleHolder.mInstance;
    }

    private Context mContext;
    private DDPSDKVerifyPwdPageParams mPageParams;

    public Context getContext(){
        return mContext;
    }

    /**
     * Returns an empty string rather than null when there are no page params or no token.
     */
    public String getToken(){
        if (mPageParams != null && mPageParams.token != null){
            return mPageParams.token;
        }
        return "";
    }

    public void setPageParams(DDPSDKVerifyPwdPageParams params){
        this.mPageParams = params;
    }

    public void init(Context context,DDPSDKVerifyPwdPageParams params){
        // Keeps the application context so the long-lived singleton does not retain the caller's
        // Activity.
        mContext = context.getApplicationContext();
        mPageParams = params;
        createFactory();
    }

    /**
     * Leaves mPageParams untouched, so usage_scene comes from an earlier init or setPageParams, or
     * is omitted.
     */
    public void init(Context context){
        mContext = context.getApplicationContext();
        createFactory();
    }

    /**
     * Replaces any existing factory and service on each call, so a repeated init rebuilds them
     * against the current base URL.
     */
    private void createFactory(){
        mFactory = new RpcServiceFactory(mContext);
        mService = mFactory.newRpcService(IDidipayVerifyHttpService.class, verifyConfig());
    }

    //校验密码
    public void verifyPassword(String password, final VerifyPwdCallback callback){
        HashMap<String, Object> params = new HashMap<>();
        if (mPageParams != null){
            params.put("usage_scene",mPageParams.usageScene);
        }
        DidipayEncKey encKey = PreferencesUtil.getInstance(mContext).getPublicKey();
        if (encKey != null){
            params.put("enc_key_id",encKey.enc_key_id);//密钥ID
            params.put("enc_alg_type", encKey.enc_alg_type);//加密算法 1:RSA
            //加密后的支付密码 [当enc_alg_type等于1时需要传此值]
            if (encKey.enc_alg_type == 1 && !TextUtils.isEmpty(encKey.enc_key)){
                String encryptPayPwd;
                try {
                    encryptPayPwd = RSAUtil.encrypt(password, encKey.enc_key);
                    params.put("pay_password", encryptPayPwd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (!params.containsKey("pay_password")){
            params.put("pay_password", password); //如果未对接获取公钥的接口，或者加密有问题
        }

        // 上报用的参数不带支付密码
        HashMap<String, Object> trackParams = new HashMap<>(params);
        trackParams.put("pay_password", "***");

        final String url = UrlUtils.joinUrl(verifyConfig(), "user/api/pay/password/verify");
        final RavenRequestTrack track = new RavenRequestTrack(url, trackParams);
        // Must run before mService is used, because it may be what creates the service.
        checkInitService("verifyPassword",trackParams);
        mService.verifyPassword(params, getRpcCallback(url, trackParams, callback, track));
    }

    public void getPsdCtrlInfo(final VerifyPwdCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        if (mPageParams != null){
            params.put("usage_scene",mPageParams.usageScene);
        }
        DidipayEncKey key = PreferencesUtil.getInstance(mContext).getPublicKey();
        // Only the key id is sent here, never the key material.
        if (key != null){
            params.put("enc_key_id",key.enc_key_id);
        }
        final String url = UrlUtils.joinUrl(verifyConfig(), "user/api/pay/password/ctrl");
        final RavenRequestTrack track = new RavenRequestTrack(url, params);
        checkInitService("getPsdCtrlInfo",params);
        mService.getPsdCtrlInfo(params, getRpcCallback(url, params, callback, track));
    }

    public void getPsdEncryptKey(final VerifyPwdCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        if (mPageParams != null){
            params.put("usage_scene",mPageParams.usageScene);
        }
        final String url = UrlUtils.joinUrl(verifyConfig(), "user/api/pay/password/get_enc_key");
        final RavenRequestTrack track = new RavenRequestTrack(url, params);
        checkInitService("getPsdEncryptKey",params);
        mService.getPsdEncryptKey(params, getRpcCallback(url, params, callback, track));
    }

    public void authenticate(DDPSDKFaceParams faceParams, final VerifyPwdCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("usage_scene", faceParams.usageScene);//业务场景
        params.put("client_source", faceParams.clientSource);//用途
        params.put("app_source", faceParams.appSource);//应用来源

        // The OS type is sent as the string "2", not as a number.
        params.put("os_type", String.valueOf(2));
        params.put("app_version", Omega.getAppVersion());

        final String url = UrlUtils.joinUrl(verifyConfig(), "/user/api/user/authenticate/apply");
        RavenRequestTrack track = new RavenRequestTrack(url, params);
        checkInitService("authenticate",params);
        mService.authenticate(params, getRpcCallback(url, params, callback, track));
    }

    public void faceNotify(String sessionId, final VerifyPwdCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("session_id", sessionId);
        // auth_type is always 1 for this notification.
        params.put("auth_type", 1);

        final String url = UrlUtils.joinUrl(verifyConfig(), "/user/api/user/auth/result/notify");
        RavenRequestTrack track = new RavenRequestTrack(url, params);
        checkInitService("faceNotify",params);
        mService.notify(params, getRpcCallback(url, params, callback,  track));
    }

    /**
     * The caller supplies the whole map, and nothing such as usage_scene or the key id is added.
     * The path string passed along only labels the tracking events.
     */
    public void signed(HashMap<String, Object> params, final VerifyPwdCallback callback) {
        checkInitService("signed",params);
        final RavenRequestTrack track = new RavenRequestTrack("user/api/pay/password/verify", params);
        mService.assignedPayChannel(params, getRpcCallback("user/api/pay/password/verify", params, callback, track));
    }

    /**
     *  公共结果回调
     */
    private RpcService.Callback<JSONObject> getRpcCallback(final String url, final Map<String, Object> params,
                                                           final VerifyPwdCallback callback, final RavenRequestTrack track){
        // When callback is null, both paths do nothing, including tracking.
        return new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (callback != null){
                    DidipayVerifyBaseResponse baseResponse = new DidipayVerifyBaseResponse();
                    // The opt getters fall back to defaults: a missing errno becomes 0, errmsg
                    // becomes "" and data becomes null.
                    baseResponse.errno = object.optInt("errno");
                    baseResponse.errmsg = object.optString("errmsg");
                    baseResponse.data = object.optJSONObject("data");
                    // Tracked for both server outcomes before dispatch, so failures are reported
                    // both here and by trackRequestError.
                    track.track("1193","", baseResponse);
                    if (baseResponse.isSuccess()){
                        callback.onSuccess(baseResponse);
                    } else {
                        callback.onFailure(baseResponse.errno, baseResponse.errmsg);

                        //sdk组件化上报
                        RavenUtils.trackRequestError(url,params, baseResponse.errno, baseResponse);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A transport failure is logged with the JSON-serialised params and mapped to
                // errno -1 with a fixed message, which separates it from server-side errno values.
                if (callback != null){
                    Map<String,Object> extraMap = new HashMap<>();
                    extraMap.put("r_url", url);
                    extraMap.put("r_params", GSON.toJson(params));
                    extraMap.put("r_type","networkError");
                    RavenSdk.getInstance().trackError("1193",url, e, extraMap);
                    callback.onFailure(-1, "网络请求失败");
                }
            }
        };
    }

    /**
     * 检测是否需要实例化
     */
    private void checkInitService(String methodName,Object params){
        // Fast path: once a service exists, nothing is rebuilt or reported.
        if (mService != null) return;

        Context appContext =  DidipayAPI.getApplicationContext();
        String token = DidipayAPI.getToken();
        if (appContext != null){
            // Replaces any page params with ones that carry only the token, so a later
            // verifyPassword sends usage_scene as null.
            mPageParams = new DDPSDKVerifyPwdPageParams();
            mPageParams.token = token;

            mFactory = new RpcServiceFactory(appContext);
            mService = mFactory.newRpcService(IDidipayVerifyHttpService.class, verifyConfig());

            RavenUtils.trackEvent("DidipayVerifyHttpManager_init_from_checkInitService",DidipayCovertUtils.objToMap(params));
        }

        //sdk组件化上报
        Map<String,Object> extraMap = new HashMap<>();
        extraMap.put("r_params",GSON.toJson(params));
        extraMap.put("r_method_name",methodName);
        extraMap.put("r_token",token);
        extraMap.put("r_type","rpcServiceInitError");
        RavenSdk.getInstance().trackError("1193","DidiPayVerifyHttpManager_null_rpc_service",extraMap);
    }

    /**
     * Receives exactly one of the two calls per request; onFailure gets either the server errno or
     * -1 for a network failure.
     */
    public interface VerifyPwdCallback {
        void onSuccess(DidipayVerifyBaseResponse response);
        void onFailure(int errno, String errmsg);
    }

}
