/*
 * Stand-in for the card SDK's global add-card presenter (package without first-commit files),
 * written from the page's calls: the card data is encrypted with the card server's key and signed
 * on the wallet server (card channel 150, CreditCardModel); the card's 3-D Secure page is opened
 * when the server gives one, then the sign state is polled until the server reports it.
 */
package com.didi.payment.creditcard.global.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.china.model.AddCardQueryParam;
import com.didi.payment.creditcard.china.model.CreditCardModel;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.china.model.bean.SignResult;
import com.didi.payment.creditcard.global.contract.CreditCardAddContract;
import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class GlobalAddAccountPresenter implements CreditCardAddContract.IPresenter {

    private final CreditCardAddContract.IView mView;
    private final CreditCardModel mModel;
    private String mPublicKey;
    private SignResult mSignResult;
    private CountDownTimer mTimer;

    public GlobalAddAccountPresenter(CreditCardAddContract.IView view) {
        mView = view;
        mModel = new CreditCardModel(view.getContext());
    }

    @Override
    public void requestPublicKey(SignCardParam param) {
        mModel.getPublicKey(new RpcService.Callback<PublicKeyInfo>() {
            @Override
            public void onSuccess(PublicKeyInfo info) {
                if (info != null && info.errNo == 0) {
                    mPublicKey = info.publicKey;
                }
            }

            @Override
            public void onFailure(IOException e) {
            }
        });
    }

    /** Without the server's key no card can be sent: it is asked for again. */
    @Override
    public boolean checkPublicKey(SignCardParam param) {
        if (TextUtils.isEmpty(mPublicKey)) {
            requestPublicKey(param);
            return false;
        }
        return true;
    }

    @Override
    public void commit(String cardNo, String cardExpTime, String cardCvv, int cardType, int cardOrg,
                       boolean isOcrUsed, String ocrCardNo, SignCardParam param) {
        AddCardQueryParam query = new AddCardQueryParam();
        query.cardNo = cardNo.replace(" ", "");
        query.cardDate = cardExpTime;
        query.cardCvv = cardCvv;
        query.cardType = cardType;
        query.cardOrg = cardOrg;
        query.isOcrUsed = isOcrUsed;
        query.ocrCardNo = ocrCardNo;
        query.bindType = param.bindType;
        query.orderId = param.orderId;
        query.productLine = param.productLine;
        query.isSignAfterOrder = param.isSignAfterOrder;
        mView.showLoadingDialog(mView.getContext().getString(R.string.one_payment_creditcard_loading));
        mModel.addCreditCard(query.bindType, query.getEncryptedCardInfoString(mPublicKey),
                query.getEncryptedRiskInfoString(mView.getContext()), query.getEncryptedAesKey(), "",
                cardOrg, cardType, new RpcService.Callback<SignResult>() {
                    @Override
                    public void onSuccess(SignResult result) {
                        mView.dismissLoadingDialog();
                        mSignResult = result;
                        if (result != null && result.errNo == 0 && !TextUtils.isEmpty(result.signUrl)) {
                            mView.openCreditCardSignPage(result.signUrl, result.signParam, result.backUrl);
                        } else if (result != null && (result.errNo == 0 || result.errNo == 10608)) {
                            pollSignResult();
                        } else {
                            failed(result == null ? null : result.errMsg);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        mView.dismissLoadingDialog();
                        failed(null);
                    }
                });
    }

    private void failed(String message) {
        mView.showSignFailureGuideDialog(mView.getContext().getString(R.string.one_payment_creditcard_error_bind_failed),
                message, mView.getContext().getString(R.string.one_payment_creditcard_global_back_home),
                mView.getContext().getString(R.string.one_payment_creditcard_global_wait));
    }

    /** Polls the sign state as often as the sign answer says (at least once a second, twice). */
    @Override
    public void pollSignResult() {
        final int times = Math.max(2, mSignResult == null ? 0 : mSignResult.pollingTimes);
        final long every = 1000L * Math.max(1, mSignResult == null ? 0 : mSignResult.pollingFrequency);
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(times * every, every) {
            private int count;

            @Override
            public void onTick(long left) {
                poll(++count, times);
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    private void poll(final int count, final int times) {
        mModel.doPollingQuery(count, new RpcService.Callback<PollResult>() {
            @Override
            public void onSuccess(PollResult result) {
                if (result != null && result.errNo == 0 && result.status == 1) {
                    mTimer.cancel();
                    mView.dismissLoadingDialog();
                    mView.onSignSuccess(null);
                } else if (result == null || result.errNo != 0 || result.status == 2 || count >= times) {
                    mTimer.cancel();
                    mView.dismissLoadingDialog();
                    String h5 = mView.getSignH5ErrMsg();
                    failed(!TextUtils.isEmpty(h5) ? h5 : result == null ? null : result.hintMsg);
                }
            }

            @Override
            public void onFailure(IOException e) {
                mTimer.cancel();
                mView.dismissLoadingDialog();
                failed(null);
            }
        });
    }
}
