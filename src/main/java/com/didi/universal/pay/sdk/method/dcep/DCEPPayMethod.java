/*
 * Builds a JSON pay request from the prepay's DCEPModel and the inherited token, then passes it to
 * DcepPayUtil.pay with the hosting Activity. The SDK's success, failure and cancel callbacks feed
 * two paths: the inherited mCallBack (onComplete, or onError via the main thread) and
 * postPayResult with the matching ThirdPayResult. Validity checks, payment support and signing
 * support always return true.
 */
package com.didi.universal.pay.sdk.method.dcep;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.payment.base.utils.PayLogUtils;
import com.didi.paysdk_api.DcepPayUtil;
import com.didi.paysdk_business_base.dceppay.CallBack;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.DCEPModel;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.model.ThirdPayResult;

import org.json.JSONObject;

/** 数字人民币 */
public class DCEPPayMethod<T extends PrepayInfo> extends PayMethod {
    private static final String  MODULE = "DCEPPayMethod";

    public DCEPPayMethod(Context mContext) {
        super(mContext);
    }

    @Override
    public int getChannelID() {
        return 302;
    }

    @Override
    public <T1> boolean checkDataValid(T1 info) {
        return true;
    }

    @Override
    public void dopay(PrepayInfo prepayInfo) {
        DCEPModel dcepModel = prepayInfo.dcepModel;
         // A missing dcepModel ends the call silently, with no callback and no posted result.
         if (dcepModel == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            // mToken is inherited and should be set before dopay; JSONObject drops a key whose
            // value is null instead of writing null.
            object.put("token",mToken);
            object.put("payTicket", dcepModel.payTicket);
            object.put("merchantId", dcepModel.merchantId);
            object.put("orderNo", dcepModel.orderNo);
            object.put("channelId", "303");
            object.put("cityId", dcepModel.cityId);
            object.put("lat", dcepModel.lat);
            object.put("lng", dcepModel.lng);

            // The cast requires the constructor's Context to be an Activity; otherwise the
            // ClassCastException is caught below and the payment never starts.
            DcepPayUtil.pay((Activity) mContext, object.toString(), new CallBack() {
                @Override public void onSuccess() {
                    PayLogUtils.i("PayMethod", MODULE, "onSuccess");
                    // onComplete runs on whatever thread the SDK calls back on, while failure and
                    // cancel reach onError through the main-thread post in notifyResult.
                    if (mCallBack != null) {
                        mCallBack.onComplete();
                    }
                    postPayResult(ThirdPayResult.PAY_SUCCESS);
                }

                @Override public void onFailed() {
                    PayLogUtils.w("PayMethod", MODULE, "onFailed");
                    // Failure reports error code 0 and cancel reports 1, both with an empty
                    // message.
                    notifyResult(0, "");
                    postPayResult(ThirdPayResult.PAY_FAIL);
                }

                @Override public void onCancel() {
                    PayLogUtils.w("PayMethod", MODULE, "onCancel");
                    notifyResult(1, "");
                    postPayResult(ThirdPayResult.PAY_CANCEL);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyResult(final int errCode, final String msg) {
        // Posting to the main looper runs onError on the UI thread; mCallBack is read when the
        // Runnable runs, so a callback cleared before then is skipped.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onError(errCode, msg);
                }
            }
        });
    }

    @Override
    public boolean supportSign() {
        return true;
    }

    @Override
    public int getRequestCodeForSign() {
        return 0;
    }

    @Override
    public <T1> boolean checkPaySupport(T1 info) {
        return true;
    }


}
