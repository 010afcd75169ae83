/*
 * Sends analytics events through the SDK's trackEvent. The general event overloads add the
 * passenger id and the city id from the base params to the caller's map before tracking. The
 * passenger id is read from the base "uid" entry. eventSignFailed instead maps a payment channel
 * id to a fixed bind-error event key and reports the error message, sending nothing for any
 * channel it does not map.
 */
package com.didi.payment.wallet.china.signlist.omega;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class OmegaUtils {
    public static void event(Context context, String key) {
        // Starts from an empty map, so only the passenger and city ids are sent.
        event(context, key, new HashMap<String, Object>());
    }

    public static void event(Context context, String key, Map<String, Object> paramsMap) {
        // paramsMap must be mutable because it is changed in place, so the caller's map keeps the
        // two added entries after the call.
        Map<String, String> baseParamsMap = PayBaseParamUtil.getAllParams(context);
        paramsMap.put("passenger_id", baseParamsMap.get("uid"));
        paramsMap.put("city_id", baseParamsMap.get("city_id"));
        OmegaSDK.trackEvent(key, paramsMap);
    }

    public static void eventSignFailed(int channelId, String errMsg) {
        String key = "";
        switch (channelId) {
            case 133:
                key = "tong_p_x_password_free_wechat_bind_error";
                break;
            case 134:
                key = "tong_p_x_password_free_alipay_bind_error";
                break;
            case 136:
                key = "tong_p_x_password_free_netbank_bind_error";
                break;
            case 144:
                key = "tong_p_x_password_free_qq_bind_error";
                break;
            case 169:
                key = "tong_p_x_19pay__bind_error";
                break;
            default:
                break;
        }
        // An unmapped channel id leaves key empty, and no event is sent.
        if (!TextUtils.isEmpty(key)) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("errMsg", errMsg);
            OmegaSDK.trackEvent(key, "", params);
        }
    }
}
