/*
 * Stand-in for the wallet SDK's pay-method list contract (package without first-commit files): the page and its presenter.
 */
package com.didi.payment.wallet.china.signlist.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.wallet.china.signlist.server.bean.AutoPayInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;

/**
 * The pay-method list page and its presenter.
 */
public interface SignListContract {

    interface View {
        void showLoadingDialog(String content);

        void showLoadingDialog(String content, boolean cancellable);

        void dismissLoadingDialog();

        void showContentView(SignStatus signStatus);

        void showEmptyView();

        void switchAutoPayError(String msg);

        void startWebActivity(String url);

        FragmentActivity getActivity();

        Context getContext();
    }

    interface Presenter {
        void requestPayMethodList();

        void setDefaultPay(int appId, String appVersion);

        void sign(SignInfo signInfo);

        void sign(SignInfo signInfo, int cmbParam);

        void cancelSign(int channelId, int cancelSignType, String signScene);

        void switchAutoPay(AutoPayInfo autoPayInfo, boolean switchOpen);
    }
}
