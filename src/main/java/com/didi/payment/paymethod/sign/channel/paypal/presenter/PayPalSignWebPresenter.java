/*
 * Polls the server for the PayPal sign result at a fixed interval until it reports a final status
 * or the attempts run out. pollSignResult checks its arguments, cancels any running timer and
 * starts a CountDownTimer. Each tick, and the finish, sends a query that carries the current
 * attempt number. A response with status 1 or 2 dismisses the dialog, notifies the view and
 * cancels the shared mCountDownTimer.
 */
package com.didi.payment.paymethod.sign.channel.paypal.presenter;

import android.os.CountDownTimer;

import com.didi.payment.paymethod.server.global.GlobalPayMethodModel;
import com.didi.payment.paymethod.server.global.IGlobalPayMethodModel;
import com.didi.payment.paymethod.server.global.request.SignPollingQueryReq;
import com.didi.payment.paymethod.server.global.response.SignPollingQueryResp;
import com.didi.payment.paymethod.sign.channel.paypal.contract.PayPalSignWebContract;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.io.IOException;

public class PayPalSignWebPresenter implements PayPalSignWebContract.Presenter {
    private static final int CHANNEL_PAYPAL = 183;
    private CountDownTimer mCountDownTimer;
    private PayPalSignWebContract.View mView;
    private IGlobalPayMethodModel mModel;

    public PayPalSignWebPresenter(PayPalSignWebContract.View view) {
        mView = view;
        mModel = new GlobalPayMethodModel(view.getActivity());
    }

    @Override
    public void pollSignResult(final int maxPollingTimes, int queryDelay) {
        // Non-positive arguments do nothing: no dialog is shown and no timer starts.
        if (maxPollingTimes <= 0 || queryDelay <= 0) {
            return;
        }
        // Stopping the previous timer keeps a single polling run active.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // queryDelay is in seconds; 3 becomes 3000 ms between queries.
        final int pollingFrequency = queryDelay * 1000;
        mView.showLoadingDialog();
        // Total duration is attempts times interval; 5 attempts at 3000 ms run for 15000 ms.
        mCountDownTimer = new CountDownTimer(maxPollingTimes * pollingFrequency, pollingFrequency) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division turns the remaining time into the number of intervals left;
                // 11990 ms left of a 5 x 3000 run gives 5 - 3 = 2.
                int pollingTimes = maxPollingTimes - (int) (millisUntilFinished / pollingFrequency);
                doPollSignResult(pollingTimes);
            }

            @Override
            public void onFinish() {
                mView.dismissLoadingDialog();
                // The final query runs after the dialog is closed and still reports the full
                // attempt count. Its result can still fire onSignSuccess or onSignFailure.
                doPollSignResult(maxPollingTimes);
            }
        };
        mCountDownTimer.start();
    }

    private void doPollSignResult(final int pollingTimes) {
        SignPollingQueryReq req = new SignPollingQueryReq();
        req.channelId = CHANNEL_PAYPAL;
        req.pollingTimes = pollingTimes;

        mModel.pollSignStatus(req, new ResultCallback<SignPollingQueryResp>() {
            @Override
            public void success(SignPollingQueryResp signPollingQueryResp) {
                // Any other status, or a nonzero errNo, leaves the timer running, so the next tick
                // queries again.
                if (signPollingQueryResp != null && signPollingQueryResp.errNo == 0) {
                    switch (signPollingQueryResp.status) {
                        case 1:
                            mView.dismissLoadingDialog();
                            mView.onSignSuccess(signPollingQueryResp.hintMsg);
                            // Cancelling stops any further ticks and queries once a final status
                            // has arrived.
                            mCountDownTimer.cancel();
                            break;
                        case 2:
                            mView.dismissLoadingDialog();
                            mView.onSignFailure(signPollingQueryResp.hintMsg);
                            mCountDownTimer.cancel();
                            break;
                    }
                }
            }

            @Override
            public void failure(IOException e) {

            }
        });
    }
}
