/*
 * Drives the recharge dialog: it loads the recharge channels for the view, creates a recharge
 * order, launches the WeChat or Alipay app with the order's payment data, and then polls the
 * server for the final result. Values from the order response (order id, polling count, interval,
 * channel and activity) are kept in fields. That lets the delayed Handler message, the poll call
 * and the requery dialog restart the same query later. Each query result is judged against a
 * shared attempt counter. It ends in a success callback to the dialog's owner, a failure dialog
 * that offers a requery, or another delayed query.
 */
package com.didi.sdk.pay.cashier.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.pay.DIDIPay;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.pay.cashier.model.PayResult;
import com.didi.sdk.pay.cashier.model.RechargeChannelModel;
import com.didi.sdk.pay.cashier.model.RechargeInfo;
import com.didi.sdk.pay.cashier.model.RechargeModel;
import com.didi.sdk.pay.cashier.model.RechargeQueryModel;
import com.didi.sdk.pay.cashier.store.VerifyStore;
import com.didi.sdk.pay.cashier.util.ProjectName;
import com.didi.sdk.pay.cashier.view.IPayDialogView;
import com.didi.sdk.pay.cashier.view.PayDialogFragment;
import com.didi.sdk.payment.R;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.foundation.rpc.RpcService;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

/**
 * 充值渠道
 */
@Deprecated
public class RechargeDialogPresenter implements IPayDialogPresenter {
    /**
     * Receives every loading, data and close call, and is used without null checks, so it must be
     * set.
     */
    private IPayDialogView mView;
    private Activity mActivity;

    // 充值ID
    private String mOrderId;
    // 轮询次数
    private int mCurrentCount = 0;
    /**
     * Attempt limit and delay in seconds between queries, both copied from the recharge response
     * before any payment app is launched.
     */
    private int mPollingCount;
    private int mFrequency;
    // 当前充值选择的渠道
    private int mCurrentChannel;
    /**
     * Notified only when a query reports the recharge as succeeded.
     */
    private PayDialogFragment.CompleteCallback mCompleteCallback;

    public RechargeDialogPresenter(IPayDialogView view) {
        mView = view;
    }

    @Override
    public void onReceive(Context context, Intent intent, ProjectName projectName, int productLine, int cardType) {

    }

    @Override
    public void registerCompleteCallback(PayDialogFragment.CompleteCallback completeCallback) {
        mCompleteCallback = completeCallback;
    }

    @Override
    public void fetchData(final FragmentActivity activity, int productLine) {
        if (activity == null) {
            return;
        }
        // The loading dialog is dismissed in both callbacks, so every outcome of the request ends
        // it.
        mView.showLoadingDialog(activity.getString(R.string.one_payment_loading));
        VerifyStore.setContext(activity);
        VerifyStore.getInstance().fetchRechargeChannels(productLine, new RpcService.Callback<RechargeChannelModel>() {
            @Override
            public void onSuccess(RechargeChannelModel model) {
                mView.dismissLoadingDialog();
                // errNo 101 closes the dialog and sends the user to login instead of showing
                // channels.
                if(model != null && model.errNo == 101) {
                    mView.closeDialogFragment();
                    PayCommonParamsUtil.getInstance().startLogin(activity);
                    return;
                }
                // A reply that is null, carries a nonzero errNo or lists no channels shows the
                // same network error as a transport failure.
                if(model != null && model.errNo == 0 &&
                        model.channels != null && model.channels.size() != 0) {
                    mView.showData(model.channels);
                } else {
                    ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
                }
            }

            @Override
            public void onFailure(IOException e) {
                mView.dismissLoadingDialog();
                ToastHelper.showShortError(activity, R.string.one_payment_net_work_fail);
            }
        });
    }

    /**
     * These fixed ids are compared with the channelId given to pay, and only the WeChat and Alipay
     * ids lead to a payment launch.
     */
    @Override
    public int getWeChatChannel() {
        return 127;
    }

    @Override
    public int getAlipayChannel() {
        return 128;
    }

    @Override
    public int getCreditCardChannel() {
        return 150;
    }

    @Override
    public int getCashChannel() {
        return 0;
    }

