/*
 * Drives a sign dialog that lists signable payment channels and starts WeChat or Alipay
 * withholding signing. fetchData loads the channel list through VerifyStore and fills the
 * IPayDialogView with channels and text. openWeChat and openAlipay each bind a sign controller
 * through SignFacade and keep it in mSignBankController, and poll later reads that controller's
 * polling parameters to check the sign status with PollController. A direct sign result or a
 * successful poll notifies the registered CompleteCallback, closes the dialog and records a
 * tracking event. Credit card, pay and onReceive do nothing in this presenter.
 */
package com.didi.sdk.pay.cashier.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.pay.cashier.model.SignChannelModel;
import com.didi.sdk.pay.cashier.store.VerifyStore;
import com.didi.sdk.pay.cashier.util.ProjectName;
import com.didi.sdk.pay.cashier.view.IPayDialogView;
import com.didi.sdk.pay.cashier.view.PayDialogFragment;
import com.didi.sdk.pay.sign.SignFacade;
import com.didi.sdk.pay.sign.controller.PollController;
import com.didi.sdk.pay.sign.controller.SignBankController;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.payment.R;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.IOException;
import java.util.List;

@Deprecated
public class SignDialogPresenter implements IPayDialogPresenter {

    /**
     * Channel ids returned by the getters below; the WeChat and Alipay values differ from those in
     * VerifyDialogPresenter, so the view gets ids specific to this presenter.
     */
    public static final int CHANNEL_CREDIT_CARD = 150;
    public static final int CHANNEL_WEIXIN = 133;
    public static final int CHANNEL_ALIPAY = 134;

    private IPayDialogView mView;
    /**
     * Replaced on each openWeChat or openAlipay call; poll reads the polling parameters of
     * whichever controller was bound last.
     */
    private SignBankController mSignBankController;

    /**
     * Optional: every notification site checks it for null, so results that arrive before
     * registration only update the view.
     */
    private PayDialogFragment.CompleteCallback mCompleteCallback;

    public SignDialogPresenter(IPayDialogView view) {
        mView = view;
    }

    /**
     * 获取Channel相关信息
     */
    @Override
    public void fetchData(final FragmentActivity activity, int scene) {
        // Returning before the loading dialog is shown means a null activity leaves no dialog
        // open.
        if (activity == null) {
            return;
        }
        mView.showLoadingDialog(activity.getString(R.string.one_payment_loading));
        VerifyStore.setContext(activity);
        VerifyStore.getInstance().fetchSignChannels(scene,
                new RpcService.Callback<SignChannelModel>() {

                    @Override
                    public void onSuccess(SignChannelModel object) {
                        mView.dismissLoadingDialog();
                        // errNo 101 is checked before the generic non-zero test; it closes the
                        // dialog and starts login instead of showing a toast.
                        if (object != null && object.errNo == 101) {
                            mView.closeDialogFragment();
                            PayCommonParamsUtil.getInstance().startLogin(activity);
                            return;
                        }
                        // A null response or any other non-zero errNo only shows a toast, leaving
                        // the dialog open without data.
                        if (object == null || object.errNo != 0) {
                            ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
                            return;
                        }

                        List<Integer> channels = object.channels;
                        // An empty or missing channel list counts as a failure, so showData never
                        // receives an empty list.
                        if (channels == null || channels.size() == 0) {
                            ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
                            return;
                        }

                        // 数据展示 ( channel, defaultChannel )
                        mView.showData(channels, object.defaultChannel);

                        // 文案展示 ( topTitle, dialogMsg, buttonText )
                        mView.refreshText(object.layerTitle, object.layerMsg, object.btnMsg);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        mView.dismissLoadingDialog();

                        ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
                    }
                });
    }

    /**
     * 开通微信代扣
     */
    @Override
    public void openWeChat(final FragmentActivity activity, int scene) {
        // onSign only marks the view as polling; the result callback toasts the message, notifies
        // the caller, closes the dialog and tracks the success event.
        mSignBankController = SignFacade.bindWechatSignController(activity, scene, new SignBankController.SigningCallback() {
            @Override
            public void onSign() {
                mView.setPollingTag(true);
            }
        }, new SignBankController.SignCallback() {
            @Override
            public void onResult(int payType, String msg) {
                ToastHelper.showLongCompleted(activity, msg);
                if (mCompleteCallback != null) {
                    mCompleteCallback.onSuccess();
                }
                mView.closeDialogFragment();
                OmegaSDK.trackEvent("tone_p_x_mmopenpay_suc_ck");
            }
        });
    }

    /**
     * 开通支付宝代扣
     */
    @Override
    public void openAlipay(final FragmentActivity activity, int scene) {
        // Same flow as openWeChat, but the controller is bound for Alipay.
        mSignBankController = SignFacade.bindAlipaySignController(activity, scene, new SignBankController.SigningCallback() {
            @Override
            public void onSign() {
                mView.setPollingTag(true);
            }
        }, new SignBankController.SignCallback() {
            @Override
            public void onResult(int payType, String msg) {
                ToastHelper.showLongCompleted(activity, msg);
                if (mCompleteCallback != null) {
                    mCompleteCallback.onSuccess();
                }
                mView.closeDialogFragment();
                OmegaSDK.trackEvent("tone_p_x_mmopenpay_suc_ck");
            }
        });
    }

    @Override
    public void openCreditCard(Fragment fragment, int scene) {
        // Not supported
    }

    @Override
    public void poll(FragmentActivity activity, int channelId) {
        if (activity == null) {
            return;
        }
        // Polling count and frequency come from the bound controller's sign result; when it has
        // none yet, nothing is polled.
        SignResult params = mSignBankController.getPollingParam();
        if (params == null) {
            return;
        }
        PollController.startPolling(activity, channelId, params.pollingTimes, params.pollingFrequency, 1, new PollController.PollCallback() {
            @Override
            public void onSuccess(SignStatus status) {
                // A successful poll runs the same notify, close and track steps as a direct sign
                // result, but shows no toast.
                if (mCompleteCallback != null) {
                    mCompleteCallback.onSuccess();
                }
                mView.closeDialogFragment();
                OmegaSDK.trackEvent("tone_p_x_mmopenpay_suc_ck");
            }

            @Override
            public void onFail(SignStatus status) {
                // Re-enabling the button lets the user retry; the toast prefers hintMsg and falls
                // back to errMsg when hintMsg is empty, e.g. hintMsg "" and errMsg "timeout" shows
                // "timeout".
                mView.enableOpenButton();

                ToastHelper
                        .showLongInfo(activity,
                                TextUtil.isEmpty(status.hintMsg) ? status.errMsg : status.hintMsg);
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent data, ProjectName projectName, int channel, int scene) {
    }

    @Override
    public void registerCompleteCallback(PayDialogFragment.CompleteCallback callback) {
        mCompleteCallback = callback;
    }

    @Override
    public void pay(Activity activity, int requestCode, int scene, int channel) {
        // Not supported
    }

    @Override
    public int getCashChannel() {
        // This presenter defines no cash channel, so 0 is returned.
        return 0;
    }

    @Override
    public int getWeChatChannel() {
        return CHANNEL_WEIXIN;
    }

    @Override
    public int getAlipayChannel() {
        return CHANNEL_ALIPAY;
    }

    @Override
    public int getCreditCardChannel() {
        return CHANNEL_CREDIT_CARD;
    }
}
