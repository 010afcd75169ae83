/*
 * Stand-in for the card SDK's global add-card contract (package without first-commit files): what
 * the add-card page and its presenter ask of each other, from the page's calls.
 */
package com.didi.payment.creditcard.global.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.global.model.bean.OCRVerifyInfo;

public interface CreditCardAddContract {

    interface IView {
        Context getContext();

        void showLoadingDialog(String message);

        void dismissLoadingDialog();

        void openCreditCardSignPage(String url, String postData, String returnUrl);

        String getSignH5ErrMsg();

        void onSignSuccess(String cardIndex);

        void showOcrConfirmDialog();

        void onOcrVerifyFailure(OCRVerifyInfo verifyInfo);

        void onOcrVerifySuccess();

        void showSignFailureGuideDialog(String title, String content, String confirmText, String cancelText);
    }

    interface IPresenter {
        void requestPublicKey(SignCardParam param);

        boolean checkPublicKey(SignCardParam param);

        void commit(String cardNo, String cardExpTime, String cardCvv, int cardType, int cardOrg,
                    boolean isOcrUsed, String ocrCardNo, SignCardParam param);

        void pollSignResult();
    }
}
