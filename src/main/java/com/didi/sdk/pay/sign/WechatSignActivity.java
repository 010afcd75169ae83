/*
 * Shows and changes the WeChat password-free payment signing for the account, and can make it the
 * default payment channel. onCreate builds the WeChat API handle and SignHelper, then asks
 * SignStore for the sign status and draws the notice rows, the switch and the save button from it.
 * Turning the switch on calls doWxAgentBind and then sends the WeChat sign request. When WeChat
 * comes back, through the pay callback or onResume, mHandler polls the sign status until a final
 * status arrives or the poll limit is reached. Turning the switch off asks for confirmation and
 * then calls cancelWxAgentBind. The shared state is mCarPayParams (polling delay and limit),
 * mLoopCount, mIsWxSdk (WeChat was launched) and mDialogHelper (the latest dialog, which
 * removeDialog dismisses).
 */
package com.didi.sdk.pay.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.log.Logger;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.pay.DIDIPay;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.pay.sign.model.SignCancelResult;
import com.didi.sdk.pay.sign.model.SignInfo;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.pay.sign.store.SignStore;
import com.didi.sdk.pay.sign.util.SignHelper;
import com.didi.sdk.pay.view.ImageTextItemView;
import com.didi.sdk.payment.R;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.view.SwitchBar;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.foundation.rpc.RpcService;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

/**
 * 微信免密签约
 *
 */
@Deprecated
public class WechatSignActivity extends Activity {

    /**
     * Codes the server's signStatus is compared with. changedUIByBindStatus treats any value other
     * than 0 or 1 like STATUS_UNKOWN and shows the retry row.
     */
    private static final int STATUS_UNKOWN = -1;
    private static final int STATUS_UNBIND = 0;
    private static final int STATUS_BIND = 1;

    private RelativeLayout mWxAgentLayout; // 微信免密
    private LinearLayout mWxAgentRetryLayout; // 微信免密失败重试
    private LinearLayout mWxAgentContentLayout; // 微信免密内容

    private LinearLayout mAgreeLayout; // 协议
    private TextView mTxtViewRetry; // 重试
    private SwitchBar mSwitchBar;
    private Button mBtnSave;

    private String mBindStr = ""; // 绑定状态下提示消息
    private String mNoticeStr = ""; // 未绑定状态下提示消息
    /**
     * Poll counter that is also sent as the query index. startLoopCheck resets it to 1 and
     * doLoopCheck increments it before each schedule, so the first query carries 2.
     */
    private int mLoopCount = 1;

    /**
     * Result of the last successful bind request, and null until doWxAgent succeeds. Polling reads
     * pollingFrequency (the delay) and pollingTimes (the limit) from it.
     */
    private SignResult mCarPayParams;

    private SignHelper mPayHelper;

    // 消息弹框管理类
    DialogHelper mDialogHelper = null;

    /**
     * True from the moment the WeChat request is sent. Whichever of the pay callback and onResume
     * runs first clears it and starts polling, so the other does not start polling a second time.
     */
    private boolean mIsWxSdk;


