/*
 * Asks the server to cancel the signed PayPal payment method and reports the result to the view.
 * The constructor builds the model from the view's activity. requestCancelSign shows a loading
 * dialog, sends a cancel request with the fixed channel id, and the callback always dismisses the
 * dialog before routing to the view's success or failure handler.
 */
package com.didi.payment.paymethod.sign.channel.paypal.presenter;

import android.text.TextUtils;

import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.server.global.GlobalPayMethodModel;
import com.didi.payment.paymethod.server.global.IGlobalPayMethodModel;
import com.didi.payment.paymethod.server.global.request.SignCancelReq;
import com.didi.payment.paymethod.server.global.response.SignCancelResp;
import com.didi.payment.paymethod.sign.channel.paypal.contract.PayPalSignDetailContract;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class PayPalSignDetailPresenter implements PayPalSignDetailContract.Presenter {
    private static final int CHANNEL_PAYPAL = 183;
    private IGlobalPayMethodModel mModel;
    private PayPalSignDetailContract.View mView;

    public PayPalSignDetailPresenter(PayPalSignDetailContract.View view) {
        this.mView = view;
        // The model is built once from the view's activity, so the view must already have its
        // activity when the presenter is constructed.
        mModel = new GlobalPayMethodModel(view.getActivity());
    }

    @Override
    public void requestCancelSign() {
        mView.showLoadingDialog();

        SignCancelReq req = new SignCancelReq();
        req.channelId = CHANNEL_PAYPAL;

        mModel.cancelSign(req, new RpcService.Callback<SignCancelResp>() {
            @Override
            public void onSuccess(SignCancelResp signCancelResp) {
                mView.dismissLoadingDialog();
                // A null response closes the dialog but calls neither view handler, so the view
                // gets no result.
                if (signCancelResp == null) {
                    return;
                }
                if (signCancelResp.errNo == 0) {
                    // A zero errNo means success; the hint text is preferred, and errMsg is used
                    // when hingMsg is null or empty.
                    String message = TextUtils.isEmpty(signCancelResp.hingMsg) ?
                            signCancelResp.errMsg : signCancelResp.hingMsg;
                    mView.onCancelSignSuccess(message);
                } else {
                    mView.onCancelSignFailure(signCancelResp.errMsg);
                }
            }

            @Override
            public void onFailure(IOException e) {
                mView.dismissLoadingDialog();
                // A network failure shows a localized connection-error string instead of the
                // exception's message.
                mView.onCancelSignFailure(mView.getActivity().getString(R.string
                        .one_payment_global_net_toast_connectionerror));
            }
        });
    }
}
