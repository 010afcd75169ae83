/*
 * Binds a payment channel to the user's account. Each sign call shows a progress dialog, checks
 * the network and asks SignStore.doWxAgentBind for a SignResult. On error number 0,
 * openSignActivity routes by channel id to an external app, a web page, an SDK call or an in-app
 * screen. Other error numbers lead to a login prompt, a one-button dialog, the SignCallback, or a
 * retry dialog whose confirm button calls sign again. Shared state covers the activity, an
 * optional fragment, the last successful SignResult, a request code and one progress dialog
 * guarded by mIsProgressShowing. Listeners are read when each event fires, so a null listener just
 * skips that notification.
 */
package com.didi.sdk.pay.sign.controller;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.didipay.web.DidipayWebActivity;
import com.didi.sdk.log.Logger;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.pay.sign.SignCommonListener;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.store.SignStore;
import com.didi.sdk.pay.sign.util.SignHelper;
import com.didi.sdk.pay.sign.util.SignUtil;
import com.didi.sdk.payment.DIdiNoPasswordData;
import com.didi.sdk.payment.DidiCreditCardData;
import com.didi.sdk.payment.DidiPayApiFactory;
import com.didi.sdk.payment.DidiZftSignData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.creditcard.view.CreditCardActivity;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.util.NetUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didichuxing.foundation.rpc.RpcService;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

/**
 * Holds one activity for its whole life, and every dialog, toast and launch goes through it. The
 * fragment from setFragment is read only by the channel 162 branch.
 */
@Deprecated
public class SignBankController {
    protected static final int SIGN_IN_SETTING = 1;
    /**
     * 支付宝客户端包名
     */
    public final static String ALIPAY_APK_PACKAGE_NAME = "com.eg.android.AlipayGphone";

    private FragmentActivity mCurrentActivity;
    private Fragment mCurrentFragment;
    /**
     * 代扣代付接口
     */
    private SignStore mSignStore;

    private SignHelper mPayHelper;
    private RefreshUICallback mRefreshUICallback;
    private SigningCallback mSigningCallback;
    /**
     * Set only when the bind reply has error number 0, just before routing, and exposed through
     * getPollingParam. It stays null until the first such reply and afterwards holds the most
     * recent one.
     */
    protected SignResult mSignResult;
    /**
     * Holds the latest dialog built by showRetryPollDialog or the four-argument
     * showSignFaildDialog. Their buttons dismiss whatever this field holds at click time.
     */
    private AlertDialogFragment mDialogFragment = null;
    private ProgressDialogFragment mProgressDialogFragment;
    /**
     * Becomes true only once a progress dialog has actually been shown, and is cleared by
     * dismissProgressDialog. This keeps the controller from stacking a second progress dialog on
     * top of the first.
     */
    private boolean mIsProgressShowing;
    private SignCallback mNewSignCallback;

    /**
     * Replaced by every DialogHelper-based dialog, so it refers to the newest one. Listeners
     * null-check it before dismissing.
     */
    private DialogHelper mDialogHelper;

    /**
     * Zero by default and set only by sign(int, int); it is never reset. It is read only in the
     * channel 162 branch, so a later sign call for 162 reuses the last value given.
     */
    private int mRequestCode;

    public SignBankController(FragmentActivity currentActivity) {
        this.mCurrentActivity = currentActivity;
        init();
    }

    /**
     * Runs init before storing the callback, because init needs the activity already assigned.
     */
    public SignBankController(FragmentActivity currentActivity, RefreshUICallback refreshUICallback) {
        this.mCurrentActivity = currentActivity;
        init();
        setRefreshUICallback(refreshUICallback);
    }

