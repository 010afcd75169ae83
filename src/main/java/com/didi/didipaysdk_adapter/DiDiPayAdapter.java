/*
 * Implements the business-layer payment interface by forwarding each call to the pay SDK's static
 * entry points. Most methods take a JSON string and turn it into the SDK's parameter type with
 * Gson and a TypeToken. They wrap the caller's callback in an SDK callback that null-checks it and
 * converts the SDK result code to the business-layer code through transformCode. The class has no
 * fields, so nothing is shared between calls and no call order is required.
 */
package com.didi.didipaysdk_adapter;

import android.content.Context;

import com.didi.didipay.DidipayFaceSDK;
import com.didi.didipay.pay.DiDiPaySDK;
import com.didi.didipay.pay.DidipayApiSDK;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKFaceParams;
import com.didi.didipay.pay.model.pay.DDPSDKOpenBiometricViewParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DDPSDKSignCardPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.util.DidipayRiskUtil;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.paysdk_business_base.didipay.DiDiPayCallBack;
import com.didi.paysdk_business_base.didipay.DiDiPayCompleteCallBack;
import com.didi.paysdk_business_base.didipay.DiDiPayInter;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DiDiPayAdapter implements DiDiPayInter {

    /**
     * The pay SDK reports this outcome through three separate methods instead of a code, so each
     * is passed on to the same-named method of the caller's callback. With a null caller callback
     * the payment still starts and its outcome is dropped.
     */
    @Override
    public void startPay(Context context, String params, final DiDiPayCallBack diDiPayCallBack) {
        // The anonymous TypeToken subclass captures DDPSDKPayParams so Gson can build that type
        // from the JSON string; the cast only narrows the generic return value.
        DiDiPaySDK.startPay(context, (DDPSDKPayParams) GsonUtils.fromJson(params, new TypeToken<DDPSDKPayParams>() {
        }.getType()), new com.didi.didipay.pay.DiDiPayCallBack() {
            public void onSuccess() {
                if (diDiPayCallBack != null) {
                    diDiPayCallBack.onSuccess();
                }

            }

            public void onFailed() {
                if (diDiPayCallBack != null) {
                    diDiPayCallBack.onFailed();
                }

            }

            public void onCancel() {
                if (diDiPayCallBack != null) {
                    diDiPayCallBack.onCancel();
                }

            }
        });
    }

    /**
     * Unlike the other methods, this one parses params with org.json and lets DidipayTransUtil
     * build the page parameters. The parse and the SDK call share one try block, so any exception
     * from either, for example from a string that is not a JSON object, is printed and the
     * caller's callback is never invoked.
     */
    @Override
    public void openCommonPage(Context context, String params, final DiDiPayCompleteCallBack diDiPayCompleteCallBack) {
        try {
            DiDiPaySDK.openCommonPage(context, DidipayTransUtil.getPageParams(new JSONObject(params)), new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
                public void onComplete(com.didi.didipay.pay.model.pay.DDPSDKCode code, String message, Map map) {
                    if (diDiPayCompleteCallBack != null) {
                        // The message and map pass through unchanged; only the code is converted
                        // to the business-layer type.
                        diDiPayCompleteCallBack.onComplete(transformCode(code), message, map);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * url, extra and extraParams go to the SDK as given, with no parsing step, so nothing here can
     * fail before the SDK is called.
     */
    @Override
    public void openPageByUrl(Context context, String url, String extra, Map<String, String> extraParams, final DiDiPayCompleteCallBack diDiPayCompleteCallBack) {
        DiDiPaySDK.openPageByUrl(context, url, extra, extraParams, new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
            public void onComplete(com.didi.didipay.pay.model.pay.DDPSDKCode code, String message, Map map) {
                if (diDiPayCompleteCallBack != null) {
                    diDiPayCompleteCallBack.onComplete(transformCode(code), message, map);
                }

            }
        });
    }

    /**
     * Follows the shared pattern: Gson builds the SDK parameter object from params, and the
     * completion is bridged with a null check and transformCode. The sign page, password and
     * biometric methods below differ only in their parameter type and SDK entry point.
     */
    @Override
    public void openBindCardPage(Context context, String params, final DiDiPayCompleteCallBack diDiPayCompleteCallBack) {
        DiDiPaySDK.openBindCardPage(context, (DDPSDKBindCardParams) GsonUtils.fromJson(params, new TypeToken<DDPSDKBindCardParams>() {
        }.getType()), new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
            public void onComplete(DDPSDKCode code, String message, Map map) {
                if (diDiPayCompleteCallBack != null) {
                    diDiPayCompleteCallBack.onComplete(transformCode(code), message, map);
                }

            }
        });
    }

    @Override
    public void openSignPage(Context context, String params, final DiDiPayCompleteCallBack diDiPayCompleteCallBack) {
        DiDiPaySDK.openSignPage(context, (DDPSDKSignCardPageParams) GsonUtils.fromJson(params, new TypeToken<DDPSDKSignCardPageParams>() {
        }.getType()), new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
            public void onComplete(DDPSDKCode code, String message, Map map) {
                if (diDiPayCompleteCallBack != null) {
                    diDiPayCompleteCallBack.onComplete(transformCode(code), message, map);
                }

            }
        });
    }

    @Override
    public void verifyPassword(Context context, String params, final DiDiPayCompleteCallBack diDiPayCompleteCallBack) {
        DiDiPaySDK.verifyPassword(context, (DDPSDKVerifyPwdPageParams) GsonUtils.fromJson(params, new TypeToken<DDPSDKVerifyPwdPageParams>() {
        }.getType()), new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
            public void onComplete(DDPSDKCode code, String message, Map map) {
                if (diDiPayCompleteCallBack != null) {
                    diDiPayCompleteCallBack.onComplete(transformCode(code), message, map);
                }

            }
        });
    }

    /**
     * Goes through the face SDK's startFaceAuth2 instead of DiDiPaySDK, but receives the same SDK
     * completion callback type and bridges it in the same way.
     */
    @Override
    public void startFaceAuth(Context context, String params, final DiDiPayCompleteCallBack diDiPayCompleteCallBack) {
        DidipayFaceSDK.startFaceAuth2(context, (DDPSDKFaceParams) GsonUtils.fromJson(params, new TypeToken<DDPSDKFaceParams>() {
        }.getType()), new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
            public void onComplete(DDPSDKCode code, String message, Map map) {
                if (diDiPayCompleteCallBack != null) {
                    diDiPayCompleteCallBack.onComplete(transformCode(code), message, map);
                }

            }
        });
    }

    /**
     * Builds the same page parameters that openCommonPage uses, then returns them serialized as a
     * JSON string by Gson instead of opening a page.
     */
    @Override
    public String transPageParams(JSONObject object) {
        return GsonUtils.toJson(DidipayTransUtil.getPageParams(object));
    }

    /**
     * The map comes straight from the risk utility; nothing is added or filtered here.
     */
    @Override
    public Map<String, String> getRiskParams(Context context) {
        return DidipayRiskUtil.getRiskParams(context);
    }

    @Override
    public void handleBiometricPay(Context context, String params, final DiDiPayCompleteCallBack diDiPayCompleteCallBack) {
        DiDiPaySDK.handleBiometricPay(context, (DDPSDKOpenBiometricViewParams) GsonUtils.fromJson(params, new TypeToken<DDPSDKOpenBiometricViewParams>() {
        }.getType()), new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
            public void onComplete(DDPSDKCode code, String message, Map map) {
                if (diDiPayCompleteCallBack != null) {
                    diDiPayCompleteCallBack.onComplete(transformCode(code), message, map);
                }

            }
        });
    }

    /**
     * The two signPayChannel overloads differ only in whether a channel string is passed to
     * DidipayApiSDK; the maps are handed over as they are.
     */
    @Override
    public void signPayChannel(Context context, String channel, HashMap<String, Object> params, HashMap<String, String> extraParams, final DiDiPayCompleteCallBack diDiPayCompleteCallBack) {
        DidipayApiSDK.signPayChannel(context, channel, params, extraParams, new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
            public void onComplete(DDPSDKCode code, String message, Map map) {
                if (diDiPayCompleteCallBack != null) {
                    diDiPayCompleteCallBack.onComplete(transformCode(code), message, map);
                }

            }
        });
    }

    @Override
    public void signPayChannel(Context context, HashMap<String, Object> params, HashMap<String, String> extraParams, final DiDiPayCompleteCallBack diDiPayCompleteCallBack) {
        DidipayApiSDK.signPayChannel(context, params, extraParams, new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
            public void onComplete(DDPSDKCode code, String message, Map map) {
                if (diDiPayCompleteCallBack != null) {
                    diDiPayCompleteCallBack.onComplete(transformCode(code), message, map);
                }

            }
        });
    }

    /**
     * Reuses DDPSDKPayParams for the result page and takes DidipayPageSDK's own CompletionCallBack
     * type, whose onComplete has the same shape as the pay SDK's callback.
     */
    @Override
    public void openResultPageWithParams(Context context, String params, final DiDiPayCompleteCallBack diDiPayCompleteCallBack) {
        DidipayPageSDK.openResultPageWithParams(context, (DDPSDKPayParams) GsonUtils.fromJson(params, new TypeToken<DDPSDKPayParams>() {
        }.getType()), new DidipayPageSDK.CompletionCallBack() {
            public void onComplete(DDPSDKCode code, String message, Map map) {
                if (diDiPayCompleteCallBack != null) {
                    diDiPayCompleteCallBack.onComplete(transformCode(code), message, map);
                }

            }
        });
    }

    /**
     * Compares the integers from getCode() rather than the code objects. Success, fail and cancel
     * map to the business-layer constants of the same name, and every other code maps to
     * DDPSDKCodeUnknow. Example: a code whose getCode() equals DDPSDKCodeCancel's fails the first
     * two comparisons and yields the business-layer DDPSDKCodeCancel.
     */
    private com.didi.paysdk_business_base.didipay.DDPSDKCode transformCode(DDPSDKCode code) {
        return code.getCode() == DDPSDKCode.DDPSDKCodeSuccess.getCode() ? com.didi.paysdk_business_base.didipay.DDPSDKCode.DDPSDKCodeSuccess : (code.getCode() == DDPSDKCode.DDPSDKCodeFail.getCode() ? com.didi.paysdk_business_base.didipay.DDPSDKCode.DDPSDKCodeFail : (code.getCode() == DDPSDKCode.DDPSDKCodeCancel.getCode() ? com.didi.paysdk_business_base.didipay.DDPSDKCode.DDPSDKCodeCancel : com.didi.paysdk_business_base.didipay.DDPSDKCode.DDPSDKCodeUnknow));
    }
}
