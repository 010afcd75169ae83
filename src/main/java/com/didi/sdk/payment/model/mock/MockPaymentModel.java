/*
 * Stands in for the payment model without network access. getPaymentInfo answers at once on the
 * calling thread, while the other four methods do nothing, so their callbacks are never invoked.
 */
package com.didi.sdk.payment.model.mock;

import android.content.Context;

import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.entity.CalculationInfo;
import com.didi.sdk.payment.entity.PayInfo;
import com.didi.sdk.payment.entity.PaymentInfo;
import com.didi.sdk.payment.model.IPaymentModel;
import com.didi.sdk.payment.net.entity.RpcCoupons;
import com.didi.sdk.payment.net.entity.RpcCreatePay;
import com.didi.sdk.payment.net.entity.RpcPay;
import com.didi.sdk.payment.net.entity.RpcPayResult;
import com.didi.sdk.payment.net.entity.RpcPayment;
import com.didichuxing.foundation.rpc.RpcService;

@Deprecated
public class MockPaymentModel extends BaseModel implements IPaymentModel {
    /**
     * Used to read the localized success string for the canned reply.
     */
    private Context mContext;

    public MockPaymentModel(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void getPaymentInfo(DidiPayData.Param param, RpcService.Callback<RpcPayment> callback) {
        // A null callback makes the call a no-op. Otherwise the reply has errno 0, the success
        // message and an empty PaymentInfo, and it is delivered before this method returns.
        if (callback != null) {
            RpcPayment rpcPayment = new RpcPayment();
            rpcPayment.errno = 0;
            rpcPayment.errmsg = mContext.getResources().getString(R.string.success);
            rpcPayment.data = new PaymentInfo();
            callback.onSuccess(rpcPayment);
        }
    }

    /**
     * Empty body: a caller waiting on this callback receives nothing.
     */
    @Override
    public void getCoupons(DidiPayData.Param param, String paging, RpcService.Callback<RpcCoupons> callback) {
    }

    @Override
    public void payCalculate(DidiPayData.Param param, CalculationInfo calculation, RpcService.Callback<RpcPay> callback) {
    }

    @Override
    public void createPay(DidiPayData.Param param, PayInfo.Pay pay, RpcService.Callback<RpcCreatePay> callback) {
    }

    @Override
    public void queryPay(DidiPayData.Param param, ResultCallback<RpcPayResult> callback) {
    }
}
