/*
 * Stand-in for the wallet SDK's sign page contract (package without first-commit files): the page and its presenter.
 */
package com.didi.payment.wallet.china.signlist.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.wallet.china.signlist.server.ErrorMessage;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;

/**
 * The sign page (pick a channel for password-free pay) and its presenter.
 */
public interface SignActivityContract {

    interface View {
        void showContentView();

        void updata(FamilySignStatus familySignStatus);

        void showLoading(String msg);

        void showSuccess(String msg);

        void showConfirmLoading();

        void showErrorView(ErrorMessage error);

        void setViewEnabled(boolean b);

        String getAuth();

        FragmentActivity getActivity();

        Context getContext();
    }

    interface Presenter {
        void requestPayMethodList();

        void sign(FamilySignInfo info);

        void setDefaultChannel(FamilySignInfo info);
    }
}
