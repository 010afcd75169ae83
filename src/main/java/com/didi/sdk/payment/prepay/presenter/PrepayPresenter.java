/*
 * Runs the prepay screen in three steps: load the channels, create a pay order for the chosen
 * channel and open that channel's sign page, then poll for the result. Each step calls the model
 * and routes the reply to IPrepayView, treating a null reply or a nonzero errno as a failure.
 * executePay stores the order through mView.saveData, and checkStartPolling takes an order and
 * re-queries on a CountDownTimer until a final status arrives or pollingTimes queries have been
 * sent. Connect and timeout errors show the network message and other IO errors the general one.
 */
package com.didi.sdk.payment.prepay.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;
import com.didi.sdk.payment.DidiPrepayData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.prepay.entity.ChannelData;
import com.didi.sdk.payment.prepay.entity.PrepayData;
import com.didi.sdk.payment.prepay.entity.PrepayStatus;
import com.didi.sdk.payment.prepay.model.IPrepayModel;
import com.didi.sdk.payment.prepay.model.PrepayModel;
import com.didi.sdk.payment.prepay.view.IPrepayView;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * 预付费 Presenter
 */
@Deprecated
public class PrepayPresenter extends BasePresenter implements IPrepayPresenter {

    private IPrepayModel mModel;

    private IPrepayView mView;

    private Context mContext;

    /**
     * getModel is given PrepayModel.class, and the calls below use its fetchPayChannelsNew,
     * getPayDataNew and queryPayResult.
     */
    public PrepayPresenter(Context context, IPrepayView view) {
        super(context, view);
        mContext = context;
        mView = view;
        mModel = getModel(context, PrepayModel.class);
    }

    @Override
    public void fetchPayChannels(final DidiPrepayData.Param param) {
        if (param == null) {
            return;
        }

        mView.setContentInitializing();
        mModel.fetchPayChannelsNew(param, mContext, new ResultCallback<ChannelData>() {
            @Override
            public void success(ChannelData data) {
                // A null reply shows the general error; a nonzero errno shows the server's errmsg,
                // which onFailure swaps for the network text if it is empty.
                if (data == null) {
                    onFailure(mView.getString(R.string.one_payment_error_message));
                } else if (data.errno != 0) {
                    onFailure(data.errmsg);
                } else {
                    mView.showPayPage(data);
                }
            }

            @Override
            public void failure(IOException e) {
                //网络异常 区分可恢复的和不可恢复的
                if (e != null && (e instanceof ConnectException || e instanceof SocketTimeoutException)) {
                    // A null exception is not an instance of either type, so it takes the
                    // general-message branch.
                    onFailure(mView.getString(R.string.one_payment_error_net));
                } else {
                    onFailure(mView.getString(R.string.one_payment_error_message));
                }
            }

            // Empty or null text falls back to the network message; e.g. errno 5 with an empty
            // errmsg toasts the network text and then shows the retry page.
            private void onFailure(String msg) {
                if (TextUtils.isEmpty(msg)) {
                    msg = mView.getString(R.string.one_payment_error_net);
                }
                mView.showToastInfo(msg);
                mView.showRetryPage();
            }
        });
    }

    @Override
    public void executePay(DidiPrepayData.Param param, final int channel) {
        if (param == null) {
            return;
        }

        // The dialog is dismissed first in both success and failure, so it closes on every reply
        // the model delivers.
        mView.showProgressDialog(mContext.getString(R.string.one_payment_loading), false);
        mModel.getPayDataNew(param, channel, mContext, new ResultCallback<PrepayData>() {
            @Override
            public void success(PrepayData prepayData) {
                mView.dismissProgressDialog();
                if (prepayData == null) {
                    onFailure(mView.getString(R.string.one_payment_error_message));
                } else if (prepayData.errno != 0) {
                    onFailure(prepayData.errmsg);
                } else {
                    // The reply does not carry the channel, so it is copied in before saving;
                    // checkStartPolling later reads it back as prepayData.channel.
                    prepayData.channel = channel;
                    mView.saveData(prepayData);
                    // Any other channel id still saves the order but opens no sign page.
                    if (channel == ChannelData.CHANNEL_ALIPAY) {
                        mView.openAliPaySignPage(prepayData.params);
                    } else if (channel == ChannelData.CHANNEL_WECHAT) {
                        mView.openWechatSignPage(prepayData.params);
                    }
                }
            }

            @Override
            public void failure(IOException e) {
                mView.dismissProgressDialog();

                //网络异常 区分可恢复的和不可恢复的
                if (e != null && (e instanceof ConnectException || e instanceof SocketTimeoutException)) {
                    onFailure(mView.getString(R.string.one_payment_error_net));
                } else {
                    onFailure(mView.getString(R.string.one_payment_error_message));
                }
            }

            // Unlike the channel-loading onFailure, this only toasts and shows no retry page, so
            // the current pay page stays usable.
            private void onFailure(String msg) {
                if (TextUtils.isEmpty(msg)) {
                    msg = mView.getString(R.string.one_payment_error_net);
                }
                mView.showToastInfo(msg);
            }
        });

    }

