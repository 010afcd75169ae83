/*
 * Stand-in for the auth SDK's verify dialog contract (package without first-commit files).
 */
package com.didi.payment.auth.feature.verify.contract;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;

/**
 * The verify dialog and its presenter.
 */
public interface VerifyContract {

    interface View {
        Context getContext();

        Fragment getFragment();

        void showLoadingDialog(String content);

        void dismissLoadingDialog();

        void refreshUI(VerifyBean bean);

        void showRetryPage();

        void hideRetryPage();

        void onNetworkError();

        void close();
    }

    interface Presenter {
        void setVerifyInfo(VerifyParam param, VerifyCallback callback);

        void requestChannelList(int identityStatus, boolean supportZipCode);

        void authVerify(int channelId);

        void requestIdentityVerify(int channelId, int source, String bindId);

        void requestIdentityVerify(int channelId);

        boolean hasWxMiniAppVerifyResult();
    }
}
