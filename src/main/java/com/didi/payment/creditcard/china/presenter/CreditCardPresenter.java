/*
 * Drives credit-card binding for the view, choosing a vendor path when the presenter is built. For
 * "master", the card details go into an MPGS session through MpgsManager, and the add request then
 * carries the session id. For any other vendor, the card info is encrypted with a public key
 * fetched by requestAydenPublicKey. The add response then either opens a 3DS page, starts timed
 * polling using the sign result's count and frequency, or shows an error. The public key, the MPGS
 * session and the last SignResult are kept between steps, so the matching fetch must have
 * succeeded before addCreditCard can submit.
 */
package com.didi.payment.creditcard.china.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.china.contract.CreditCardContract;
import com.didi.payment.creditcard.china.model.AddCardQueryParam;
import com.didi.payment.creditcard.china.model.CreditCardModel;
import com.didi.payment.creditcard.china.model.bean.MpgsSessionResp;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.china.model.bean.SignResult;
import com.didi.payment.creditcard.china.omega.OmegaUtils;
import com.didi.payment.creditcard.china.utils.MpgsManager;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CreditCardPresenter implements CreditCardContract.Presenter {
    private CreditCardContract.View mView;
    private String mVendorType;
    /**
     * Last non-null add response. pollSignResult reads its polling count and frequency from here,
     * so polling does nothing until an add request has returned.
     */
    private SignResult mSignResult;
    private CreditCardModel mCreditCardModel;
    /**
     * Set only by a public key response with errNo 0. While it is empty, the non-master path
     * fetches the key and skips the submit.
     */
    private String mPublicKey;
    /**
     * Only one polling timer runs at a time; starting a new poll cancels the previous timer.
     */
    private CountDownTimer mCountDownTimer;

    private MpgsSessionResp mMpgsSessionResp;
    /**
     * Error text from the last session response, whatever its errNo. It is shown when the user
     * submits with no session and stays null until a response arrives.
     */
    private String mMpgsSessionErrMsg;

    public CreditCardPresenter(CreditCardContract.View view, String host, String vendorType) {
        mView = view;
        mVendorType = vendorType;
        // Card org code handed to the model: 192 for "master" and 150 for any other vendor type.
        int cardOrg = 150;
        if ("master".equals(vendorType)) {
            cardOrg = 192;
        }
        mCreditCardModel = new CreditCardModel(view.getContext(), host, cardOrg);
    }

    @Override
    public void pollSignResult() {
        if (mSignResult == null) {
            return;
        }
        if (mSignResult.pollingTimes <= 0 || mSignResult.pollingFrequency <= 0) {
            return;
        }

        // Example: pollingTimes 5 and pollingFrequency 2 seconds give a 10000 ms timer that ticks
        // every 2000 ms.
        final int maxPollingTimes = mSignResult.pollingTimes;
        final int pollingFrequencyMs = mSignResult.pollingFrequency * 1000;
        mView.showLoadingDialog(mView.getContext().getString(R.string.one_payment_creditcard_querying_result));

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(maxPollingTimes * pollingFrequencyMs, pollingFrequencyMs) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The poll index rises as time runs out. With millisUntilFinished 8000 and an
                // interval of 2000, curTime is 5 - 4 = 1.
                int curTime = (int) (millisUntilFinished / pollingFrequencyMs);
                curTime = maxPollingTimes - curTime;
                doPollSignResult(curTime, false);
            }

            @Override
            public void onFinish() {
                // The last poll sends the full count and is flagged so that a still-unresolved
                // status ends with an error.
                doPollSignResult(maxPollingTimes, true);
            }
        }.start();
    }

    private void doPollSignResult(int curTime, final boolean isFinalPoll) {
        String mpgsSessionId = null;
        // The poll carries an MPGS session id only if a session was created; otherwise it sends
        // null.
        if (mMpgsSessionResp != null) {
            mpgsSessionId = mMpgsSessionResp.sessionId;
        }
        mCreditCardModel.doPollingQuery(mpgsSessionId, curTime, new RpcService.Callback<PollResult>() {
            @Override
            public void onSuccess(PollResult pollResult) {
                // A null response or a nonzero errNo stops polling at once with the generic
                // bind-failure error.
                if (pollResult == null || pollResult.errNo != 0) {
                    mView.dismissLoadingDialog();
                    mCountDownTimer.cancel();
                    mView.showErrorDialog(mView.getContext().getString(R.string.one_payment_creditcard_error_bind_failed));
                    return;
                }

                // Status 1 means bound and 2 means failed; any other status leaves the timer
                // running so the next tick polls again, and on the final poll ends with an error.
                switch (pollResult.status) {
                    case 1:
                        mView.dismissLoadingDialog();
                        mCountDownTimer.cancel();
                        PayBaseToast.showSucc(mView.getContext(), pollResult.hintMsg);
                        mView.onSignSuccess();
                        OmegaUtils.event("tone_p_x_wpay_suc_ck");
                        break;
                    case 2:
                        mView.dismissLoadingDialog();
                        mCountDownTimer.cancel();
                        // A sign-page error message supplied by the view takes priority over the
                        // server's hint.
                        String signH5ServerErrorMsg = TextUtil.isEmpty(mView.getSignH5ErrMsg()) ? pollResult.hintMsg : mView.getSignH5ErrMsg();
                        mView.showErrorDialog(signH5ServerErrorMsg);
                        break;
                    default:
                        if (isFinalPoll) {
                            // No cancel is needed here because the timer has already finished when
                            // the final poll runs.
                            mView.dismissLoadingDialog();
                            mView.showErrorDialog(mView.getContext().getString(R.string.one_payment_creditcard_error_bind_failed));
                        }
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                mView.dismissLoadingDialog();
                // A network failure on any poll also stops the timer.
                mCountDownTimer.cancel();
                mView.showErrorDialog(mView.getContext().getString(R.string.one_payment_creditcard_error_bind_failed));
            }
        });
    }

    @Override
    public void requestAydenPublicKey() {
        mCreditCardModel.getPublicKey(new RpcService.Callback<PublicKeyInfo>() {
            @Override
            public void onSuccess(PublicKeyInfo publicKeyInfo) {
                // A failed or errored response leaves mPublicKey empty, so the next submit asks
                // for the key again.
                if (publicKeyInfo == null || publicKeyInfo.errNo != 0) {
                    return;
                }
                mPublicKey = publicKeyInfo.publicKey;
            }

            @Override
            public void onFailure(IOException e) {
            }
        });
    }

    @Override
    public void requestCreateMpgsSession() {
        mCreditCardModel.createMpgsSession(new RpcService.Callback<MpgsSessionResp>() {
            @Override
            public void onSuccess(MpgsSessionResp mpgsSessionResp) {
                // The message is kept even when errNo is nonzero, so a later submit without a
                // session can show the server's reason.
                if (mpgsSessionResp != null) {
                    mMpgsSessionErrMsg = mpgsSessionResp.errMsg;
                }
                if (mpgsSessionResp == null || mpgsSessionResp.errNo != 0) {
                    return;
                }
                mMpgsSessionResp = mpgsSessionResp;
                // The session is stored only when errNo is 0, and MpgsManager is given its
                // merchant id before any session update runs.
                MpgsManager.getInstance().initSession(mMpgsSessionResp.merchantId);
            }

            @Override
            public void onFailure(IOException e) {
            }
        });
    }

    @Override
    public void addCreditCard(final AddCardQueryParam param) {
        if ("master".equals(mVendorType)) {
            addCreditCardByMpgs(param);
        } else {
            addCreditCardByAyden(param);
        }
    }

    private void addCreditCardByAyden(final AddCardQueryParam param) {
        // Without a key, the submit only triggers the fetch and is not retried; the user must
        // submit again after the key arrives.
        if (TextUtil.isEmpty(mPublicKey)) {
            requestAydenPublicKey();
            return;
        }

        if (param == null) {
            return;
        }
        String encryptedRiskInfoStr = param.getEncryptedRiskInfoString(mView.getContext());
        String encryptedAesKeyStr = param.getEncryptedAesKey();
        String encryptedCardInfoStr = param.getEncryptedCardInfoString(mPublicKey);
        // On this path the encrypted card info goes in the request and the MPGS session id is
        // empty.
        requestAddCreditCard(param.bindType, encryptedCardInfoStr, encryptedRiskInfoStr, encryptedAesKeyStr, "", param.cardOrg, param.cardType);
    }

    private void addCreditCardByMpgs(final AddCardQueryParam param) {
        if (mMpgsSessionResp == null) {
            // Shows the stored session error, which is null if no response has arrived yet, and
            // requests a new session without retrying the submit.
            mView.showErrorDialog(mMpgsSessionErrMsg);
            requestCreateMpgsSession();
            return;
        }

        if (param == null) {
            return;
        }

        final String encryptedRiskInfoStr = param.getEncryptedRiskInfoString(mView.getContext());
        final String encryptedAesKeyStr = param.getEncryptedAesKey();

        // Card number, expiry date and CVV go into the session update, not the add request. That
        // request later sends empty card info plus the session id.
        MpgsManager.MpgsUpdateParam updateParam = new MpgsManager.MpgsUpdateParam();
        updateParam.sessionId = mMpgsSessionResp.sessionId;
        updateParam.apiVersion = mMpgsSessionResp.apiVersion;
        updateParam.cardNumber = param.cardNo;
        updateParam.cardDate = param.cardDate;
        updateParam.cardCvv = param.cardCvv;

        mView.showLoadingDialog(mView.getContext().getString(R.string.one_payment_creditcard_loading));
        MpgsManager.getInstance().updateSession(updateParam, new MpgsManager.MpgsUpdateCallback() {
            @Override
            public void onSuccess() {
                // The loading dialog stays open here; requestAddCreditCard shows it again and
                // closes it when the response arrives.
                requestAddCreditCard(param.bindType, "", encryptedRiskInfoStr, encryptedAesKeyStr, mMpgsSessionResp.sessionId, param.cardOrg, param.cardType);
            }

            @Override
            public void onFailure(String errorMsg) {
                mView.dismissLoadingDialog();
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = mView.getContext().getString(R.string.one_payment_creditcard_error_bind_failed);
                }
                mView.showErrorDialog(errorMsg);
            }
        });
    }

    private void requestAddCreditCard(int bindType, String bankCardInfo, String riskInfo, String aesKey, String mpgsSessionId,
                                      int cardOrg, int cardType) {
        mView.showLoadingDialog(mView.getContext().getString(R.string.one_payment_creditcard_loading));
        mCreditCardModel.addCreditCard(bindType, bankCardInfo, riskInfo, aesKey, mpgsSessionId, cardOrg, cardType, new RpcService.Callback<SignResult>() {
            @Override
            public void onSuccess(SignResult signResult) {
                mView.dismissLoadingDialog();
                if (signResult == null) {
                    return;
                }
                // Stored before errNo is checked so that pollSignResult can read the polling
                // parameters from it.
                mSignResult = signResult;
                if (signResult.errNo == 0) {
                    // 返回 signUrl 时需跳转 3DS 页面
                    if (!TextUtil.isEmpty(signResult.signUrl)) {
                        mView.openAyden3DPage(signResult.signUrl, signResult.signParam, signResult.backUrl);
                    } else {
                        pollSignResult();
                    }
                } else if (signResult.errNo == 10608) {
                    // errNo 10608 also starts polling. errNo 10416 opens the MPGS 3DS page only
                    // when HTML is present; otherwise nothing is shown.
                    pollSignResult();
                } else if (signResult.errNo == 10416) {
                    if (!TextUtils.isEmpty(signResult.check3DHtml)) {
                        mView.openMpgs3DPage(signResult.check3DHtml);
                    }
                } else {
                    // Any other errNo shows the server's errMsg and logs a bind-error event.
                    mView.showErrorDialog(signResult.errMsg);
                    Map<String, Object> params = new HashMap<>();
                    params.put("errMsg", signResult.errMsg);
                    OmegaUtils.event("tong_p_x_international_credit_card_bind_error");
                }
            }

            @Override
            public void onFailure(IOException e) {
                mView.dismissLoadingDialog();
                // A network failure on the add request shows the generic bind-failure error and
                // logs the same bind-error event.
                mView.showErrorDialog(mView.getContext().getString(R.string.one_payment_creditcard_error_bind_failed));
                Map<String, Object> params = new HashMap<>();
                params.put("errMsg", e.toString());
                OmegaUtils.event("tong_p_x_international_credit_card_bind_error");
            }
        });
    }

}
