/*
 * Stand-in for the pay-method SDK's PayPal sign detail contract (package without first-commit
 * files): what its presenter asks of the page.
 */
package com.didi.payment.paymethod.sign.channel.paypal.contract;

import android.app.Activity;

public interface PayPalSignDetailContract {

    interface View {
        Activity getActivity();

        void showLoadingDialog();

        void dismissLoadingDialog();

        void onCancelSignSuccess(String message);

        void onCancelSignFailure(String message);
    }

    interface Presenter {
        void requestCancelSign();
    }
}
