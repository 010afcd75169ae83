/*
 * Wraps a bank-sign controller and a polling controller so a caller can start a signing request
 * for a channel and then poll for its outcome. sign stores the channel and delegates the request.
 * startPoll reads the polling parameters held by the sign controller, starts a poller with their
 * count and frequency, and reports success or failure to the caller's callback. On failure it logs
 * a per-channel event and, when the status carries dialog text, offers a retry that restarts
 * polling. The channel saved by sign is read later by startPoll, so sign should run first.
 */
package com.didi.sdk.payment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.pay.sign.SignCommonListener;
import com.didi.sdk.pay.sign.controller.PollController;
import com.didi.sdk.pay.sign.controller.SignBankController;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.payment.util.NetConstant;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 签约辅助类：银行签约和轮询
 */
@Deprecated
public class DidiSignController {
    private FragmentActivity mFragmentActivity;

    private SignBankController mSignBankController; // 签约银行
    private PollController mPollController; // 轮询
    private int mChannel;

    public DidiSignController(FragmentActivity fragmentActivity) {
        NetConstant.initUrl();

        mFragmentActivity = fragmentActivity;
        // Both bind callbacks are empty, so bind results are not surfaced through this class;
        // callers learn the outcome only through polling.
        mSignBankController = new SignBankController(fragmentActivity, new SignBankController.RefreshUICallback() {
            @Override
            public void onBindSucess(int channelId) {
            }

            @Override
            public void onBindFail(int channelId) {
            }
        });
        // The signing callback is a no-op as well.
        mSignBankController.setSigningCallback(new SignBankController.SigningCallback() {
            @Override
            public void onSign() {
            }

        });
    }

    /**
     * 调用接口发起签约
     *
     * @param channel 签约的渠道
     */
    public void sign(int channel) {
        // Saved so that polling and failure tracking use the channel of the latest sign call.
        mChannel = channel;
        mSignBankController.sign(channel);
    }

    /**
     * 调用接口发起签约
     *
     * @param channel 签约的渠道
     */
    public void sign(int channel, int isOpenApi) {
        mChannel = channel;
        mSignBankController.sign(channel, isOpenApi);
    }

    /**
     * 开始轮询
     *
     * @param didiPollCallback 轮询成功和失败回调
     */
    public void startPoll(final DidiPollCallback didiPollCallback) {
        // With no polling parameters, startPoll returns quietly and neither callback fires.
        final SignResult signResult = mSignBankController.getPollingParam();
        if (signResult == null) {
            return;
        }

        // The controller is kept so stopPoll can clear it; the poll count and frequency come
        // straight from the sign result.
        mPollController = PollController.startPollingController(mFragmentActivity, mChannel, signResult.pollingTimes, signResult.pollingFrequency,
                1, new PollController.PollCallback() {
                    @Override
                    public void onSuccess(SignStatus signStatus) {
                        if (didiPollCallback != null) {
                            didiPollCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(final SignStatus signStatus) {
                        if (didiPollCallback != null) {
                            didiPollCallback.onFailure();
                        }

                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("errMsg", signStatus.errMsg);
                        // mChannel is read when the failure arrives, so a later sign call changes
                        // which event is logged; channels other than the four below log nothing.
                        switch (mChannel) {
                            case 133: // 微信
                                OmegaSDK.trackEvent("tong_p_x_password_free_wechat_bind_error", "", params);
                                break;
                            case 134: // 支付宝
                                OmegaSDK.trackEvent("tong_p_x_password_free_alipay_bind_error", "", params);
                                break;
                            case 144: // QQ 钱包
                                OmegaSDK.trackEvent("tong_p_x_password_free_qq_bind_error", "", params);
                                break;
                            case 136: // 网银
                                OmegaSDK.trackEvent("tong_p_x_password_free_netbank_bind_error", "", params);
                                break;
                        }

                        // A retry dialog appears when either the title or the message is
                        // non-empty. Choosing retry calls startPoll again with the same callback,
                        // which fetches fresh parameters, so onSuccess may follow an earlier
                        // onFailure.
                        if (!TextUtil.isEmpty(signStatus.dialogTitle) || !TextUtil.isEmpty(signStatus.dialogMsg)) {
                            mSignBankController.showRetryPollDialog(signStatus.dialogTitle, signStatus.dialogMsg, new SignCommonListener() {
                                @Override
                                public void onClick() {
                                    startPoll(didiPollCallback);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 停止轮询
     */
    public void stopPoll() {
        if (mPollController != null) {
            // Clears the remaining count before destroying the poller.
            mPollController.clearTimes();
            mPollController.onDestroy();
        }

        // Reset to null so that repeated stopPoll calls do nothing and the next startPoll builds a
        // new poller.
        mPollController = null;
    }

    /**
     * 设置外部 fragment
     */
    public void setFragment(Fragment fragment) {
        // The sign controller is created in the constructor, so this check passes for any built
        // instance.
        if (mSignBankController != null) {
            mSignBankController.setFragment(fragment);
        }
    }

    /**
     * 签约成功和失败回调
     */
    public interface DidiPollCallback {
        /**
         * onFailure is called before any retry dialog is shown, so a retry can later lead to
         * onSuccess.
         */
        void onSuccess();

        void onFailure();
    }
}