    @Override
    public void pay(final Activity activity, int productLine, final int channelId, int rechargeAmount) {
        if (activity == null) {
            return;
        }
        mView.showLoadingDialog(activity.getString(R.string.one_payment_loading));
        VerifyStore.setContext(activity);
        VerifyStore.getInstance().recharge(productLine, rechargeAmount, channelId, new RpcService.Callback<RechargeModel>() {
            @Override
            public void onSuccess(RechargeModel rechargeModel) {
                mView.dismissLoadingDialog();
                if(rechargeModel != null && rechargeModel.errNo == 101) {
                    mView.closeDialogFragment();
                    PayCommonParamsUtil.getInstance().startLogin(activity);
                    return;
                }
                // Any failed order re-enables the open button so the user can try again.
                if (rechargeModel == null || rechargeModel.errNo != 0) {
                    ToastHelper.showShortInfo(activity, R.string.one_payment_recharge_recharge_fail);
                    mView.enableOpenButton();
                    return;
                }

                // 开始支付
                mActivity = activity;
                // The handler, poll and the requery dialog reuse these fields, so they are set
                // before either payment launch can start polling.
                mOrderId = rechargeModel.orderId;
                mPollingCount = rechargeModel.pollingCount;
                mFrequency = rechargeModel.pollingFrequency;
                mCurrentChannel = channelId;
                // Any other channel id, such as the credit card or cash id, creates the order but
                // launches nothing.
                if (channelId == getWeChatChannel()) {
                    payByWX(activity, rechargeModel);
                } else if (channelId == getAlipayChannel()) {
                    payByAlipay(activity, rechargeModel);
                }
            }

            @Override
            public void onFailure(IOException e) {
                mView.dismissLoadingDialog();
                mView.enableOpenButton();
            }
        });
    }

    private void payByWX(final Activity context, final RechargeModel rechargeModel) {
        if (context == null) {
            return;
        }
        // The polling tag stays true while the WeChat flow runs, and either callback clears it
        // before polling starts.
        mView.setPollingTag(true);
        final RechargeInfo rechargeInfo = rechargeModel.rechargeInfo;
        // The callback is registered before the request is sent so that the WeChat result can
        // reach it. Both outcomes unregister it, reset the counter and poll, because the server
        // query rather than the WeChat result decides the outcome.
        DIDIPay.getInstance().registerWXPayCallback(rechargeInfo.appId, new DIDIPay.PayCallback() {
            @Override
            public void onSuccess() {
                // 触发服务端轮询
                mView.setPollingTag(false);
                mCurrentCount = 0;
                queryPayResult(context, rechargeModel.orderId, rechargeModel.pollingCount);
                DIDIPay.getInstance().unRegisterPayCallback();
            }

            @Override
            public void onFail(int errcode, String message) {
                mView.setPollingTag(false);
                DIDIPay.getInstance().unRegisterPayCallback();
                mCurrentCount = 0;
                queryPayResult(context, rechargeModel.orderId, rechargeModel.pollingCount);
            }
        });

        IWXAPI api = WXAPIFactory.createWXAPI(context, rechargeInfo.appId);
        api.registerApp(rechargeInfo.appId);
        if(api.isWXAppInstalled()){
            // A WeChat install whose supported API value is below this fixed threshold gets the
            // same error dialog as a missing install, and no request is sent.
            if(api.getWXAppSupportAPI() < 570425345){
                showErrorDialog(context,
                        ResourcesHelper.getString(context, R.string.one_payment_pay_uninstall_or_lowversion_tip),ResourcesHelper.getString(context, R.string.one_payment_confirm));
                return;
            }else {
                // Every field of the request is copied unchanged from the recharge info returned
                // with the order.
                PayReq req = new PayReq();
                req.appId = rechargeInfo.appId;
                req.partnerId = rechargeInfo.partnerId;
                req.prepayId = rechargeInfo.prepayId;
                req.nonceStr = rechargeInfo.noncestr;
                req.packageValue = rechargeInfo.pageckageName;
                req.timeStamp = rechargeInfo.timestamp;
                req.sign = rechargeInfo.sign;
                api.sendReq(req);
            }
        }else{
            showErrorDialog(context,
                    ResourcesHelper.getString(context, R.string.one_payment_pay_uninstall_or_lowversion_tip),ResourcesHelper.getString(context, R.string.one_payment_confirm));
        }
    }

