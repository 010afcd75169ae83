/*
 * Runs a POS payment. doPay copies order fields from the request map into PosPayParams and starts
 * PosPayAPI with them. The listener's success, failure and cancel events become result codes 0, 1
 * and 2, posted to the UI thread.
 */
package com.didi.pay.method;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.pay.util.UIThreadUtil;
import com.weltetor.nova.pospay.PosPayAPI;
import com.weltetor.nova.pospay.PosPayListener;
import com.weltetor.nova.pospay.PosPayParams;

import java.util.Map;

public class PosPayMethod extends PayMethod {

    private static final String MODULE = "PosPayMethod";

    public PosPayMethod(int payType, Context activity, Map<String, Object> sceneMap) {
        super(payType, activity);
    }

    @Override
    protected void doPay(Map<String, Object> data, final ResultCallback callback) {
        // These empty defaults survive only when data is null; with a map, any missing key yields
        // null instead.
        String outTradeId = "";
        String phxOrderId = "";
        String payAmount = "";
        String qrCode = "";

        if (data != null) {
            outTradeId = (String) data.get("out_trade_id");
            phxOrderId = (String) data.get("phx_order_id");
            payAmount = (String) data.get("pay_amount");
            qrCode = (String) data.get("qr_code");
        }
        PosPayParams posPayParams = new PosPayParams();
        posPayParams.outTradeId = outTradeId;
        posPayParams.orderId = phxOrderId;
        try {
            // An amount like "1250" becomes 1250. An empty, null or non-numeric string throws, the
            // exception is swallowed, and payAmount keeps PosPayParams' default.
            posPayParams.payAmount = Integer.parseInt(payAmount);
        } catch (Exception e) {
        }
        posPayParams.qrCode = qrCode;
        // mContext must be a FragmentActivity, or the cast throws before the POS flow starts.
        PosPayAPI.startPosPay((FragmentActivity) mContext, posPayParams, new PosPayListener() {
            @Override
            public void onSuccess() {
                notifyResult(0, "ok", callback);
            }

            @Override
            public void onFailed() {
                notifyResult(1, "", callback);
            }

            @Override
            public void onCancel() {
                notifyResult(2, "cancel", callback);
            }
        });
    }

    private void notifyResult(final int code, final String errInfo, final ResultCallback callback) {
        if (callback != null) {
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(code, errInfo, null);
                }
            });
        }
    }

}
