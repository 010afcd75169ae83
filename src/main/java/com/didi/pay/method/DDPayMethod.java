/*
 * Connects the generic PayMethod operations to the DiDiPayUtil SDK. Each overridden operation
 * turns the caller's map into a JSON string (signPayChannel passes maps instead), calls one
 * DiDiPayUtil entry point, and converts the SDK outcome into a ResultCallback code: 0 for success
 * and 1 for failure, with doPay also reporting 2 for cancel. The token comes from the map when
 * that key exists and is otherwise read through PayBaseParamUtil from the stored context. Most
 * operations attach an extInfo object built by getExtInfo, and doPay also sends the utm object
 * fixed at construction.
 */
package com.didi.pay.method;

import android.content.Context;
import android.text.TextUtils;

import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.paysdk_api.DiDiPayUtil;
import com.didi.paysdk_business_base.didipay.DDPSDKCode;
import com.didi.paysdk_business_base.didipay.DiDiPayCallBack;
import com.didi.paysdk_business_base.didipay.DiDiPayCompleteCallBack;
import com.didi.ph.foundation.impl.utils.GsonUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DDPayMethod extends PayMethod {
    /**
     * Sent as utmInfo with every doPay request. It stays null when the constructor got no
     * didipayUtmSource key, and JSONObject.put with a null value then leaves utmInfo out of the
     * request.
     */
    private JSONObject mUtmInfoJsonObj;


    public DDPayMethod(int channel, Context ctx) {
        this(channel, ctx, null);
    }

    public DDPayMethod(int channel, Context ctx, Map<String, Object> utmInfo) {
        super(channel, ctx);

        // app 必传
        if (utmInfo != null && utmInfo.containsKey("didipayUtmSource")) {
            // The object is assigned before its fields are filled, so an exception partway through
            // leaves a non-null object holding only the keys put so far. Input keys are renamed:
            // didipayUtmSource to app, didipayUtmMedium to scene, didipayUtmCampaign to channel
            // and didipayChannelId to channelId. A value that falls back to the null default is
            // simply omitted by put.
            try {
                MapParamWrapper wrapper = new MapParamWrapper(utmInfo);
                mUtmInfoJsonObj = new JSONObject();
                mUtmInfoJsonObj.put("app", wrapper.getString("didipayUtmSource", null));
                mUtmInfoJsonObj.put("scene", wrapper.getString("didipayUtmMedium", null));
                mUtmInfoJsonObj.put("channel", wrapper.getString("didipayUtmCampaign", null));
                mUtmInfoJsonObj.put("channelId", wrapper.getString("didipayChannelId", null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (mUtmInfoJsonObj == null) {
            PayLogUtils.w("HummerPay", MODULE, "DDPayMethod created, utmInfo not assigned.");
        } else {
            PayLogUtils.i("HummerPay", MODULE, "DDPayMethod created, utmInfo: " + mUtmInfoJsonObj);
        }
    }

    /**
     * Sends a payment request to DiDiPayUtil.startPay. Some keys are renamed on the way: prepayid
     * becomes prepay_id, nonceStr becomes noncestr and timeStamp becomes timestamp, and absent
     * keys are sent as empty strings. A null map, or any exception while the request is built,
     * falls through to notifyResult(1). The return after startPay keeps a started payment from
     * also reporting that failure.
     */
    @Override
    protected void doPay(Map<String, Object> data, final ResultCallback callback) {
        if (data != null) {
            MapParamWrapper wrapper = new MapParamWrapper(data);
            try {
                JSONObject json = new JSONObject();
                // A token in the map wins even when it is empty. The stored token is read only
                // when the key is absent.
                json.put("token", wrapper.contains("token") ? wrapper.getString("token", "") : PayBaseParamUtil.getStringParam(mContext, "token"));
                json.put("merchant_id", wrapper.getString("merchant_id", ""));
                json.put("prepay_id", wrapper.getString("prepayid", ""));
                json.put("noncestr", wrapper.getString("nonceStr", ""));
                json.put("out_trade_no", wrapper.getString("out_trade_no", ""));
                json.put("sign", wrapper.getString("sign", ""));
                json.put("sign_type", wrapper.getString("sign_type", ""));
                json.put("timestamp", wrapper.getString("timeStamp", ""));
                // device_no comes from the security collector for the current context, never from
                // the caller's map.
                json.put("device_no", WsgSecInfo.customId(mContext));
                json.put("utmInfo", mUtmInfoJsonObj);
                // 公参
                JSONObject extInfo = new JSONObject(getExtInfo(wrapper));
                // getExtInfo never returns null, so extInfo is always present, possibly as an
                // empty object.
                json.put("extInfo", extInfo);
                // SDK outcomes map to 0 for success, 1 for failure and 2 for cancel, each
                // delivered through notifyResult.
                DiDiPayUtil.startPay(mContext, json.toString(), new DiDiPayCallBack() {
                    @Override
                    public void onSuccess() {
                        notifyResult(0, callback);
                    }

                    @Override
                    public void onFailed() {
                        notifyResult(1, callback);
                    }

                    @Override
                    public void onCancel() {
                        notifyResult(2, callback);
                    }
                });
                return;
            } catch (Exception e) {

            }
        }
        // Reached on null data or after any exception above; it reports failure exactly once.
        notifyResult(1, callback);
    }

    /**
     * Opens the bind-card page. needAgreement and agreementSelected are forwarded only when
     * present, the latter read as an int with a default of -1. Code 0 is reported only when
     * sdkCode matches the SDK success code, and a null sdkCode counts as failure. The SDK result
     * map is passed back unchanged either way. A build failure ends at the last onResult(1) with
     * an empty map rather than null.
     */
    @Override
    protected void bindCard(Map<String, Object> data, final ResultCallback callback) {
        PayLogUtils.i("HummerPay", "PayMethod", "bindCard");
        try {
            MapParamWrapper wrapper = new MapParamWrapper(data);
            JSONObject json = new JSONObject();
            json.put("token", wrapper.contains("token") ? wrapper.getString("token", "") : PayBaseParamUtil.getStringParam(mContext, "token"));

            if (wrapper.contains("needAgreement")) {
                json.put("needAgreement", wrapper.getString("needAgreement", ""));
            }

            if (wrapper.contains("agreementSelected")) {
                json.put("agreementSelected", wrapper.getInt("agreementSelected", -1));
            }

            // 公参
            JSONObject extInfo = new JSONObject(getExtInfo(wrapper));
            json.put("extInfo", extInfo);

            DiDiPayUtil.openBindCardPage(mContext, json.toString(), new DiDiPayCompleteCallBack() {
                @Override
                public void onComplete(DDPSDKCode sdkCode, String errorCode, Map result) {
                    // Codes are compared as ints because the success constant belongs to a
                    // different DDPSDKCode class than the imported one.
                    if (sdkCode != null
                            && sdkCode.getCode() == com.didi.didipay.pay.model.pay.DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
                        callback.onResult(0, null, result);
                    } else {
                        callback.onResult(1, null, result);
                    }
                }
            });
            // Returning here stops the fallback failure below from firing once the page has been
            // opened.
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onResult(1, null, new HashMap<String,Object>());
    }

    /**
     * Opens password verification with fixed bioScene and pwdPageStyle values. agreementParams
     * renames several input keys: needAgreement to needOpenAgreement, agreementUrl to
     * agreementInfoUrl, agreementTitle to title and agreementDesc to describe. agreementSelected
     * and agreementName keep their names. agreementParams is sent even when none of these keys
     * exist, as an empty object. Results are handled as in bindCard.
     */
    @Override
    protected void verify(Map<String, Object> data, final ResultCallback callback) {
        PayLogUtils.i("HummerPay", "PayMethod", "bindCard");
        try {
            MapParamWrapper wrapper = new MapParamWrapper(data);
            JSONObject json = new JSONObject();
            json.put("token", wrapper.contains("token") ? wrapper.getString("token", "") : PayBaseParamUtil.getStringParam(mContext, "token"));
            json.put("bioScene", "3");
            json.put("pwdPageStyle", "2");

            JSONObject agreementParams = new JSONObject();
            if (wrapper.contains("needAgreement")) {
                agreementParams.put("needOpenAgreement", wrapper.getString("needAgreement", ""));
            }

            if (wrapper.contains("agreementSelected")) {
                agreementParams.put("agreementSelected", wrapper.getInt("agreementSelected", -1));
            }

            if (wrapper.contains("agreementUrl")) {
                agreementParams.put("agreementInfoUrl", wrapper.getString("agreementUrl", ""));
            }

            if (wrapper.contains("agreementTitle")) {
                agreementParams.put("title", wrapper.getString("agreementTitle", ""));
            }

            if (wrapper.contains("agreementDesc")) {
                agreementParams.put("describe", wrapper.getString("agreementDesc", ""));
            }

            if (wrapper.contains("agreementName")) {
                agreementParams.put("agreementName", wrapper.getString("agreementName", ""));
            }

            json.put("agreementParams", agreementParams);

            // 公参
            JSONObject extInfo = new JSONObject(getExtInfo(wrapper));
            json.put("extInfo", extInfo);

            DiDiPayUtil.verifyPassword(mContext, json.toString(), new DiDiPayCompleteCallBack() {
                @Override
                public void onComplete(DDPSDKCode sdkCode, String errorCode, Map result) {
                    if (sdkCode != null
                            && sdkCode.getCode() == com.didi.didipay.pay.model.pay.DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
                        callback.onResult(0, null, result);
                    } else {
                        callback.onResult(1, null, result);
                    }
                }
            });
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onResult(1, null, new HashMap<String,Object>());
    }

    /**
     * Opens a general SDK page by serializing the whole input map with Gson, so every caller key
     * reaches the SDK. scene is set to 10 in the caller's own map before serialization, so the
     * caller sees that change and any scene it passed is replaced. The token is always the stored
     * one and overwrites any token from the map. source_from is put after getExtInfo runs, so it
     * overrides a source_from from the nested extInfo.
     */
    @Override
    protected void open(Map<String, Object> data, final ResultCallback callback) {
        PayLogUtils.i("HummerPay", "PayMethod", "open");

        data.put("scene", 10);

        try {
            JSONObject json = new JSONObject(GsonUtil.toJson(data));
            json.put("token", PayBaseParamUtil.getStringParam(mContext, "token"));
            Map<String, String> extInfoMap = getExtInfo(new MapParamWrapper(data));
            if (extInfoMap == null) {
                extInfoMap = new HashMap<>();
            }

            // 从统一下单过来
            extInfoMap.put("source_from", "NEW_UNIPAY");

            JSONObject extInfo = new JSONObject(extInfoMap);
            json.put("extInfo", extInfo);


            DiDiPayUtil.openCommonPage(mContext, json.toString(), new DiDiPayCompleteCallBack() {
                @Override
                public void onComplete(DDPSDKCode sdkCode, String errorCode, Map result) {
                    if (sdkCode != null
                            && sdkCode.getCode() == com.didi.didipay.pay.model.pay.DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
                        callback.onResult(0, null, result);
                    } else {
                        callback.onResult(1, null, result);
                    }
                }
            });
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onResult(1, null, new HashMap<String, Object>());
    }

    /**
     * Starts face authentication with the token, plus appSource, usageScene and clientSource when
     * present; no extInfo is attached. On success the SDK's errorCode string becomes the message.
     * On failure both message and data are null. A build failure reports code 1 with a fixed
     * serialization-failure message.
     */
    @Override
    protected void upgrade(Map<String, Object> data, final ResultCallback callback) {
        PayLogUtils.i("HummerPay", "PayMethod", "upgrade");
        try {
            JSONObject json = new JSONObject();

            MapParamWrapper wrapper = new MapParamWrapper(data);
            json.put("token", wrapper.contains("token") ? wrapper.getString("token", "") : PayBaseParamUtil.getStringParam(mContext, "token"));

            if (wrapper.contains("appSource")) {
                json.put("appSource", wrapper.getString("appSource", ""));
            }

            if (wrapper.contains("usageScene")) {
                json.put("usageScene", wrapper.getString("usageScene", ""));
            }

            if (wrapper.contains("clientSource")) {
                json.put("clientSource", wrapper.getString("clientSource", ""));
            }

            DiDiPayUtil.startFaceAuth(mContext, json.toString(), new DiDiPayCompleteCallBack() {
                @Override
                public void onComplete(DDPSDKCode sdkCode, String errorCode, Map result) {
                    if (sdkCode != null
                            && sdkCode.getCode() == com.didi.didipay.pay.model.pay.DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
                        callback.onResult(0, errorCode, result);
                    } else {
                        callback.onResult(1, null, null);
                    }
                }
            });
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onResult(1, "序列化失败", null);
    }


    /**
     * Only the success key, as a string, reaches handleBiometricPay; every other key is ignored. A
     * null map reports 1 at once, and a null callback is tolerated throughout. Only JSONException
     * is caught, so other exceptions thrown while the request is built reach the caller.
     */
    @Override
    protected void biometricsOpen(Map<String, Object> data, final ResultCallback callback) {
        if (data == null) {
            if (callback != null) {
                callback.onResult(1, null, null);
            }
        } else {
            try {
                PayLogUtils.i("HummerPay", "PayMethod", "biometricsOpen");
                JSONObject json = new JSONObject();
                MapParamWrapper wrapper = new MapParamWrapper(data);


                if (wrapper.contains("success")) {
                    json.put("success", wrapper.getString("success", ""));
                }

                DiDiPayUtil.handleBiometricPay(mContext, json.toString(), new DiDiPayCompleteCallBack() {
                    @Override
                    public void onComplete(DDPSDKCode ddpsdkCode, String s, Map map) {
                        if (callback != null) {
                            if (ddpsdkCode.getCode() == com.didi.didipay.pay.model.pay.DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
                                callback.onResult(0, null, map);
                            } else {
                                callback.onResult(1, null, map);
                            }
                        }
                    }
                });
            } catch (JSONException e) {
                if (callback != null) {
                    callback.onResult(1, "序列化失败", null);
                }
            }
        }
    }

    /**
     * Requires a non-empty map and otherwise reports 1. signUrl defaults to an empty string. The
     * nested extra and headers maps are copied into fresh HashMaps, which stay empty when the key
     * is absent, and are passed to the SDK as maps rather than JSON.
     */
    @Override
    protected void signPayChannel(Map<String, Object> data, final ResultCallback callback) {
        if (data == null || data.isEmpty()) {
            if (callback != null) {
                callback.onResult(1, null, null);
            }
        } else {
            try {
                PayLogUtils.i("HummerPay", "PayMethod", "signPayChannel");
                MapParamWrapper wrapper = new MapParamWrapper(data);
                String signUrl = wrapper.getString("signUrl", "");
                HashMap<String, Object> extra = new HashMap<>();

                if (wrapper.contains("extra")) {
                    extra.putAll(wrapper.getMap("extra"));
                }

                HashMap<String, String> headers = new HashMap<>();
                if (wrapper.contains("headers")) {
                    headers.putAll(wrapper.getMap("headers"));
                }

                DiDiPayUtil.signPayChannel(mContext, signUrl, extra, headers, new DiDiPayCompleteCallBack() {
                    @Override
                    public void onComplete(DDPSDKCode ddpsdkCode, String s, Map map) {
                        if (callback != null) {
                            if (ddpsdkCode.getCode() == com.didi.didipay.pay.model.pay.DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
                                callback.onResult(0, null, map);
                            } else {
                                callback.onResult(1, null, map);
                            }
                        }
                    }
                });

            } catch (Exception e) {
                if (callback != null) {
                    callback.onResult(1, "序列化失败", null);
                }
            }
        }
    }

    /**
     * Copies every entry with a non-empty key and a non-null value, then sets extInfo from
     * getExtInfo, which replaces any extInfo entry copied in the loop. Example: {utmSource:"a",
     * extInfo:{k:"v"}} yields a top-level utmSource "a" plus extInfo {utmSource:"a", k:"v"}. A
     * null map throws inside the try and ends as code 1.
     */
    @Override
    protected void openResultPage(Map<String, Object> data, final ResultCallback callback) {
        try {
            MapParamWrapper wrapper = new MapParamWrapper(data);
            JSONObject json = new JSONObject();

            for (Map.Entry<String, Object> entry : data.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }

            JSONObject extInfo = new JSONObject(getExtInfo(wrapper));
            json.put("extInfo", extInfo);

            DiDiPayUtil.openResultPageWithParams(mContext, json.toString(), new DiDiPayCompleteCallBack() {
                @Override
                public void onComplete(DDPSDKCode ddpsdkCode, String s, Map map) {

                    // With no callback, the SDK result is dropped.
                    if (callback == null) {
                        return;
                    }

                    if (ddpsdkCode.getCode() == com.didi.didipay.pay.model.pay.DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
                        callback.onResult(0, null, map);
                    } else {
                        callback.onResult(1, null, map);
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(1, "序列化失败", null);
            }
        }
    }

    /**
     * Each of utmSource, utmMedium, utmCampaign, utmContent and channelId is copied only if
     * present. The nested extInfo map is merged last, so its entries override same-named ones.
     * Example: {utmSource:"a", extInfo:{utmSource:"b"}} gives utmSource "b". A null wrapper yields
     * an empty map, so the result is never null.
     */
    private Map<String, String> getExtInfo(MapParamWrapper wrapper) {
        Map<String, String> extInfoMap = new HashMap<>();
        if (wrapper == null) {
            return extInfoMap;
        }

        if (wrapper.contains("utmSource")) {
            extInfoMap.put("utmSource", wrapper.getString("utmSource", ""));
        }

        if (wrapper.contains("utmMedium")) {
            extInfoMap.put("utmMedium", wrapper.getString("utmMedium", ""));
        }

        if (wrapper.contains("utmCampaign")) {
            extInfoMap.put("utmCampaign", wrapper.getString("utmCampaign", ""));
        }

        if (wrapper.contains("utmContent")) {
            extInfoMap.put("utmContent", wrapper.getString("utmContent", ""));
        }

        if (wrapper.contains("channelId")) {
            extInfoMap.put("channelId", wrapper.getString("channelId", ""));
        }

        if (wrapper.contains("extInfo")) {
            Map extInfo = wrapper.getMap("extInfo");
            if (extInfo != null && !extInfo.isEmpty()) {
                extInfoMap.putAll(extInfo);
            }
        }

        return extInfoMap;
    }


    /**
     * Reports only a code, with null message and data, and does nothing when callback is null. The
     * call is handed to UIThreadUtil.post rather than run inline.
     */
    private void notifyResult(final int code, final ResultCallback callback) {
        if (callback != null) {

            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(code, null, null);
                }
            });
        }
    }



}