    private void payByAlipay(final Activity activity, final RechargeModel rechargeModel) {

        if(activity == null) {
            return;
        }
        final RechargeInfo rechargeInfo = rechargeModel.rechargeInfo;
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a separate thread and only
        // the view work is posted back to the UI thread.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 调用支付宝支付
                PayTask alipay = new PayTask(activity);
                String resultInfo = alipay.pay(rechargeInfo.payString, true);
                final PayResult payResult = new PayResult(resultInfo);

                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (payResult != null) {
                            // Polling starts for every result status, since the server query
                            // decides success.
                            mCurrentCount = 0;
                            queryPayResult(activity, rechargeModel.orderId, rechargeModel.pollingCount);

                            String resultStatus = payResult.resultStatus;
                            // Status 9000 leaves the open button disabled while polling runs. 6001
                            // and every other status re-enable it at once so the user can retry.
                            if (TextUtils.equals(resultStatus, "9000")) { // 支付宝返回success，有后端查单确定支付结果
                            } else {
                                if (TextUtils.equals(resultStatus, "6001")) { // 用户取消充值
                                    mView.enableOpenButton();
                                } else { // 其他失败状态
                                    mView.enableOpenButton();
                                }
                            }
                        }
                    }
                });
            }
        };

        // 检测是否安装支付宝
        if (checkAlipayAppInstalled(activity)) {
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            showErrorDialog(activity, activity.getString(R.string.one_payment_alipay_not_installed),
                    activity.getString(R.string.one_payment_confirm));
        }
    }

    // 查询充值结果
    private void queryPayResult(final Activity activity, String orderId, int pollingCount) {
        if (activity == null) {
            return;
        }
        // Each query shows the progress dialog again with a result-pending message. mCurrentCount
        // is sent as the query index before it is incremented.
        mView.showLoadingDialog(activity.getString(R.string.one_payment_recharge_resulting));
        VerifyStore.setContext(activity);
        VerifyStore.getInstance().fetchRechargeResult(orderId, mCurrentCount, mCurrentChannel, new RpcService.Callback<RechargeQueryModel>() {
            @Override
            public void onSuccess(RechargeQueryModel rechargeQueryModel) {
                if(rechargeQueryModel != null && rechargeQueryModel.errNo == 101) {
                    mView.dismissLoadingDialog();
                    mView.closeDialogFragment();
                    PayCommonParamsUtil.getInstance().startLogin(activity);
                    return;
                }
                // 轮询次数用完结果还没出来，认为充值失败
                if(mCurrentCount >= mPollingCount) {
                    // Reached once the counter equals the polling limit. On this final query only
                    // status 1 counts as success, and a null reply or any other status becomes a
                    // failure.
                    if (rechargeQueryModel == null || rechargeQueryModel.status != 1 ) {
                        payFail(activity);
                    } else {
                        if (mCompleteCallback != null) {
                            mCompleteCallback.onSuccess();

                            mView.closeDialogFragment();
                        }
                    }
                    mView.dismissLoadingDialog();
                    return;
                }
                // The counter rises only when another query may be scheduled. With pollingCount 3,
                // the queries sent with counts 0, 1 and 2 may reschedule and the one sent with
                // count 3 is final, so at most four queries run per reset.
                mCurrentCount++;
                if (rechargeQueryModel == null) {
                    // mFrequency is in seconds, so a pollingFrequency of 2 waits 2000 ms. A null
                    // reply is retried in the same way as a pending one.
                    mHandler.sendEmptyMessageDelayed(0, mFrequency * 1000);
                    return;
                }
                // 充值成功
                if (rechargeQueryModel.status == 1) {
                    mView.dismissLoadingDialog();
                    // 通知外界
                    if (mCompleteCallback != null) {
                        mCompleteCallback.onSuccess();
                    }
                    mView.closeDialogFragment();
                }
                // 充值失败
                else if (rechargeQueryModel.status == 2) {
                    // Status 2 ends polling at once as a failure, even with attempts left.
                    payFail(activity);
                }
                // 充值中
                else if (rechargeQueryModel.status == 3 || rechargeQueryModel.status == 0) {
                    // Statuses 3 and 0 mean the recharge is still pending, so another query is
                    // scheduled after the same delay.
                    mHandler.sendEmptyMessageDelayed(0, mFrequency * 1000);
                }
            }

            @Override
            public void onFailure(IOException e) {
                // 轮询次数用完结果还没出来，认为充值失败
                if(mCurrentCount >= mPollingCount) {
                    // A transport failure on the final attempt counts as a failed recharge, and
                    // earlier failures are retried after the normal delay.
                    payFail(activity);
                    return;
                }
                mCurrentCount++;
                // 查询失败，稍后重试
                mHandler.sendEmptyMessageDelayed(0, mFrequency * 1000);
            }
        });
    }

    /**
     * The counter is not reset here. Only the requery dialog's confirm resets it before polling
     * again.
     */
    private void payFail(Activity activity) {
        if (activity == null) {
            return;
        }
        mView.dismissLoadingDialog();
        mView.enableOpenButton();
        showRequeryDialog(activity, activity.getString(R.string.one_payment_recharge_no_result),
                activity.getString(R.string.one_payment_recharge_requery));
    }

    /**
     * Empty in this presenter: payment apps are launched only from pay.
     */
    @Override
    public void openWeChat(FragmentActivity activity, int productLine) {

    }

    @Override
    public void openAlipay(FragmentActivity activity, int productLine) {

    }

    @Override
    public void openCreditCard(Fragment fragment, int productLine) {

    }

    /**
     * Created with no Looper, so it binds to the looper of the thread that builds the presenter.
     * Message 0 reruns the query from the stored order fields.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    queryPayResult(mActivity, mOrderId, mPollingCount);
                    break;
            }
        }
    };

    @Override
    public void poll(FragmentActivity activity, int productLine) {
        // Does nothing until pay has stored an activity, because queryPayResult returns on a null
        // activity. The counter is not reset, so once the limit has been reached this makes one
        // final query.
        queryPayResult(mActivity, mOrderId, mPollingCount);
    }


    public static final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";

    /**
     * A missing package or any other lookup error is reported as not installed.
     */
    public boolean checkAlipayAppInstalled(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE_NAME, 0);
            return packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Confirm resets the counter and starts a fresh round of polling for the stored order, and
     * cancel only dismisses. An empty confirm text falls back to a default label.
     */
    private void showRequeryDialog(Context context, String message, String confirm) {
        final DialogHelper dialogHelper = new DialogHelper(context);
        dialogHelper.setTitleContent(message, context.getString(R.string.one_payment_recharge_fail_tip));
        dialogHelper.setSubmitBtnText(TextUtils.isEmpty(confirm) ? ResourcesHelper.getString(context, R.string.guide_i_know) : confirm);
        dialogHelper.setCancelBtnText(context.getString(R.string.cancel));
        dialogHelper.setButtonType(CommonDialog.ButtonType.TWO);
        dialogHelper.setListener(new DialogHelper.DialogHelperListener() {
            @Override
            public void submit() {
                super.submit();
                dialogHelper.dismiss();
                mView.setPollingTag(false);
                mCurrentCount = 0;
                queryPayResult(mActivity, mOrderId, mPollingCount);
            }

            @Override
            public void cancel() {
                super.cancel();
                dialogHelper.dismiss();
            }
        });
        dialogHelper.show();
    }

    private void showErrorDialog(Context context, String message, String submit) {
        final DialogHelper dialogHelper = new DialogHelper(context);
        // No listener is set, so pressing the single button triggers nothing in this presenter.
        dialogHelper.setTitleContent(null, message);
        dialogHelper.setSubmitBtnText(TextUtils.isEmpty(submit) ? ResourcesHelper.getString(context, R.string.guide_i_know) : submit);
        dialogHelper.setButtonType(CommonDialog.ButtonType.ONE);
        dialogHelper.show();
    }
}