    private void init() {
        // The store is bound to the activity, while SignHelper below receives the application
        // context together with the registered WeChat API instance.
        mSignStore = new SignStore(mCurrentActivity);

        IWXAPI api = WXAPIFactory.createWXAPI(mCurrentActivity, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        mPayHelper = new SignHelper(mCurrentActivity.getApplicationContext(), api);
    }

    /**
     * 兼容fragment调用签约
     *
     * @param fragment
     */
    public void setFragment(Fragment fragment) {
        mCurrentFragment = fragment;
    }

    /**
     * Uses sub-channel 0 and bind scene 1, the same defaults that the retry dialogs use.
     */
    public void sign(int channelId) {
        requestBind(channelId, 0, 1);
    }

    public void sign(int channelId, int subChannelId, int bindScene) {
        requestBind(channelId, subChannelId, bindScene);
    }

    /**
     * Stores the request code after starting the request; the value only matters once a successful
     * reply for channel 162 is routed.
     */
    public void sign(final int channelId, int requestCode) {
        requestBind(channelId, 0, 1);
        this.mRequestCode = requestCode;
    }

    private void requestBind(final int channelId, int subChannelId, int bindScene) {
        // The dialog is shown before the network check, so the offline path has to dismiss it
        // before showing the toast; no request is sent while offline.
        showProgressDialog(mCurrentActivity.getResources().getString(R.string.one_payment_loading));
        if (!NetUtil.isAvailable(mCurrentActivity)) {
            dismissProgressDialog();
            ToastHelper.showShortInfo(mCurrentActivity, mCurrentActivity.getString(R.string.one_payment_sign_network_error));
            return;
        }
        mSignStore.doWxAgentBind(bindScene, channelId, subChannelId, null, new RpcService.Callback<SignResult>() {
            @Override
            public void onSuccess(SignResult result) {
                dismissProgressDialog();
                // A null reply ends here with the progress dialog already closed, without any
                // message or callback.
                if (result == null) return;
                // Only error number 0 keeps the result and opens a signing screen; every other
                // code selects a message or a callback instead.
                switch (result.errNo) {
                    case 0:
                        mSignResult = result;
                        openSignActivity(channelId, result);
                        break;
                    case 101:
                        SignUtil.promptLoginDialog(mCurrentActivity, result.errMsg);
                        break;
                    case 10006:
                        SignUtil.showOneButtonDialog(mCurrentActivity, result.errMsg, false);
                        break;
                    // When the reply carries a non-empty signUrl, this branch shows nothing.
                    case 10608://当前用户已签约
                        if (TextUtils.isEmpty(result.signUrl)) {
                            SignUtil.showOneButtonDialog(mCurrentActivity, mCurrentActivity.getResources().getString(R.string.one_payment_wxagent_binded), false);
                        }
                        break;
                    // Only the SignCallback hears about this code; with no callback set, the user
                    // sees nothing.
                    case 10600:
                        if (mNewSignCallback != null) {
                            mNewSignCallback.onResult(result.errNo, result.errMsg);
                        }
                        break;
                    default:
                        // Unrecognised codes ignore errMsg and show the fixed failure text, whose
                        // retry button calls sign(channelId) again.
                        showSignFaildDialog(null, mCurrentActivity.getResources().getString(R.string.one_payment_wxagent_binded_fail), channelId);
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                dismissProgressDialog();
                // Transport failures get the same retry dialog as unrecognised error numbers.
                showSignFaildDialog(null, mCurrentActivity.getResources().getString(R.string.one_payment_wxagent_binded_fail), channelId);
            }
        });
    }

    private void openSignActivity(final int channelId, SignResult result) {
        // Unknown channel ids fall to default and do nothing. The SigningCallback fires in
        // branches 134, 133, 144, 162, 150 and 136, but not in 152, 161 or 169.
        switch (channelId) {
            case 134:
                // If the package named by ALIPAY_APK_PACKAGE_NAME is missing, a download dialog is
                // offered and nothing is launched.
                if (!SystemUtil.isAppInstalled(mCurrentActivity, ALIPAY_APK_PACKAGE_NAME)) {
                    showAlipayNotInstallDialog(channelId, result.downLoadUrl);
                    return;
                }
                // Parse and launch errors are only logged. Because onSign comes after
                // startActivity, it is skipped when the launch throws.
                try {
                    Uri uri = Uri.parse(result.newSginUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mCurrentActivity.startActivity(intent);
                    if (mSigningCallback != null) {
                        mSigningCallback.onSign();
                    }
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
                break;
            case 133:
                // onSign is called here whichever path doWxSignRequest took, including its early
                // return and its dialogs.
                doWxSignRequest(result);
                if (mSigningCallback != null) {
                    mSigningCallback.onSign();
                }
                break;
            case 144:
                // Without the client that isQQClientAvailable checks for, only an information
                // dialog is shown.
                if (!SignUtil.isQQClientAvailable(mCurrentActivity)) {
                    showOneButtonDialog(mCurrentActivity.getString(R.string.one_payment_the_one_dialog_qq_not_install_content));
                    return;
                }
                try {
                    Uri uri = Uri.parse(result.newSginUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // FLAG_ACTIVITY_NEW_TASK starts the target outside the current task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mCurrentActivity.startActivity(intent);
                    if (mSigningCallback != null) {
                        mSigningCallback.onSign();
                    }
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
                break;
            case 152:
                // Builds the SDK parameter from the common token, device id and SUUID, with bind
                // type 1 and origin id "5". It is then handed to paypal with request code 152.
                DIdiNoPasswordData.Param dIdiNoPasswordParam = new DIdiNoPasswordData.Param();
                dIdiNoPasswordParam.bindType = 1;
                dIdiNoPasswordParam.token = PayCommonParamsUtil.getInstance().getToken(mCurrentActivity);
                dIdiNoPasswordParam.originId = "5";
                dIdiNoPasswordParam.deviceId = PayCommonParamsUtil.getInstance().getDeviceId(mCurrentActivity);
                dIdiNoPasswordParam.suuid = PayCommonParamsUtil.getInstance().getSUUID(mCurrentActivity);

                DidiPayApiFactory.createDidiPay().paypal(mCurrentActivity, dIdiNoPasswordParam, 152);
                break;
            case 162:
                DidiZftSignData mData = new DidiZftSignData();
                mData.signUrl = result.signUrl;
                mData.signParam = result.signParam;
                mData.backUrl = result.backUrl;
                mData.cancelUrl = result.cancelUrl;
                // For example, sign(162, 7) launches with 7, while sign(162) on a fresh controller
                // launches with 162, since mRequestCode is still 0.
                int requestCode = mRequestCode == 0 ? 162 : mRequestCode;
                // A fragment set through setFragment takes precedence, so that fragment receives
                // the activity result instead of the activity.
                if (mCurrentFragment != null) {
                    BrowserUtil.startZftWebActivity(mCurrentFragment, mData, requestCode);
                } else {
                    BrowserUtil.startZftWebActivity(mCurrentActivity, mData, requestCode);
                }
                if (mSigningCallback != null) {
                    mSigningCallback.onSign();
                }
                break;
            case 150:
                // The parameter object only carries the values into intent extras. originId is
                // copied as-is, since this branch never assigns it.
                DidiCreditCardData.Param data = new DidiCreditCardData.Param();
                data.token = PayCommonParamsUtil.getInstance().getToken(mCurrentActivity);
                data.bindType = 5;
                data.deviceId = PayCommonParamsUtil.getInstance().getDeviceId(mCurrentActivity);
                data.suuid = PayCommonParamsUtil.getInstance().getSUUID(mCurrentActivity);
                Intent intent = new Intent(mCurrentActivity, CreditCardActivity.class);
                intent.putExtra("credit_card_param_token", data.token);
                intent.putExtra("credit_card_param_device_id", data.deviceId);
                intent.putExtra("credit_card_param_suuid", data.suuid);
                intent.putExtra("credit_card_param_bind_type", data.bindType);
                intent.putExtra("credit_card_param_origin_id", data.originId);
                mCurrentActivity.startActivity(intent);
                if (mSigningCallback != null) {
                    mSigningCallback.onSign();
                }
                break;
            case 161:
                // No screen is opened; the user sees a completion toast and the refresh callback
                // gets onBindSucess(161).
                ToastHelper.showShortCompleted(mCurrentActivity, R.string.one_payment_didi_credit_pay_open);
                if (mRefreshUICallback != null) {
                    mRefreshUICallback.onBindSucess(161);
                }
                break;
            case 136:
                try {
                    String param = result.signParam;
                    String url = result.signUrl;
                    // The web page receives the server's signUrl and signParam, with request code
                    // 136.
                    BrowserUtil.startSignWebActivity(mCurrentActivity, url, param, 136);
                    if (mSigningCallback != null) {
                        mSigningCallback.onSign();
                    }
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
                break;
            case 169:
                try {
                    String url = result.signUrl;
                    // The parameters are appended as a query string: signUrl "u" and signParam "p"
                    // give "u?p". An empty signParam leaves the url unchanged.
                    if (!TextUtils.isEmpty(result.signParam)) {
                        url = url + "?" + result.signParam;
                    }
                    DidipayWebParams model = new DidipayWebParams();
                    model.pageType = PageType.BINDCARD;
                    model.url = url;
                    model.ticket = PayCommonParamsUtil.getInstance().getToken(mCurrentActivity);
                    Intent it = new Intent(mCurrentActivity, DidipayWebActivity.class);
                    it.putExtra("didipay_extra_key_model", model);
                    // The result comes back through the activity with request code 169, even when
                    // a fragment was set.
                    mCurrentActivity.startActivityForResult(it, 169);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 新版支持sdk方式微信签约
     *
     * @param signResult
     */
    private void doWxSignRequest(SignResult signResult) {
        if (signResult == null) {
            return;
        }
        // Return values other than -1, -2 and 1 fall through silently, with neither a dialog nor a
        // callback.
        switch (mPayHelper.checkWxSupport_NewSDK()) {
            // For -1 and -2 the refresh callback is told that channel 133 failed before the
            // matching dialog is shown.
            case -1:
                if (mRefreshUICallback != null) {
                    mRefreshUICallback.onBindFail(133);
                }
                SignUtil.showWXUnstalledDialog(mCurrentActivity);
                break;
            case -2:
                if (mRefreshUICallback != null) {
                    mRefreshUICallback.onBindFail(133);
                }
                SignUtil.showWXLowVersionDialog(mCurrentActivity);
                break;
            case 1:
                mPayHelper.sendWXSignRequest_NewSDK(signResult);
                break;
        }
    }


    /**
     * Both methods receive the channel id whose binding the controller reports on.
     */
    public interface RefreshUICallback {
        void onBindSucess(int channelId);

        void onBindFail(int channelId);
    }

    /**
     * The refresh button dismisses the dialog and then runs the listener; the close button only
     * dismisses. show is wrapped because committing a fragment transaction after the activity has
     * saved its state throws IllegalStateException.
     */
    public void showRetryPollDialog(String title, String msg, final SignCommonListener listener) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(mCurrentActivity);
        builder.setIcon(AlertController.IconType.INFO)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButtonDefault()
                .setDefaultButtonTxtColor(R.color.one_payment_orange)
                .setPositiveButton(mCurrentActivity.getResources().getString(R.string.one_payment_str_refresh_result), new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View view) {
                        mDialogFragment.dismiss();
                        if (listener != null) {
                            listener.onClick();
                        }
                    }
                })
                .setNegativeButton(mCurrentActivity.getResources().getString(R.string.one_payment_pay_close_txt), new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View view) {
                        mDialogFragment.dismiss();
                    }
                });
        mDialogFragment = builder.create();
        try {
            mDialogFragment.show(mCurrentActivity.getSupportFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 显示签约失败的对话框
     */
    public void showSignFaildDialog(String title, String content, final int channelId) {
        // A non-empty content is split on "&" into separate lines. For example, "A&B" is passed as
        // {"A", "B"}, while a null or empty content is passed unchanged.
        mDialogHelper = new DialogHelper(mCurrentActivity);
        if (!TextUtil.isEmpty(content)) {
            String[] contentArr = content.split("&");
            mDialogHelper.setTitleContent(title, contentArr);
        } else {
            mDialogHelper.setTitleContent(title, content);
        }
        mDialogHelper.setButtonType(CommonDialog.ButtonType.TWO);
        mDialogHelper.setSubmitBtnText(mCurrentActivity.getResources().getString(R.string.one_payment_wxagent_binded_fail_retry));
        mDialogHelper.setCancelBtnText(mCurrentActivity.getResources().getString(R.string.one_payment_pay_close_txt));
        mDialogHelper.setListener(new DialogHelper.DialogHelperListener() {
            @Override
            public void submit() {
                // The retry calls sign(channelId), so it always uses sub-channel 0 and bind scene
                // 1, whatever the first attempt used.
                super.submit();
                if (mDialogHelper != null) {
                    mDialogHelper.dismiss();
                }
                // The progress dialog is shown here with the loading text; requestBind keeps it
                // and dismisses it on every path.
                showProgressDialog(
                        mCurrentActivity.getResources().getString(R.string.one_payment_driver_info_loading_txt));
                sign(channelId);
                if (mSigningCallback != null) {
                    mSigningCallback.onSign();
                }
            }

            @Override
            public void cancel() {
                super.cancel();
                if (mDialogHelper != null) {
                    mDialogHelper.dismiss();
                }
            }
        });
        mDialogHelper.show();
    }

    /***
     * 显示签约失败的对话框
     */
    public void showSignFaildDialog(String title, String content, final int channelId, boolean isMutilide) {
        // Only the text before the first "&" is shown: "A&B" becomes "A".
        if (content != null) {
            String[] contentArr = content.split("&");
            content = contentArr[0];
        }
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(mCurrentActivity);
        builder.setIconVisible(false)
                .setMessage(content)
                .setNegativeButton(mCurrentActivity.getResources().getString(R.string.one_payment_pay_close_txt), new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment alertDialogFragment, View view) {
                        if (mDialogFragment != null) {
                            mDialogFragment.dismiss();
                        }
                    }
                })
                .setPositiveButton(mCurrentActivity.getResources().getString(R.string.one_payment_wxagent_pay_bind_tips_confirm), new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment alertDialogFragment, View view) {
                        if (mDialogFragment != null) {
                            mDialogFragment.dismiss();
                        }
                        showProgressDialog(
                                mCurrentActivity.getResources().getString(R.string.one_payment_driver_info_loading_txt));
                        // Retries with the same defaults as the one-argument sign. onSign fires as
                        // soon as the request is sent, before any reply arrives.
                        sign(channelId);
                        if (mSigningCallback != null) {
                            mSigningCallback.onSign();
                        }
                    }
                });

        // The title is set only when it is non-empty, so the dialog can be shown without one.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        mDialogFragment = builder.create();
        try {
            mDialogFragment.show(mCurrentActivity.getSupportFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The download button reports onBindSucess for the channel and then opens downLoadUrl; the
     * cancel button reports onBindFail.
     */
    private void showAlipayNotInstallDialog(final int channelId, final String downLoadUrl) {
        mDialogHelper = new DialogHelper(mCurrentActivity);
        mDialogHelper.setTitleContent(null, mCurrentActivity.getString(R.string.one_payment_alipay_not_installed));
        mDialogHelper.setButtonType(CommonDialog.ButtonType.TWO);
        mDialogHelper.setSubmitBtnText(mCurrentActivity.getString(R.string.one_payment_to_download));
        mDialogHelper.setCancelBtnText(mCurrentActivity.getResources().getString(R.string.cancel));
        mDialogHelper.setListener(new DialogHelper.DialogHelperListener() {
            @Override
            public void submit() {
                if (mDialogHelper != null) {
                    mDialogHelper.dismiss();
                }
                if (mRefreshUICallback != null) {
                    mRefreshUICallback.onBindSucess(channelId);
                }
                SignHelper.jumpToDownLoad(mCurrentActivity, downLoadUrl);
            }

            @Override
            public void cancel() {
                if (mDialogHelper != null) {
                    mDialogHelper.dismiss();
                }
                if (mRefreshUICallback != null) {
                    mRefreshUICallback.onBindFail(channelId);
                }
            }
        });

        mDialogHelper.show();
    }

    /**
     * A single-button information dialog whose only action closes it; no callback is informed.
     */
    private void showOneButtonDialog(String content) {
        mDialogHelper = new DialogHelper(mCurrentActivity);
        mDialogHelper.setTitleContent(null, content);
        mDialogHelper.setButtonType(CommonDialog.ButtonType.ONE);
        mDialogHelper.setSubmitBtnText(mCurrentActivity.getString(R.string.confirm));

        mDialogHelper.setListener(new DialogHelper.DialogHelperListener() {
            @Override
            public void submitOnly() {
                super.submitOnly();
                if (mDialogHelper != null) {
                    mDialogHelper.dismiss();
                }
            }
        });
        mDialogHelper.show();
    }

    public void setRefreshUICallback(RefreshUICallback callback) {
        mRefreshUICallback = callback;
    }

    /**
     * Returns the last reply with error number 0, or null if no bind has succeeded yet.
     */
    public SignResult getPollingParam() {
        return mSignResult;
    }

    public void setSigningCallback(SigningCallback callback) {
        mSigningCallback = callback;
    }

    public void setSignCallback(SignCallback newSignCallback) {
        mNewSignCallback = newSignCallback;
    }

    /**
     * Fired after a signing screen or retry has been started, not when signing completes.
     */
    public interface SigningCallback {
        void onSign();
    }

    /**
     * Receives only error number 10600 and its message from requestBind.
     */
    public interface SignCallback {
        void onResult(int errNo, String msg);
    }

    /**
     * Returns early while a dialog is already showing; requestBind relies on this to keep the
     * dialog opened by a retry button.
     */
    private void showProgressDialog(String content) {
        if (mIsProgressShowing) return;
        mProgressDialogFragment = new ProgressDialogFragment();
        mProgressDialogFragment.setContent(content, true);
        // A newly created fragment is never already added, so the flag is set only when an
        // activity is present to host the dialog.
        if (!mProgressDialogFragment.isAdded() && mCurrentActivity != null) {
            mProgressDialogFragment.show(mCurrentActivity.getSupportFragmentManager(), "");
            mIsProgressShowing = true;
        }
    }

    private void dismissProgressDialog() {
        // The flag is cleared first, so the next showProgressDialog call can create a new dialog.
        mIsProgressShowing = false;
        if (mProgressDialogFragment != null) {
            mProgressDialogFragment.dismiss();
        }
    }
}
