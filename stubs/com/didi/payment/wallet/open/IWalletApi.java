/*
 * Stand-in for the wallet SDK's open API contract: the pages that the host opens.
 */
package com.didi.payment.wallet.open;

import android.app.Activity;
import android.content.Context;

import com.didi.payment.wallet.open.callback.SignCallBack;
import com.didi.payment.wallet.open.param.WalletParam;

public interface IWalletApi {

    void openWallet(Context context, WalletParam param);

    void openPayMethod(Context context);

    void openPayMethod(Activity activity, int requestCode);

    void openSign(Activity activity, SignCallBack callBack);
}
