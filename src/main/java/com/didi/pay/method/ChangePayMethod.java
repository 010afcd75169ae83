/*
 * Verifies the user's payment password through DiDiPaySDK.verifyPassword and turns the SDK code
 * into a numeric result: 0 for success, 1 for failure or a null code, 2 for cancel.
 */
package com.didi.pay.method;

import android.content.Context;

import com.didi.didipay.pay.DiDiPayCompleteCallBack;
import com.didi.didipay.pay.DiDiPaySDK;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.utils.PayBaseParamUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * change支付方式，通过支付密码校验
 */
public class ChangePayMethod extends PayMethod {

    public ChangePayMethod(int payType, Context context) {
        super(payType, context);
    }

    @Override
    protected void verify(Map<String, Object> params, final ResultCallback callback) {
        DDPSDKVerifyPwdPageParams param = new DDPSDKVerifyPwdPageParams();
        MapParamWrapper wrapper = new MapParamWrapper(params);
        // A token key in params wins even if its value is empty; otherwise the stored token
        // parameter is used.
        if (wrapper.contains("token")) {
            param.token = wrapper.getString("token", "");
        } else {
            param.token = PayBaseParamUtil.getStringParam(mContext, "token");
        }

        DiDiPaySDK.verifyPassword(mContext, param, new DiDiPayCompleteCallBack() {
            @Override
            public void onComplete(DDPSDKCode code, String msg, Map map) {
                // A null code is handled as failure before any getCode call is made on it.
                if (code == null || code.getCode() == DDPSDKCode.DDPSDKCodeFail.getCode()) {
                    callResult(1, null, callback);
                    return;
                }

                if (code.getCode() == DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
                    // On success a token returned by the SDK is passed back in the results map;
                    // without one the map stays null.
                    final MapParamWrapper wrapper = new MapParamWrapper(map);
                    HashMap<String, Object> results = null;
                    if (wrapper.contains("token")) {
                        results = new HashMap<>();
                        results.put("token", wrapper.getString("token", ""));
                    }
                    callResult(0, results, callback);
                } else if (code.getCode() == DDPSDKCode.DDPSDKCodeCancel.getCode()) {
                    callResult(2, null, callback);
                }
            }
        });
    }

    /**
     * Results go in the third argument and the message is always null; a null callback is skipped.
     */
    private void callResult(int result, Map<String, Object> results, ResultCallback callback) {
        if (callback != null) {
            callback.onResult(result, null, results);
        }
    }
}
