/*
 * Stand-in for the pay-method SDK's PayPay sign web contract (package without first-commit files):
 * what its presenter asks of the page.
 */
package com.didi.payment.paymethod.sign.channel.paypay.contract;

import android.app.Activity;

public interface PayPaySignWebContract {

    interface View {
        Activity getActivity();

        void showLoadingDialog();

        void dismissLoadingDialog();

        void onSignSuccess(String message);

        void onSignFailure(String message);
    }

    interface Presenter {
        void pollSignResult(int maxPollingTimes, int pollingFrequency);
    }
}
