/*
 * Drives the no-password signing screen: it loads the signable channels, requests signing data for
 * the chosen channel and opens the WeChat or Alipay sign page, then, when the user returns, polls
 * the server until signing succeeds, fails or runs out of attempts. Requests go through
 * NoPasswordModel, and each outcome is reported through INoPasswordView. executeSign must succeed
 * before checkStartPolling, because it stores the SignResult that supplies the channel, the
 * polling interval and the attempt limit.
 */
package com.didi.sdk.payment.nopassword.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;
import com.didi.sdk.payment.DIdiNoPasswordData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.nopassword.entity.SignChannelModel;
import com.didi.sdk.payment.nopassword.entity.SignResult;
import com.didi.sdk.payment.nopassword.entity.SignStatus;
import com.didi.sdk.payment.nopassword.model.INoPasswordModel;
import com.didi.sdk.payment.nopassword.model.NoPasswordModel;
import com.didi.sdk.payment.nopassword.view.INoPasswordView;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * 静默签约 presenter
 */
@Deprecated
public class NoPasswordPresenter extends BasePresenter implements INoPasswordPresenter {

    private final String TAG = getClass().getSimpleName();
    private INoPasswordView mView;
    private INoPasswordModel mModel;
    private Context mContext;
    /**
     * Set true in the constructor and false by close(); only fetchChannelsFromModel reads it, to
     * end its retry loop.
     */
    private boolean mIsRunning = false;
    /**
     * Saved by a successful executeSign with the chosen channel written into it; while it is null,
     * checkStartPolling does nothing.
     */
    private SignResult mSignResult;

    /**
     * Milliseconds between channel-fetch retries, i.e. 10 s.
     */
    private final int FETCH_INTERVAL_TIME = 10 * 1000; // 轮询时间
    /**
     * Milliseconds between the success toast and the view's exit.
     */
    private final int OPEN_SUCCESS_DELAY = 1500;

    public NoPasswordPresenter(Context context, INoPasswordView view) {
        super(context, view);
        this.mView = view;
        mModel = getModel(context, NoPasswordModel.class);
        mContext = context;
        mIsRunning = true;
    }

    @Override
    public void fetchChannels(DIdiNoPasswordData.Param param) {
        mView.setContentInitializing();
        fetchChannelsFromModel(param);
    }

