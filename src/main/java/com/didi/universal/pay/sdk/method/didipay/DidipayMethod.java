/*
 * Starts a payment through DiDiPayUtil and relays the outcome. dopay builds a JSON request from
 * the prepay info's ddpayModel, the device id and, if one was given at construction, the UTM info
 * serialized with Gson. Success calls onComplete directly, while failure and cancel post onError
 * to the main thread. Each outcome also goes to postPayResult.
 */
package com.didi.universal.pay.sdk.method.didipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.paysdk_api.DiDiPayUtil;
import com.didi.paysdk_business_base.didipay.DiDiPayCallBack;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.DidipayModel;
import com.didi.universal.pay.sdk.method.model.DidipayUtmInfo;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.model.ThirdPayResult;
import com.google.gson.Gson;

import org.json.JSONObject;

public class DidipayMethod<T extends PrepayInfo> extends PayMethod {

    private final static String MODULE = "DidipayMethod";

    /**
     * Optional UTM info, set once in the constructor; when it is null, dopay leaves the utmInfo
     * key out of the request.
     */
    private DidipayUtmInfo mUtmInfo;

    public DidipayMethod(Context context) {
        this(context, null);
    }

    public DidipayMethod(Context context, DidipayUtmInfo info) {
        super(context);
        mUtmInfo = info;

        if (mUtmInfo == null) {
            PayLogUtils.w("PayMethod", MODULE, "DidipayMethod created, utmInfo not assigned.");
        } else {
            PayLogUtils.i("PayMethod", MODULE, "DidipayMethod created, utmInfo: " + mUtmInfo);
        }
    }

    @Override
    public void dopay(PrepayInfo prepayInfo) {
        DidipayModel model = prepayInfo.ddpayModel;

        // A null ddpayModel ends the call with no callback, so the caller gets no result.
        if (model == null) {
            return;
        }

        // Exceptions thrown while building the request or starting the payment end the call
        // without notifying the callback.
        try {
            JSONObject jsonObject = new JSONObject();
            // Prefixing with an empty string turns each field into text, so a null field is sent
            // as "null" rather than dropped; sign_type is put as is.
            jsonObject.put("merchant_id", "" + model.merchant_id);
            jsonObject.put("noncestr", "" + model.nonceStr);
            jsonObject.put("out_trade_no", "" + model.out_trade_no);
            jsonObject.put("prepay_id", "" + model.prepayid);
            jsonObject.put("sign", "" + model.sign);
            jsonObject.put("sign_type", model.sign_type);
            jsonObject.put("timestamp", "" + model.timeStamp);

            // If reading the suuid parameter throws, device_no is sent as an empty string and the
            // payment still starts.
            try {
                jsonObject.put("device_no", PayBaseParamUtil.getStringParam(mContext, "suuid"));
            } catch (Exception e) {
                e.printStackTrace();
                jsonObject.put("device_no", "");
            }

            if(mUtmInfo!=null){
                // Converting through Gson to a JSONObject nests the UTM info as an object, not a
                // quoted string.
                jsonObject.put("utmInfo",new JSONObject(new Gson().toJson(mUtmInfo)));
            }

            DiDiPayUtil.startPay(mContext, jsonObject.toString(), new DiDiPayCallBack() {

                @Override
                public void onSuccess() {
                    PayLogUtils.i("PayMethod", MODULE, "onSuccess");
                    if (mCallBack != null) {
                        mCallBack.onComplete();
                    }

                    postPayResult(ThirdPayResult.PAY_SUCCESS);
                }

                @Override
                public void onFailed() {

                    PayLogUtils.w("PayMethod", MODULE, "onFailed");

                    // Error code 0 marks failure and 1 marks cancel; the message is always empty.
                    notifyResult(0, "");

                    postPayResult(ThirdPayResult.PAY_FAIL);
                }

                @Override
                public void onCancel() {
                    PayLogUtils.w("PayMethod", MODULE, "onCancel");
                    notifyResult(1, "");

                    postPayResult(ThirdPayResult.PAY_CANCEL);
                }
            });

        } catch (Exception e) {

        }
    }

    // Delivers the error to the callback on the main thread
    private void notifyResult(final int errCode, final String msg) {
        // Posting to the main looper delivers onError on the main thread whatever thread the SDK
        // reports from; mCallBack is read when the runnable runs.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(mCallBack!=null) {
                    mCallBack.onError(errCode, msg);
                }
            }
        });

    }

    @Override
    public <T> boolean checkDataValid(T data) {
        return true;
    }

    @Override
    public <T> boolean checkPaySupport(T data) {
        return true;
    }

    @Override
    public int getChannelID() {
        return 166;
    }

    @Override
    public int getRequestCodeForSign() {
        return 0;
    }
}