    /**
     * If either argument is null nothing happens and no dialog is shown; otherwise polling starts
     * at attempt 1 under a verifying dialog.
     */
    @Override
    public void checkStartPolling(final DidiPrepayData.Param param,PrepayData prepayData) {
        if (param != null && prepayData != null){
            mView.showProgressDialog(mContext.getString(R.string.one_payment_is_verify), false);
            queryPayResult(param,prepayData.orderId,prepayData.channel,prepayData.pollingFrequency,prepayData.pollingTimes,1);
        }
    }

    /**
     * Each call sends one query and builds a new callback that captures this attempt number count,
     * so later attempts are chained through the timer rather than a loop.
     */
    private void queryPayResult(final DidiPrepayData.Param param, final String orderId, final int channel, final long pollingFrequency, final int pollingTimes,
                                final int count) {
        mModel.queryPayResult(param, orderId, channel, count,
                new ResultCallback<PrepayStatus>() {
                    @Override
                    public void success(PrepayStatus prepayStatus) {
                        // 返回为空，轮询继续
                        if (prepayStatus == null) {
                            continueQuery();
                            return;
                        }

                        // 当前轮询结果失败，轮询继续
                        if (prepayStatus.errno != 0) {
                            continueQuery();
                            return;
                        }

                        // Only SUCCESS, FAIL and UNKNOWN end polling and close the dialog; DEALING
                        // and any unlisted value poll again.
                        switch (prepayStatus.status) {
                            case PrepayStatus.RECHARGE_RESULT_DEALING:
                                // 充值中，轮询继续
                                continueQuery();
                                break;
                            case PrepayStatus.RECHARGE_RESULT_SUCCESS:
                                // 充值成功
                                mView.dismissProgressDialog();
                                // The success toast shows the server's errmsg, and exit(true) then
                                // closes the screen.
                                mView.showToastComplete(prepayStatus.errmsg);
                                // 关闭选择充值界面
                                mView.exit(true);
                                break;
                            case PrepayStatus.RECHARGE_RESULT_FAIL:
                                // 充值失败，弹窗提示重试
                                mView.dismissProgressDialog();
                                mView.showRetryPayDialog(prepayStatus.title, prepayStatus.desc);
                                break;
                            case PrepayStatus.RECHARGE_RESULT_UNKNOWN:
                                // 结果未知
                                mView.dismissProgressDialog();
                                mView.showUpdateDialog(prepayStatus.title, prepayStatus.desc);
                                break;
                            default:
                                // 未知状态，轮询继续
                                continueQuery();
                        }
                    }

                    @Override
                    public void failure(IOException e) {
                        // 网络异常，轮询继续
                        continueQuery();
                    }

                    // Stops once count reaches pollingTimes; e.g. with pollingTimes 3, attempts 1,
                    // 2 and 3 are sent, and after a non-final third reply 4 > 3 shows the
                    // unknown-result dialog with empty title and text. A pollingTimes of 0 still
                    // sends attempt 1 and then stops.
                    private void continueQuery() {
                        // 轮询次数用完，显示结果未知弹窗
                        if (count + 1 > pollingTimes) {
                            // 结束菊花
                            mView.dismissProgressDialog();
                            mView.showUpdateDialog("", "");
                            return;
                        }

                        // pollingFrequency is in seconds; with the interval equal to the total,
                        // onFinish fires once after that delay, e.g. 2 gives 2000 ms, and onTick
                        // does nothing.
                        new CountDownTimer(pollingFrequency * 1000, pollingFrequency * 1000) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                // The next attempt reuses every captured argument and only raises
                                // count by one.
                                queryPayResult(param, orderId, channel, pollingFrequency, pollingTimes,  count + 1);
                            }
                        }.start();
                    }
                });
    }
}
