/*
 * Declares the pay page's server calls, each taking the caller's DidiPayData.Param and answering
 * through a callback. Unlike IDidiPayApi's calls of the same names, none of them takes a Context,
 * and getCoupons appears only here.
 */
package com.didi.sdk.payment.model;

import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.entity.CalculationInfo;
import com.didi.sdk.payment.entity.PayInfo;
import com.didi.sdk.payment.net.entity.RpcCoupons;
import com.didi.sdk.payment.net.entity.RpcCreatePay;
import com.didi.sdk.payment.net.entity.RpcPay;
import com.didi.sdk.payment.net.entity.RpcPayResult;
import com.didi.sdk.payment.net.entity.RpcPayment;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * The pay server calls of the older payment page.
 */
public interface IPaymentModel {

    void getPaymentInfo(DidiPayData.Param param, RpcService.Callback<RpcPayment> callback);

    void getCoupons(DidiPayData.Param param, String paging, RpcService.Callback<RpcCoupons> callback);

    void payCalculate(DidiPayData.Param param, CalculationInfo calculation, RpcService.Callback<RpcPay> callback);

    void createPay(DidiPayData.Param param, PayInfo.Pay pay, RpcService.Callback<RpcCreatePay> callback);

    /**
     * queryPay is the only call here that answers through ResultCallback rather than
     * RpcService.Callback, the same split IDidiPayApi keeps.
     */
    void queryPay(DidiPayData.Param param, ResultCallback<RpcPayResult> callback);
}
