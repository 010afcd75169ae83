/*
 * Stand-in for the wallet SDK's sign-page result callback.
 */
package com.didi.payment.wallet.open.callback;

public interface SignCallBack {

    void onSuccess();

    void onCancel();
}
