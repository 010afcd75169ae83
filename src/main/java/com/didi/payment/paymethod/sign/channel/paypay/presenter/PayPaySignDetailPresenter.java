/*
 * Cancels the PayPay signing for channel CHANNEL_PAYPAY and reports the outcome to the view.
 * requestCancelSign shows a loading dialog, sends a SignCancelReq through the model, and hides the
 * dialog on either callback. A reply with errNo 0 goes to onCancelSignSuccess; any other errNo, or
 * a transport failure, goes to onCancelSignFailure.
 */
package com.didi.payment.paymethod.sign.channel.paypay.presenter;

import android.text.TextUtils;

import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.server.global.GlobalPayMethodModel;
import com.didi.payment.paymethod.server.global.IGlobalPayMethodModel;
import com.didi.payment.paymethod.server.global.request.SignCancelReq;
import com.didi.payment.paymethod.server.global.response.SignCancelResp;
import com.didi.payment.paymethod.sign.channel.paypay.contract.PayPaySignDetailContract;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class PayPaySignDetailPresenter implements PayPaySignDetailContract.Presenter {
    private static final int CHANNEL_PAYPAY = 182;

    private PayPaySignDetailContract.View mView;
    private IGlobalPayMethodModel mModel;

    public PayPaySignDetailPresenter(PayPaySignDetailContract.View view) {
        this.mView = view;
        // The model is created once, from the activity the view returns at construction time.
        this.mModel = new GlobalPayMethodModel(view.getActivity());
    }

    @Override
    public void requestCancelSign() {
        mView.showLoadingDialog();

        SignCancelReq req = new SignCancelReq();
        req.channelId = CHANNEL_PAYPAY;

        mModel.cancelSign(req, new RpcService.Callback<SignCancelResp>() {
            @Override
            public void onSuccess(SignCancelResp response) {
                mView.dismissLoadingDialog();

                // A null response hides the dialog but tells the view about neither outcome.
                if (response == null) {
                    return;
                }

                if (response.errNo == 0) {
                    // The success text prefers hingMsg and falls back to errMsg when hingMsg is
                    // null or empty.
                    String msg = TextUtils.isEmpty(response.hingMsg) ? response.errMsg : response.hingMsg;
                    mView.onCancelSignSuccess(msg);
                } else {
                    mView.onCancelSignFailure(response.errMsg);
                }
            }

            @Override
            public void onFailure(IOException e) {
                mView.dismissLoadingDialog();
                // Transport failures show a fixed localized connection-error string instead of a
                // server message.
                mView.onCancelSignFailure(mView.getActivity().getString(R.string.one_payment_global_net_toast_connectionerror));
            }
        });
    }
}
