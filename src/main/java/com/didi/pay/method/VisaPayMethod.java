/*
 * Handles Visa card binding and 3DS authentication. doSign builds a VisaSignParam from the bind
 * type and channel and hands it to PaySignUtil. pay3dsAuth passes the redirect data to
 * DidiCreditCardTask and relays its result code and extra info to the callback on the UI thread.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.Context;

import com.didi.pay.model.VisaSignParam;
import com.didi.pay.util.PaySignUtil;
import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.creditcard.open.auth.DDCreditCardAuthParam;
import com.didi.payment.creditcard.open.auth.DidiCreditCardTask;

import java.util.Map;

/**
 * Visa 绑定
 * 3DS鉴权
 */
public class VisaPayMethod extends PayMethod {

    public VisaPayMethod(int paytype, Context ctx) {
        super(paytype, ctx);
    }

    @Override
    protected void doSign(Map<String, Object> map, final ResultCallback callback) {
        int bindType = 4;
        if (null != map && map.containsKey("bindType")) {
            // Here bindType arrives as a String and is parsed. A non-numeric value throws out of
            // doSign, while a missing key keeps the default of 4.
            bindType = Integer.parseInt((String) map.get("bindType"));
        }
        VisaSignParam visaSignParam = new VisaSignParam();
        visaSignParam.bindType = bindType;
        visaSignParam.channelId = mChannel;
        PaySignUtil.goSignVisa((Activity) mContext, visaSignParam, callback);
    }

    @Override
    protected void pay3dsAuth(Map<String, Object> map, final ResultCallback callback) {
        if (map != null) {
            MapParamWrapper wrapper = new MapParamWrapper(map);
            DDCreditCardAuthParam param = new DDCreditCardAuthParam();
            // Absent keys become empty strings rather than null.
            param.redirectUrl = wrapper.getString("redirectUrl", "");
            param._3DsRedirectHtml = wrapper.getString("_3DsRedirectHtml", "");
            param.authenticationId = wrapper.getString("authenticationId", "");
            DidiCreditCardTask.getInstance().auth((Activity) mContext, param, new DidiCreditCardTask.CallBack() {
                @Override
                public void onComplete(int code, String errInfo, Map otherInfo) {
                    // Codes 0 and 2 pass through unchanged, and every other code, such as 5,
                    // collapses to 1. otherInfo is forwarded in all cases.
                    if (code == 0) {
                        notifyResult(0, callback, errInfo, otherInfo);
                    } else if (code == 2) {
                        notifyResult(2, callback, errInfo, otherInfo);
                    } else {
                        notifyResult(1, callback, errInfo, otherInfo);
                    }
                }
            });
        } else {
            // A null map fails immediately with code 1 and no error text.
            notifyResult(1, callback, null, null);
        }
    }

    private void notifyResult(final int code, final ResultCallback callback, final String errInfo, final Map otherInfo) {
        if (callback != null) {
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(code, errInfo, otherInfo);
                }
            });
        }
    }
}