    /**
     * Retries without limit: each failure shows a toast and schedules another fetch 10 s later,
     * until a fetch succeeds or close() clears mIsRunning.
     */
    private void fetchChannelsFromModel(final DIdiNoPasswordData.Param param) {
        if (param == null || !mIsRunning) {
            return;
        }

        mModel.fetchChannels(param, new ResultCallback<SignChannelModel>() {
            @Override
            public void success(SignChannelModel data) {
                if (null == data) {
                    onFailure(mView.getString(R.string.one_payment_error_message));
                } else if (0 != data.errno) {
                    // A non-zero errno shows the server's errmsg; an empty errmsg falls back to
                    // the network error text in onFailure.
                    onFailure(data.errmsg);
                } else {
                    mView.showPayList(data.channels, data.defaultChannel);
                }
            }

            @Override
            public void failure(IOException reason) {
                String errorMsg = mView.getString(R.string.one_payment_error_message);
                // Connection and timeout failures get the network message; other IO errors keep
                // the generic one.
                if (null != reason
                        && (reason instanceof ConnectException || reason instanceof SocketTimeoutException)) {
                    errorMsg = mView.getString(R.string.one_payment_error_net);
                }
                onFailure(errorMsg);
            }

            private void onFailure(String error) {
                if (TextUtils.isEmpty(error)) {
                    error = mView.getString(R.string.one_payment_error_net);
                }
                mView.showToastInfo(error);
                continueFetch();
            }

            private void continueFetch() {
                // Total time and tick interval are equal, so onTick does nothing and only onFinish
                // fires, once, after 10 s.
                new CountDownTimer(FETCH_INTERVAL_TIME, FETCH_INTERVAL_TIME) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        fetchChannelsFromModel(param);
                    }
                }.start();
            }
        });
    }

    @Override
    public void executeSign(final DIdiNoPasswordData.Param param, final int channedId) {
        if (null == param) {
            return;
        }
        // The dialog is not cancelable; success and failure both dismiss it first.
        mView.showProgressDialog(mView.getString(R.string.one_payment_sign_jump), false);
        mModel.getSignData(param, channedId, new ResultCallback<SignResult>() {
            @Override
            public void success(SignResult data) {
                mView.dismissProgressDialog();
                if (null == data) {
                    onFailure(mView.getString(R.string.one_payment_error_message));
                } else if (0 != data.errno) {
                    onFailure(data.errmsg);
                } else {
                    mSignResult = data;
                    // The response does not carry the channel, so it is stored here for
                    // checkStartPolling to poll the right one.
                    mSignResult.channel = channedId;
                    // Only the Alipay and WeChat ids open a page; any other id, including
                    // CHANNEL_CREDIT_CARD and CHANNEL_PAYPAL, keeps the result but opens nothing.
                    switch (channedId) {
                        case SignChannelModel.CHANNEL_ALIPAY: //支付宝
                            mView.openAliPaySignPage(data.newSginUrl);
                            break;

                        case SignChannelModel.CHANNEL_WECHAT: //微信
                            mView.openWechatSignPage(data.newSginUrl);
                            break;
                        default:
                            break;
                    }
                }

            }

            @Override
            public void failure(IOException reason) {
                mView.dismissProgressDialog();
                String errorMsg = mView.getString(R.string.one_payment_error_message);
                if (null != reason
                        && (reason instanceof ConnectException || reason instanceof SocketTimeoutException)) {
                    errorMsg = mView.getString(R.string.one_payment_error_net);
                }
                onFailure(errorMsg);
            }

            // Unlike the channel fetch, a failed sign request is not retried; executeSign has to
            // be called again.
            private void onFailure(String error) {
                if (TextUtils.isEmpty(error)) {
                    error = mView.getString(R.string.one_payment_error_net);
                }
                mView.showToastInfo(error);
            }
        });
    }

    @Override
    public void checkStartPolling(DIdiNoPasswordData.Param param) {
        // 从微信或支付宝签约页返回后轮询是否已开通
        if (null == param || null == mSignResult) {
            return;
        }
        mView.showProgressDialog(mView.getString(R.string.one_payment_is_querying_result), false);
        // Polling starts at attempt 1, with the server's pollingFrequency in seconds as the
        // interval and pollingTimes as the attempt limit.
        querySignResult(param, mSignResult.channel, mSignResult.pollingFrequency, mSignResult.pollingTimes, 1);
    }

    @Override
    public void close() {
        mIsRunning = false;
    }

    /**
     * Sends one status query and, on anything but a final answer, waits interval seconds and calls
     * itself with curTime + 1. With maxTimes 3, attempts 1, 2 and 3 are sent; if attempt 3 is
     * still pending, nextTime is 4 > 3, so the dialog closes with the failure toast. At least one
     * query is made even when maxTimes is 0.
     */
    private void querySignResult(final DIdiNoPasswordData.Param param,
                                 final int channel,
                                 final long interval, // 频率
                                 final int maxTimes, // 上限
                                 final int curTime // 当前轮询次数
    ) {
        mModel.querySignResult(param, channel, curTime, new ResultCallback<SignStatus>() {

            @Override
            public void success(SignStatus data) {
                if (null == data) {
                    onFailure();
                } else if (0 != data.errno) {
                    onFailure();
                } else {
                    // Status 0, null data, non-zero errno, network failures and unknown statuses
                    // all count as a failed attempt and are retried; only 1 and 2 end the loop.
                    switch (data.status) {
                        // 签约中
                        case 0:
                            onFailure();
                            break;

                        // 签约成功
                        case 1:
                            mView.dismissProgressDialog();
                            mView.showToastComplete(data.hintMsg);
                            // The view exits 1.5 s later through delayJumpNextPage, while the
                            // success event is tracked right away.
                            delayJumpNextPage();
                            // 微信或支付宝 开通成功
                            OmegaSDK.trackEvent("tone_p_x_wpay_suc_ck");
                            break;

                        // 出错，hint中会有解释
                        case 2:
                            // Status 2 ends polling at once, showing the server's hintMsg instead
                            // of the generic failure text.
                            mView.dismissProgressDialog();
                            mView.showToastError(data.hintMsg);
                            break;

                        default:
                            onFailure();
                            break;
                    }
                }
            }

            @Override
            public void failure(IOException reason) {
                onFailure();
            }

            private void onFailure() {
                final int nextTime = curTime + 1;
                if (nextTime > maxTimes) {
                    mView.dismissProgressDialog();
                    mView.showToastError(mView.getString(R.string.one_payment_open_nopassword_fail));
                    return;
                }
                // interval is in seconds, e.g. 3 gives a 3000 ms timer whose onFinish sends the
                // next query.
                new CountDownTimer(interval * 1000, interval * 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        querySignResult(param, channel, interval, maxTimes, nextTime);
                    }
                }.start();
            }
        });
    }

    private void delayJumpNextPage() {
        new CountDownTimer(OPEN_SUCCESS_DELAY, OPEN_SUCCESS_DELAY) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                mView.exit();
            }
        }.start();
    }
}
