/*
 * Stand-in for the pay-method SDK's credit pay presenter (package without first-commit files),
 * written from the page's calls: signing asks the sign server for the channel's sign page, shows
 * it, then polls the sign state (SignHelper); the page's texts come from the sign server.
 */
package com.didi.payment.paymethod.creditpay.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.paymethod.creditpay.contract.CreditPayContract;
import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.server.SignModel;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didi.payment.paymethod.sign.channel.SignHelper;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class CreditPayPresenter implements CreditPayContract.Presenter {

    private final CreditPayContract.View mView;
    private final SignHelper mSignHelper;

    public CreditPayPresenter(CreditPayContract.View view) {
        mView = view;
        mSignHelper = new SignHelper(view.getContext());
    }

    @Override
    public void sign(final int channelId, int bindType) {
        mView.showLoadingDialog(null);
        mSignHelper.requestSign(channelId, bindType, new SignHelper.SignResultCallback() {
            @Override
            public void onSuccess(SignResult signResult) {
                String url = !TextUtils.isEmpty(signResult.newSignUrl) ? signResult.newSignUrl : signResult.signUrl;
                WebBrowserUtil.startInternalWebActivity(mView.getActivity(), url, null);
                mSignHelper.pollSignStatus(channelId, new Callback() {
                    @Override
                    public void onResult(int code, String msg, String info) {
                        finish(code, msg);
                    }
                });
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                // 1: the channel is signed already
                finish(errCode == 1 ? 0 : errCode, errMsg);
            }
        });
    }

    private void finish(int code, String msg) {
        mView.dismissLoadingDialog();
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(mView.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
        mView.onSignResult(code);
    }

    @Override
    public void requestSignInfo() {
        new SignModel(mView.getContext()).querySignInfo(new RpcService.Callback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus signStatus) {
                if (signStatus != null && signStatus.errNo == 0) {
                    mView.refreshSignInfo(signStatus);
                }
            }

            @Override
            public void onFailure(IOException e) {
            }
        });
    }
}
