/*
 * Declares the older pay SDK's entry points. There are two kinds: page launchers and pay server
 * calls. A page launcher takes an Activity or Fragment and a Serializable request from the
 * Did*Data classes, and most launchers also take a request code. A server call answers
 * asynchronously through an RpcService.Callback or a ResultCallback.
 * DidiPayApiFactory.createDidiPay returns a new DidiPayApiImpl on each call.
 */
package com.didi.sdk.payment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.payment.entity.CalculationInfo;
import com.didi.sdk.payment.entity.PayInfo;
import com.didi.sdk.payment.net.entity.RpcCreatePay;
import com.didi.sdk.payment.net.entity.RpcPay;
import com.didi.sdk.payment.net.entity.RpcPayResult;
import com.didi.sdk.payment.net.entity.RpcPayment;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * The older pay SDK's entry: wallet, card binding, pay, password-free sign, prepay and PayPal
 * pages, and the pay server calls. Obtained from DidiPayApiFactory.
 */
public interface IDidiPayApi {

    /**
     * Neither wallet overload takes a request code.
     */
    void wallet(Activity activity, DidiWalletData walletData);

    void wallet(Fragment fragment, DidiWalletData walletData);

    /**
     * Unlike the two overloads below, this one takes no request code.
     * DidiCreditCardData.Param.transform copies only bindType, orderId, productLine and the two
     * flags into the card SDK's request, so token, deviceId, suuid and originId are not carried
     * over.
     */
    void creditCard(Context context, DidiCreditCardData.Param param);

    void creditCard(Activity activity, DidiCreditCardData.Param param, int requestCode);

    /**
     * Takes an AndroidX Fragment, while the wallet, pay, sign and prePay overloads take the
     * framework android.app.Fragment.
     */
    void creditCard(androidx.fragment.app.Fragment fragment, DidiCreditCardData.Param param, int requestCode);

    void pay(Activity activity, DidiPayData.Param param, int requestCode);

    void pay(Fragment fragment, DidiPayData.Param param, int requestCode);

    void sign(Activity activity, DIdiNoPasswordData.Param param, int requestCode);

    void sign(Fragment fragment, DIdiNoPasswordData.Param param, int requestCode);

    void prePay(Activity activity, DidiPrepayData.Param param, int requestCode);

    void prePay(Fragment fragment, DidiPrepayData.Param param, int requestCode);

    /**
     * These four mirror IPaymentModel's calls of the same names, with a Context added.
     */
    void getPaymentInfo(Context context, DidiPayData.Param param, RpcService.Callback<RpcPayment> callback);

    void payCalculate(Context context, DidiPayData.Param param, CalculationInfo info, RpcService.Callback<RpcPay> callback);

    void createPay(Context context, DidiPayData.Param param, PayInfo.Pay payInfo, RpcService.Callback<RpcCreatePay> callback);

    void queryPay(Context context, DidiPayData.Param param, ResultCallback<RpcPayResult> callback);

    /**
     * The PayPal pages reuse the password-free sign request, DIdiNoPasswordData.Param.
     */
    void paypal(Activity activity, DIdiNoPasswordData.Param param, int requestCode);

    void paypal(androidx.fragment.app.Fragment fragment, DIdiNoPasswordData.Param param, int requestCode);

    void paypalVerify(Activity activity, DIdiNoPasswordData.Param param, String code, int requestCode,
                      RpcService.Callback<RpcBase> callback);

    /**
     * Takes the trip and card ids directly rather than a request object.
     */
    void verify(Context context, String tripId, String cardId, String code, RpcService.Callback<RpcBase> callback);

    void setEnv(boolean isOnline);

    void putParam(String key, Object value);
}
