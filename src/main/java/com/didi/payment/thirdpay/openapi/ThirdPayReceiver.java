/*
 * Converts SDK response objects into this module's result types and hands each one to the callback
 * stored in the matching channel singleton. Each entry point does nothing at all when no callback
 * is registered. A null response becomes errCode -9999999. Payment responses copy the code and
 * message, while mini program launch responses also inspect a JSON extra message.
 */
package com.didi.payment.thirdpay.openapi;

import com.didi.payment.thirdpay.channel.qq.QQPayCallbackSingleton;
import com.didi.payment.thirdpay.channel.qq.QQPayResult;
import com.didi.payment.thirdpay.channel.wx.WXPayCallbackSingleton;
import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ThirdPayReceiver {

    public static void onWXPayResp(BaseResp resp) {
        if (WXPayCallbackSingleton.getInstance().getCallback() != null) {
            WXPayResult result = new WXPayResult();
            if (resp != null) {
                result.errCode = resp.errCode;
                result.errStr = resp.errStr;
            } else {
                // For a null response, errStr is set to the empty string rather than left
                // unassigned.
                result.errCode = -9999999;
                result.errStr = "";
            }
            WXPayCallbackSingleton.getInstance().getCallback().onResult(result);
        }
    }

    public static void onQQPayResp(BaseResponse baseResponse) {
        if (QQPayCallbackSingleton.getInstance().getCallback() != null) {
            QQPayResult result = new QQPayResult();
            if (baseResponse != null) {
                // The response's retCode and retMsg map onto errCode and errStr.
                result.errCode = baseResponse.retCode;
                result.errStr = baseResponse.retMsg;
            } else {
                result.errCode = -9999999;
                result.errStr = "";
            }
            QQPayCallbackSingleton.getInstance().getCallback().onResult(result);
        }
    }

    public static void onWXMiniAppResp(BaseResp baseResp) {
        if (WXPayCallbackSingleton.getInstance().getCallback() != null) {
            WXPayResult result = new WXPayResult();
            if (baseResp != null) {
                // 19: launch mini program response
                if (baseResp.getType() == 19) {
                    WXLaunchMiniProgram.Resp res = (WXLaunchMiniProgram.Resp) baseResp;
                    String extMsg = res.extMsg;
                    boolean inValid = false;
                    try {
                        // A null extMsg is replaced by an empty JSON object, so getString throws
                        // JSONException and inValid stays false.
                        JSONObject jsonObject = new JSONObject(extMsg != null ? extMsg : "{}");
                        String source = jsonObject.getString("source");
                        // A matching source is reported as success with errCode 0 whatever
                        // baseResp.errCode is. For example, a response with errCode -2 and this
                        // source still yields 0.
                        if ("DiDiPayAuth".equals(source)) {
                            inValid = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (inValid) {
                        result.errCode = 0;
                        result.errStr = "";
                    } else {
                        // If the source does not match, or extMsg is not valid JSON, the SDK's
                        // code and message pass through unchanged; transaction and openId are not
                        // copied on this path.
                        result.errCode = baseResp.errCode;
                        result.errStr = baseResp.errStr;
                    }
                } else {
                    result.errCode = baseResp.errCode;
                    result.errStr = baseResp.errStr;
                    // Only responses that are not mini program launches carry transaction and
                    // openId into the result.
                    result.transaction = baseResp.transaction;
                    result.openId = baseResp.openId;
                }
            } else {
                result.errCode = -9999999;
                // Unlike onWXPayResp, the null case here sets a descriptive errStr.
                result.errStr = "resp == null";
            }
            WXPayCallbackSingleton.getInstance().getCallback().onResult(result);
        }
    }
}
