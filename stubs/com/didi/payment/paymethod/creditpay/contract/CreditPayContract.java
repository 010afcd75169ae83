/*
 * Stand-in for the pay-method SDK's credit pay contract (package without first-commit files):
 * what the credit pay page and its presenter ask of each other, from the page's calls.
 */
package com.didi.payment.paymethod.creditpay.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.paymethod.server.bean.SignStatus;

public interface CreditPayContract {

    interface View {
        void showLoadingDialog(String msg);

        void dismissLoadingDialog();

        void onSignResult(int errCode);

        void refreshSignInfo(SignStatus signStatus);

        FragmentActivity getActivity();

        Context getContext();
    }

    interface Presenter {
        void sign(int channelId, int bindType);

        void requestSignInfo();
    }
}