    /**
     * onResume only re-queries the status while this is false; the status success handler sets it
     * back to false.
     */
    private boolean mIsGetWXStatus; // 查询状态状态标识，true 正在查询状态， false，未查询
    private SignStore mSignStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_activity_pay_nopwd);
        View rootView = findViewById(R.id.root);

        setTitleBar(rootView);
        // Must exist before initViews, because initViews starts the first status query through it.
        mSignStore = new SignStore(this);

        IWXAPI mWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        mWXAPI.registerApp("YOUR_WECHAT_APP_ID");
        // SignHelper keeps the registered WeChat API handle; doWxAgent later uses it to check
        // WeChat support and to send the sign request.
        mPayHelper = new SignHelper(this, mWXAPI);

        // Views are bound before the listener registration; the status query started here finishes
        // asynchronously.
        initViews(rootView);

        // Registered once per activity instance; its success path starts result polling.
        setPayListener();
    }

    private void initViews(View rootView) {
        mWxAgentLayout = (RelativeLayout) rootView.findViewById(R.id.bindLayout);
        mWxAgentRetryLayout = (LinearLayout) rootView.findViewById(R.id.bindRetryLayout);
        mWxAgentContentLayout = (LinearLayout) rootView.findViewById(R.id.wxagent_content_layout);

        mAgreeLayout = (LinearLayout) rootView.findViewById(R.id.wxagent_agree_layout);
        // The agreement row, the retry text and the save button all go to viewClicklistener, which
        // tells them apart by view id.
        mAgreeLayout.setOnClickListener(viewClicklistener);

        mTxtViewRetry = (TextView) rootView.findViewById(R.id.tv_wxagent_retry);
        mTxtViewRetry.setOnClickListener(viewClicklistener);

        mSwitchBar = (SwitchBar) rootView.findViewById(R.id.btnPayNoPwd);
        mSwitchBar.setOnChangedListener(switchListener);

        mBtnSave = (Button) rootView.findViewById(R.id.btn_save_default);
        mBtnSave.setOnClickListener(viewClicklistener);

        // Looked up on the activity rather than rootView. It must be set before any
        // setWechatContentDes call, and the status callbacks make such calls.
        mLayoutItem = (RelativeLayout) findViewById(R.id.layout_item);

        // First status query. onResume may also query when mIsGetWXStatus is false.
        getWxAgentStatus();

    }

    // 根据绑定状态改变界面显示
    private void changedUIByBindStatus(final int status) {

        // Bound: switch on and agreement row hidden. Unbound: switch off and agreement row shown.
        // Any other status hides the whole sign block and shows the retry row. The notice rows and
        // the button are not touched here.
        if (status == STATUS_BIND) {// 绑定
            mWxAgentLayout.setVisibility(View.VISIBLE);
            mWxAgentRetryLayout.setVisibility(View.GONE);
            mSwitchBar.setChecked(true);
            setWechatContentDes(true);
            mAgreeLayout.setVisibility(View.GONE);
        } else if (status == STATUS_UNBIND) {// 未绑定
            mWxAgentLayout.setVisibility(View.VISIBLE);
            mWxAgentRetryLayout.setVisibility(View.GONE);
            mSwitchBar.setChecked(false);
            setWechatContentDes(false);
            mAgreeLayout.setVisibility(View.VISIBLE);
        } else {
            mWxAgentLayout.setVisibility(View.GONE);
            mWxAgentRetryLayout.setVisibility(View.VISIBLE);
        }

    }

    // 根据微信免密绑定状态改变按钮
    private void changedBtnUIByAgentStatus(final int status, final int defaultFlag, final String btnTxt) {
        // The button is shown only when bound. defaultFlag 1 disables it (already the default) and
        // 0 enables it; any other flag leaves the enabled state as it was.
        if (status == STATUS_BIND) {// 绑定
            mBtnSave.setVisibility(View.VISIBLE);
            mBtnSave.setText(btnTxt);
            if (defaultFlag == 1) {// 默认按钮
                mBtnSave.setEnabled(false);
            } else if (defaultFlag == 0) {
                mBtnSave.setEnabled(true);
            }

        } else if (status == STATUS_UNBIND) {// 未绑定
            mBtnSave.setVisibility(View.GONE);
        } else {
            mBtnSave.setVisibility(View.GONE);
        }
    }

    // 获取微信免密信息
    private void getWxAgentStatus() {
        // Every path of the callback below removes this loading dialog.
        showLoadingDialog(R.string.one_payment_driver_info_loading_txt);

        mSignStore.getWxAgentStatus(new RpcService.Callback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus signStatus) {
                removeLoadingDialog();
                // Success needs both errNo 0 and a non-null WeChat sign info; anything else goes
                // to the retry state.
                if (signStatus.errNo == 0 && signStatus.signInfo_weixin != null) {

                    mNoticeStr = signStatus.signInfo_weixin.noticeMsg;
                    // Each "&"-separated piece of the notice becomes one icon row, so "a&b" gives
                    // two rows.
                    String msg[] = mNoticeStr.split("&");
                    // Old rows are cleared first so that repeated queries (onResume, retry) do not
                    // stack duplicates.
                    mWxAgentContentLayout.removeAllViews();
                    for (String s : msg) {
                        ImageTextItemView itemView = new ImageTextItemView(WechatSignActivity.this);
                        itemView.fillData(R.drawable.one_payment_message_icon_weixinpay, s);
                        mWxAgentContentLayout.addView(itemView);
                    }

                    mIsGetWXStatus = false;
                    changedUIByBindStatus(signStatus.signInfo_weixin.signStatus);
                    changedBtnUIByAgentStatus(signStatus.signInfo_weixin.signStatus,
                            signStatus.signInfo_weixin.defaultFlag, signStatus.signInfo_weixin.buttonTitle);
                } else {
                    // 需要登陆
                    if (signStatus.errNo == 1011 || signStatus.errNo == 101) {
                        promptLoginDialog(signStatus.errMsg);
                    }
                    // Every non-success response ends in the retry state and hides the button.
                    // errNo 1011 or 101 also shows a login prompt, if errMsg is not empty.
                    changedUIByBindStatus(STATUS_UNKOWN);
                    changedBtnUIByAgentStatus(STATUS_UNKOWN, 0, "");
                }
            }

            @Override
            public void onFailure(IOException e) {
                removeLoadingDialog();
                // A network failure is shown the same way as an error response, but without the
                // login prompt.
                changedUIByBindStatus(STATUS_UNKOWN);
                changedBtnUIByAgentStatus(STATUS_UNKOWN, 0, "");
            }
        });
    }

    /**
     * Makes WeChat signing the default channel. On errNo 0 the button is disabled and takes the
     * returned title; a non-zero errNo or a network failure only removes the loading dialog.
     */
    private void setDefaultPayChannel() {
        showLoadingDialog(R.string.one_payment_driver_info_loading_txt);
        // 133 is the same channel value passed to the bind, cancel and polling calls.
        mSignStore.setDefaultPayAgentChannel(133,
                new RpcService.Callback<SignInfo>() {
                    @Override
                    public void onSuccess(SignInfo data) {
                        removeLoadingDialog();
                        if (data.errNo == 0) {
                            mBtnSave.setEnabled(false);
                            mBtnSave.setText(data.buttonTitle);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        removeLoadingDialog();
                    }
                });
    }

    private void setTitleBar(View rootView) {
        CommonTitleBar mTitleBar = (CommonTitleBar)rootView.findViewById(R.id.title_bar);
        // The back arrow finishes the activity through mBackListener.
        mTitleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector, mBackListener);
        mTitleBar.setTitle(R.string.one_payment_car_pay_nopwd);
        mTitleBar.setRightVisible(View.INVISIBLE);
        mTitleBar.setVisibility(View.VISIBLE);
    }

    /**
     * Every caller (the switch listener and the retry dialogs) shows a loading dialog first; the
     * callbacks below remove it.
     */
    private void doWxAgent() {

        mSignStore.doWxAgentBind(1, 133, 0, null, new RpcService.Callback<SignResult>() {
            @Override
            public void onSuccess(SignResult data) {

                removeLoadingDialog();

                if (data.errNo == 0) {
                    // Kept so that the later polling can read its frequency and limit.
                    mCarPayParams = data;

                    // 发起微信sdk,判断微信版本
                    int result = mPayHelper.checkWxSupport_NewSDK();
                    // -2 (old WeChat) and -1 (not installed) turn the switch back off and explain
                    // why; 1 launches WeChat. Any other value leaves the switch on with no dialog.
                    if (result == -2) { // 微信版本过低
                        mSwitchBar.setChecked(false);
                        setWechatContentDes(false);
                        showWXLowVersionDialog();
                    } else if (result == -1) { // 未安装微信
                        mSwitchBar.setChecked(false);
                        setWechatContentDes(false);
                        showWXUnstalledDialog();
                    } else if (result == 1) { // 可以支付
                        doWxSignRequest(data);
                    }
                } else {
                    // Already signed: the UI moves to the bound state, but the button is not
                    // updated here. The info dialog appears only when no signUrl came back.
                    if (data.errNo == 10608) { // 已绑定
                        changedUIByBindStatus(STATUS_BIND);
                        if (TextUtils.isEmpty(data.signUrl)) {
                            showWxAgentOneButton(CommonDialog.IconType.RIGHT, null,
                                    getResources().getString(R.string.one_payment_wxagent_binded));
                        }
                    } else if (data.errNo == 101) {
                        // Same login prompt as the status query; nothing is shown if errMsg is
                        // empty.
                        mSwitchBar.setChecked(false);
                        setWechatContentDes(false);
                        promptLoginDialog(data.errMsg);
                    } else if (data.errNo == 10006) {
                        // The server's own errMsg is shown in a single-button info dialog.
                        mSwitchBar.setChecked(false);
                        setWechatContentDes(false);
                        showWxAgentOneButton(CommonDialog.IconType.INFO, null,
                                data.errMsg);
                    } else {
                        // Every other code offers a retry dialog whose submit runs doWxAgent
                        // again.
                        mSwitchBar.setChecked(false);
                        setWechatContentDes(false);
                        showWxAgentFaild(null, getResources().getString(R.string.one_payment_wxagent_binded_fail));
                    }

                }

            }

            @Override
            public void onFailure(IOException e) {
                // A network failure resets the switch and offers the same retry as an unknown
                // error code.
                removeLoadingDialog();
                mSwitchBar.setChecked(false);
                setWechatContentDes(false);
                showWxAgentFaild(null, getResources().getString(R.string.one_payment_wxagent_binded_fail));
            }
        });
    }

    /**
     * 设置微信免密支付的回调
     */
    public void setPayListener() {
        Logger.d("payListener 设置微信支付回调");
        // WeChat's result arrives here. Success hands off to polling, because the bind is
        // confirmed by the server status rather than by this callback.
        DIDIPay.getInstance().registerWXPayCallback("", new DIDIPay.PayCallback() {
            //返回支付成功
            @Override
            public void onSuccess() {
                Logger.d("payListener 微信支付回调");
                mIsWxSdk = false;
                startLoopCheck(); //轮询查询结果
            }

            //返回支付错误
            @Override
            public void onFail(int error, String msg) {
                // A failure is only logged: the switch and the flag are left as they are, and
                // onResume then handles the return.
                Logger.d("payListener 支付出错 " + msg + " " + error);
            }
        });
    }

    private void startLoopCheck() {
        // Resets the counter and shows a loading dialog that stays until a final status or the
        // poll limit.
        mLoopCount = 1;
        showLoadingDialog(R.string.one_payment_requiring_sign_result);
        doLoopCheck();
    }

    /**
     * 轮询查询结果
     */
    private void doLoopCheck() {
        // Counts up before scheduling. With pollingTimes 3, queries go out with 2 and 3; at 4
        // handleMessage stops.
        mLoopCount++;
        // Without bind parameters no tick is scheduled, so no poll happens.
        if (mHandler != null && mCarPayParams != null) {
            // pollingFrequency is the delay in milliseconds before the next tick.
            mHandler.sendEmptyMessageDelayed(0, mCarPayParams.pollingFrequency);
        }
    }

    /**
     * 结束轮询查询
     */
    private void stopLoopCheck() {
        if (mCarPayParams != null) {
            // Pushing the counter past the limit makes any tick that is already running or queued
            // take the stop branch in handleMessage.
            mLoopCount = mCarPayParams.pollingTimes + 1;
        }
        if (mHandler != null) {
            // Drops the pending tick so that no further query is sent.
            mHandler.removeMessages(0);
        }

        removeLoadingDialog();
    }

    /**
     * Created on the main thread with the activity, so ticks and the UI updates they lead to run
     * there. Only message 0 is used.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            // While the counter is within the limit, sends one polling query and schedules the
            // next tick. The query answers asynchronously through callback, which may stop the
            // loop.
            if (mCarPayParams == null || mLoopCount <= mCarPayParams.pollingTimes) {

                // 轮询结果查询
                mSignStore.getWxAgentStatusPollingQuery(mLoopCount, 133, null, "", callback);
                doLoopCheck();

            } else {
                // Limit reached without status 1 or 2: only the loading dialog is removed, and the
                // switch keeps its current state.
                removeLoadingDialog();
            }
        };
    };

    /**
     * 发起签约请求
     */
    private void doWxSignRequest(SignResult carPayParams) {
        // A null result means nothing is launched and mIsWxSdk stays unchanged.
        if (carPayParams == null) {
            return;
        }

        // Set before launching WeChat so that onResume, on the way back, knows a sign attempt is
        // pending.
        mIsWxSdk = true;
        // 微信sdk 发起微信请求
        mPayHelper.sendWXSignRequest_NewSDK(carPayParams);

    }

    /**
     * Receives each polling answer. Status 1 means signed and status 2 means failed; any other
     * status does nothing, so polling continues until the limit.
     */
    RpcService.Callback<SignStatus> callback = new RpcService.Callback<SignStatus>() {
        @Override
        public void onSuccess(final SignStatus signStatus) {

            if (signStatus.status == 1) {
                mSwitchBar.setChecked(true);
                setWechatContentDes(true);
                // Polling stops before the notice rows and the dialog change, so a queued tick
                // cannot send another query.
                stopLoopCheck();
                String msg[] = signStatus.wxAgentNotice.split("&");
                mWxAgentContentLayout.removeAllViews();
                for (String s : msg) {
                    ImageTextItemView itemView = new ImageTextItemView(WechatSignActivity.this);
                    itemView.fillData(R.drawable.one_payment_message_icon_weixinpay, s);
                    mWxAgentContentLayout.addView(itemView);
                }
                mAgreeLayout.setVisibility(View.GONE);
                removeLoadingDialog();
                showSignSuccessDialog(signStatus, CommonDialog.IconType.RIGHT, signStatus.wxAgentLayerTitle, signStatus.wxAgentLayerContent);

                // 1 is STATUS_BIND, so the button is shown with the server's default flag and
                // title.
                changedBtnUIByAgentStatus(1, signStatus.defaultFlag, signStatus.buttonTitle);

            } else if (signStatus.status == 2) {
                mSwitchBar.setChecked(false);
                setWechatContentDes(false);
                // Failure also stops polling. The rows are refreshed, but the agreement row and
                // the button keep their state.
                stopLoopCheck();
                String msg[] = signStatus.wxAgentNotice.split("&");
                mWxAgentContentLayout.removeAllViews();
                for (String s : msg) {
                    ImageTextItemView itemView = new ImageTextItemView(WechatSignActivity.this);
                    itemView.fillData(R.drawable.one_payment_message_icon_weixinpay, s);
                    mWxAgentContentLayout.addView(itemView);
                }
                removeLoadingDialog();
                // The failure dialog offers a retry of the whole bind or a close that reports the
                // status.
                showSignFailDialog(signStatus, signStatus.wxAgentLayerTitle, signStatus.wxAgentLayerContent);
            }

        }

        @Override
        public void onFailure(IOException e) {
            // A failed poll only resets the switch; the next tick still runs.
            mSwitchBar.setChecked(false);
            setWechatContentDes(false);
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // 发起微信，没有支付结果回调的特殊
        if (mIsWxSdk) {
            // Back from WeChat without a pay callback: the switch goes off until a poll reports
            // status 1, and polling starts.
            mIsWxSdk = false;

            mSwitchBar.setChecked(false);
            setWechatContentDes(false);
            startLoopCheck(); // 轮询查询
        } else {
            // Without a pending WeChat attempt, coming back to the screen refreshes the status
            // unless mIsGetWXStatus is true.
            if (!mIsGetWXStatus) {// 查询sdk状态结果时，onResume不调用查询状态接口，由initViews调用
                getWxAgentStatus();
            }

        }
    }

    private View.OnClickListener viewClicklistener = new View.OnClickListener() { // 按钮监听

        @Override
        public void onClick(View v) {
            // Views are told apart by id; any other id does nothing.
            int id = v.getId();

            if (id == R.id.wxagent_agree_layout) { // 协议
                SignHelper.redirectToWxagentAgreement(WechatSignActivity.this);
            } else if (id == R.id.tv_wxagent_retry) {// 重试
                getWxAgentStatus();
            } else if (id == R.id.btn_save_default) { // 设为默认
                setDefaultPayChannel();
            }
        }

    };

    private SwitchBar.OnChangedListener switchListener = new SwitchBar.OnChangedListener() {
        @Override
        public void OnChanged(SwitchBar switchBar, boolean checkState) {

            // Switched on: show a loading dialog and request a bind. Switched off: nothing is sent
            // until the user answers the confirmation dialog.
            if (checkState) {
                DialogHelper.loadingDialog(WechatSignActivity.this,
                        getResources().getString(R.string.one_payment_wxSign_jumping), false, null);
                doWxAgent();
            } else {
                // 确认不绑定
                showConfirmDialog();
            }

        }
    };

    /**
     * Retry dialog for a failed unbind: submit closes it and calls cancelWxAgent again behind a
     * loading dialog.
     */
    private DialogHelper.DialogHelperListener unsignFaildListener = new DialogHelper.DialogHelperListener() {
        @Override
        public void submit() {
            removeDialog();
            DialogHelper.loadingDialog(WechatSignActivity.this,
                    getResources().getString(R.string.one_payment_driver_info_loading_txt), false, null);
            cancelWxAgent();

        }

        @Override
        public void cancel() {
            removeDialog();
        }
    };

    /**
     * Retry dialog for a failed bind: submit closes it and runs doWxAgent again behind a loading
     * dialog.
     */
    private DialogHelper.DialogHelperListener wxAgentFaildListener = new DialogHelper.DialogHelperListener() {
        @Override
        public void submit() {
            removeDialog();
            DialogHelper.loadingDialog(WechatSignActivity.this,
                    getResources().getString(R.string.one_payment_driver_info_loading_txt), false, null);
            doWxAgent();
        }

        @Override
        public void cancel() {
            removeDialog();
        }
    };

    /**
     * Used by the single-button dialogs, where the only button just closes.
     */
    private DialogHelper.DialogHelperListener dialogHelperListener = new DialogHelper.DialogHelperListener() {

        @Override
        public void submitOnly() {
            removeDialog();
        }
    };

    /**
     * Listener for showConfirmDialog, whose submit button carries the "no" text. Submit keeps the
     * signing by turning the switch back on; cancel ("yes") goes on to unbind.
     */
    private DialogHelper.DialogHelperListener mConfirmDialogLis = new DialogHelper.DialogHelperListener() {

        @Override
        public void submit() {
            mSwitchBar.setChecked(true);
            setWechatContentDes(true);

        }

        @Override
        public void cancel() { // 不绑定,
            DialogHelper.loadingDialog(WechatSignActivity.this,
                    getResources().getString(R.string.one_payment_driver_info_loading_txt), false, null);
            cancelWxAgent();

        }
    };

    private DialogHelper.DialogHelperListener mBindConfirmDialogLis = new DialogHelper.DialogHelperListener() {

        @Override
        public void submit() { // 再来一遍
            DialogHelper.loadingDialog(WechatSignActivity.this,
                    getResources().getString(R.string.one_payment_driver_info_loading_txt), false, null);
            doWxAgent();
        }

        @Override
        public void cancel() { // 不绑定,
            mSwitchBar.setChecked(false);
            setWechatContentDes(false);

        }
    };

    private void cancelWxAgent() {

        // Callers show the loading dialog, and both callback paths remove it.
        mSignStore.cancelWxAgentBind(133, null, new RpcService.Callback<SignCancelResult>() {
            @Override
            public void onSuccess(SignCancelResult signCancelResult) {
                DialogHelper.removeLoadingDialog();

                // Unbound: switch off, notice rows rebuilt from notice_msg, unbound layout, button
                // hidden, and notice_msg shown in a dialog.
                if (signCancelResult.errNo == 0) {
                    mSwitchBar.setChecked(false);
                    setWechatContentDes(false);

                    String msg[] = signCancelResult.notice_msg.split("&");
                    mWxAgentContentLayout.removeAllViews();
                    for (String s : msg) {
                        ImageTextItemView itemView = new ImageTextItemView(WechatSignActivity.this);
                        itemView.fillData(R.drawable.one_payment_message_icon_weixinpay, s);
                        mWxAgentContentLayout.addView(itemView);
                    }
                    changedUIByBindStatus(STATUS_UNBIND);
                    changedBtnUIByAgentStatus(STATUS_UNBIND, 0, "");
                    showWxAgentOneButton(CommonDialog.IconType.RIGHT, null, signCancelResult.notice_msg);
                } else if (signCancelResult.errNo == 10601) {
                    changedUIByBindStatus(STATUS_BIND);
                    showWxAgentOneButton(CommonDialog.IconType.INFO, null, signCancelResult.errMsg);
                } else if (signCancelResult.errNo == 1020) {
                    changedUIByBindStatus(STATUS_BIND);
                    showWxAgentOneButton(CommonDialog.IconType.INFO, signCancelResult.title,
                                    signCancelResult.content);
                } else if (signCancelResult.errNo == 10403) {
                    changedUIByBindStatus(STATUS_BIND);
                    showWxAgentOneButton(CommonDialog.IconType.INFO, null, signCancelResult.notice_msg);
                } else {
                    // Other codes offer a retry through unsignFaildListener.
                    changedUIByBindStatus(STATUS_BIND);
                    showUnsignFaild(null, getResources().getString(R.string.one_payment_wxagent_release_fail));
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A network failure keeps the bound layout and offers the same unbind retry.
                DialogHelper.removeLoadingDialog();
                changedUIByBindStatus(STATUS_BIND);
                showUnsignFaild(null, getResources().getString(R.string.one_payment_wxagent_release_fail));
            }
        });

    }

    /**
     * Like every dialog builder that stores into mDialogHelper, this replaces the previous one, so
     * removeDialog only dismisses the latest. The content is split on "&" into lines.
     */
    private void showWxAgentFaild(final String title, final String content) {
        mDialogHelper = new DialogHelper(this);
        mDialogHelper.setTitleContent(title, content.split("&"));
        mDialogHelper.setButtonType(CommonDialog.ButtonType.TWO);
        mDialogHelper.setSubmitBtnText(getResources().getString(R.string.one_payment_wxagent_binded_fail_retry));
        mDialogHelper.setCancelBtnText(getResources().getString(R.string.one_payment_pay_close_txt));
        mDialogHelper.setListener(wxAgentFaildListener);
        mDialogHelper.show();
    }

    /**
     * Same layout as the bind failure dialog, but its retry calls cancelWxAgent instead of
     * doWxAgent.
     */
    private void showUnsignFaild(final String title, final String content) {
        mDialogHelper = new DialogHelper(this);
        mDialogHelper.setTitleContent(title, content.split("&"));
        mDialogHelper.setButtonType(CommonDialog.ButtonType.TWO);
        mDialogHelper.setSubmitBtnText(getResources().getString(R.string.one_payment_wxagent_binded_fail_retry));
        mDialogHelper.setCancelBtnText(getResources().getString(R.string.one_payment_pay_close_txt));
        mDialogHelper.setListener(unsignFaildListener);
        mDialogHelper.show();
    }

    private void showWxAgentOneButton(CommonDialog.IconType iconType, final String title, final String content) {
        mDialogHelper = new DialogHelper(this);
        mDialogHelper.setIconType(iconType);
        mDialogHelper.setTitleContent(title, content.split("&"));
        mDialogHelper.setButtonType(CommonDialog.ButtonType.ONE);
        mDialogHelper.setSubmitBtnText(getResources().getString(R.string.guide_i_know));
        mDialogHelper.setListener(dialogHelperListener);
        mDialogHelper.show();
    }

    // 签约成功弹框
    private void showSignSuccessDialog(final SignStatus data, CommonDialog.IconType iconType, final String title, final String content) {
        // Closing this dialog is the point where the final signed status is passed to
        // onSignResultStatus.
        mDialogHelper = new DialogHelper(this);
        mDialogHelper.setIconType(iconType);
        mDialogHelper.setTitleContent(title, content.split("&"));
        mDialogHelper.setButtonType(CommonDialog.ButtonType.ONE);
        mDialogHelper.setSubmitBtnText(getResources().getString(R.string.guide_i_know));
        mDialogHelper.setListener(new DialogHelper.DialogHelperListener() {
            @Override
            public void submitOnly() {
                super.submitOnly();
                onSignResultStatus(data);
            }
        });
        mDialogHelper.show();
    }

    /**
     * Empty here. An override receives the final polled status after the success dialog is
     * confirmed or the failure dialog is closed.
     */
    public void onSignResultStatus(SignStatus status) {

    }

    // 签约失败弹框
    private void showSignFailDialog(final SignStatus data, final String title, final String content) {
        // Retry runs the bind again; close passes the failed status to onSignResultStatus.
        mDialogHelper = new DialogHelper(this);
        mDialogHelper.setTitleContent(title, content.split("&"));
        mDialogHelper.setButtonType(CommonDialog.ButtonType.TWO);
        mDialogHelper.setSubmitBtnText(getResources().getString(R.string.one_payment_wxagent_binded_fail_retry));
        mDialogHelper.setCancelBtnText(getResources().getString(R.string.one_payment_pay_close_txt));
        mDialogHelper.setListener(new DialogHelper.DialogHelperListener() {
            @Override
            public void submit() {
                super.submit();
                removeDialog();
                DialogHelper.loadingDialog(WechatSignActivity.this,
                        getResources().getString(R.string.one_payment_driver_info_loading_txt), false, null);
                doWxAgent();
            }

            @Override
            public void cancel() {
                super.cancel();
                removeDialog();
                onSignResultStatus(data);
            }
        });
        mDialogHelper.show();
    }

    private void removeDialog() {
        // Dismisses only the dialog currently held in mDialogHelper; dialogs built on a local
        // helper are not reachable from here.
        if (mDialogHelper != null) {
            mDialogHelper.dismiss();
        }
    }

    /**
     * The button texts are crossed on purpose: submit shows the "no" text and cancel the "yes"
     * text, matching how mConfirmDialogLis treats them.
     */
    private void showConfirmDialog() {
        mDialogHelper = new DialogHelper(this);
        mDialogHelper.setTitleContent(getResources().getString(R.string.one_payment_wxagent_binded_confirm_title),
                getResources().getString(R.string.one_payment_wxagent_binded_confirm_content));
        mDialogHelper.setButtonType(CommonDialog.ButtonType.TWO);
        mDialogHelper.setSubmitBtnText(getResources().getString(R.string.one_payment_wxagent_binded_confirm_no));
        mDialogHelper.setCancelBtnText(getResources().getString(R.string.one_payment_wxagent_binded_confirm_yes));
        mDialogHelper.setListener(mConfirmDialogLis);
        mDialogHelper.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    // Loading对话框
    private void showLoadingDialog(int resId) {
        // Static helper shared with the polling and bind callbacks; the matching remove is
        // removeLoadingDialog.
        DialogHelper.loadingDialog(this, getResources().getString(resId), false, null);
    }

    private void removeLoadingDialog() {
        DialogHelper.removeLoadingDialog();
    }

    // 未安装微信提示
    private void showWXUnstalledDialog() {
        // Kept in a local rather than mDialogHelper, so removeDialog cannot dismiss it. With a
        // null listener its button has no extra action.
        final DialogHelper dialogHelper = new DialogHelper(this);
        dialogHelper.setTitleContent(null,
                getResources().getString(R.string.one_payment_wexin_uninstall_tip));
        dialogHelper.setSubmitBtnText(getResources().getString(R.string.confirm));
        dialogHelper.setButtonType(CommonDialog.ButtonType.ONE);
        dialogHelper.setListener(null);
        dialogHelper.show();
    }

    private void showWXLowVersionDialog() {
        // Same local, listener-less pattern as the not-installed dialog.
        final DialogHelper dialogHelper = new DialogHelper(this);
        dialogHelper.setTitleContent(null,
                getResources().getString(R.string.one_payment_pay_wexin_low_version_txt));
        dialogHelper.setButtonType(CommonDialog.ButtonType.ONE);
        dialogHelper.setSubmitBtnText(getResources().getString(R.string.confirm));
        dialogHelper.setListener(null);
        dialogHelper.show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued poll tick so that no query is sent after the activity is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

    }

    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            WechatSignActivity.this.finish();
        }
    };

    /**
     * 需要重新登陆
     *
     * @param msg
     */
    public void promptLoginDialog(String msg) {
        // An empty message shows no dialog, and the user stays on this screen.
        if (TextUtil.isEmpty(msg)) {
            return;
        }

        DialogHelper dialogHelper = new DialogHelper(this);
        dialogHelper.setTitleContent(null, msg);
        dialogHelper.setIconType(CommonDialog.IconType.INFO);
        // Cannot be dismissed by back. Only submitOnly does anything, by starting the login flow.
        dialogHelper.setCancelable(false);
        CommonDialog.CommonDialogListener listener = createInvalidTokenCommonDialogListener(dialogHelper);
        dialogHelper.setListener(listener);
        dialogHelper.show();
    }

    private CommonDialog.CommonDialogListener createInvalidTokenCommonDialogListener(DialogHelper dialogHelper) {
        return new CommonDialog.CommonDialogListener() {
            @Override
            public void submitOnly() {
                // Any exception from starting login is caught and printed, and the dialog flow
                // goes on.
                try {
                    PayCommonParamsUtil.getInstance().startLogin(WechatSignActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void cancel() {
            }

            @Override
            public void submit() {
            }

            @Override
            public void firstClick() {
            }

            @Override
            public void secondClick() {
            }

            @Override
            public void thirdClick() {
            }
        };
    }

    /**
     * Target of the accessibility description; it is assigned in initViews.
     */
    private RelativeLayout mLayoutItem;

    private void setWechatContentDes(boolean isOpen) {
        // The content description follows the switch state so that screen readers announce signing
        // as on or off.
        if (isOpen) {
            mLayoutItem.setContentDescription(getString(R.string.one_payment_wechat_sign_open));
        } else {
            mLayoutItem.setContentDescription(getString(R.string.one_payment_wechat_sign_close));
        }
    }
}
