/*
 * Stand-in for the card SDK's add-card page contract (package without first-commit files), as the
 * China add-card page and its presenter use it.
 */
package com.didi.payment.creditcard.china.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.creditcard.china.model.AddCardQueryParam;

public interface CreditCardContract {

    interface View {
        Context getContext();

        FragmentActivity getActivity();

        void showLoadingDialog(String msg);

        void dismissLoadingDialog();

        void showErrorDialog(String errMsg);

        void openAyden3DPage(String url, String postData, String backUrl);

        void openMpgs3DPage(String bankUrl);

        String getSignH5ErrMsg();

        void onSignSuccess();
    }

    interface Presenter {
        void pollSignResult();

        void requestAydenPublicKey();

        void requestCreateMpgsSession();

        void addCreditCard(AddCardQueryParam param);
    }
}
