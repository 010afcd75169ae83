/*
 * Polls the server for the result of a PayPay signing. pollSignResult starts a CountDownTimer, and
 * each of its ticks sends a SignPollingQueryReq through the model. A reply with status 1 or 2 is
 * final: it hides the loading dialog, reports success or failure to the view with hintMsg, and
 * cancels the timer. The timer field is shared state, so a new pollSignResult call cancels any
 * poll still running before it starts its own.
 */
package com.didi.payment.paymethod.sign.channel.paypay.presenter;

import android.os.CountDownTimer;

import com.didi.payment.paymethod.server.global.GlobalPayMethodModel;
import com.didi.payment.paymethod.server.global.IGlobalPayMethodModel;
import com.didi.payment.paymethod.server.global.request.SignPollingQueryReq;
import com.didi.payment.paymethod.server.global.response.SignPollingQueryResp;
import com.didi.payment.paymethod.sign.channel.paypay.contract.PayPaySignWebContract;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.io.IOException;

public class PayPaySignWebPresenter implements PayPaySignWebContract.Presenter {

    private static final int CHANNEL_PAYPAY = 182;

    private PayPaySignWebContract.View mView;
    private IGlobalPayMethodModel mModel;
    /**
     * This is the current timer. It is replaced on each pollSignResult call and cancelled once a
     * final status arrives.
     */
    private CountDownTimer mCountDownTimer;

    public PayPaySignWebPresenter(PayPaySignWebContract.View view) {
        this.mView = view;
        this.mModel = new GlobalPayMethodModel(view.getActivity());
    }

    @Override
    public void pollSignResult(final int maxPollingTimes, int pollingFrequency) {
        // Non-positive arguments start nothing, not even the loading dialog.
        if (maxPollingTimes <= 0 || pollingFrequency <= 0) {
            return;
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        mView.showLoadingDialog();

        // Both arguments are in seconds. For example, maxPollingTimes 30 and pollingFrequency 3
        // give a 30000 ms timer that ticks every 3000 ms, which is about ten polls.
        mCountDownTimer = new CountDownTimer(maxPollingTimes * 1000, pollingFrequency * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each request carries the remaining whole seconds as pollingTimes; for example,
                // 21500 ms left sends 21.
                doPollSignResult((int)(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // When time runs out, the dialog is hidden even if no final status came. One last
                // request is still sent, with pollingTimes equal to maxPollingTimes.
                mView.dismissLoadingDialog();

                doPollSignResult(maxPollingTimes);
            }
        };
        mCountDownTimer.start();
    }

    private void doPollSignResult(final int pollingTimes) {
        SignPollingQueryReq req = new SignPollingQueryReq();
        req.channelId = CHANNEL_PAYPAY;
        req.pollingTimes = pollingTimes;

        mModel.pollSignStatus(req, new ResultCallback<SignPollingQueryResp>() {
            @Override
            public void success(SignPollingQueryResp result) {
                // Error replies are ignored, and polling continues on the next tick.
                if (result == null || result.errNo != 0) {
                    return;
                }

                // 1: signed, 2: sign failed
                switch (result.status) {
                    // Status 1 means signed.
                    case 1:
                        mView.dismissLoadingDialog();
                        mView.onSignSuccess(result.hintMsg);
                        mCountDownTimer.cancel();
                        break;
                    // Status 2 means signing failed.
                    case 2:
                        mView.dismissLoadingDialog();
                        mView.onSignFailure(result.hintMsg);
                        mCountDownTimer.cancel();
                        break;
                }

            }

            // Transport failures are dropped silently, and the timer keeps polling.
            @Override
            public void failure(IOException e) {

            }
        });
    }
}
