/*
 * Shows one sign card per channel returned by the server and drives signing and status refresh for
 * those cards. Each onResume does one of two things. It fetches sign status through SignStore and
 * rebuilds the cards from SignAgentController's shared payAgentData. Or, when isStartPolling was
 * set by a card click or by the sign controller's callback, it polls for the sign result with
 * PollController. SignBankController starts signing and reports bind results back through
 * setBindStatus, which finds a card by its channel id. QQSignReceiver also restarts polling when a
 * matching external broadcast arrives.
 */
package com.didi.sdk.pay.sign;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.pay.sign.controller.PollController;
import com.didi.sdk.pay.sign.controller.SignAgentController;
import com.didi.sdk.pay.sign.controller.SignBankController;
import com.didi.sdk.pay.sign.model.SignInfo;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.pay.sign.store.SignStore;
import com.didi.sdk.pay.sign.util.SignUtil;
import com.didi.sdk.payment.DidiCreditCardData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.creditcard.view.CreditCardActivity;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.util.NetUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class OldSignListActivity extends FragmentActivity {
    private SignBankController mSignBankController;
    private LinearLayout mContainer;
    private ProgressDialog progressDialog;
    private LinearLayout mLayoutRetry;
    private TextView mTxtRetry;
    private PollController mPollController;
    /**
     * Channel id of the card last clicked for signing; poll(), the failure tracking switch and the
     * onActivityResult dialogs all read it.
     */
    private int mChannel;
    /**
     * When true, the next onResume polls for the sign result instead of reloading the list. Card
     * clicks and onSign set it; onResume and onActivityResult clear it.
     */
    private boolean isStartPolling = false;
    private QQSignReceiver mQQSignReceiver;
    private boolean mQQSignReceiverRegistered = false;
    public static final String SCHEME_DIDIPASNGER = "didipasnger";
    public static final String HOST_QQ_SIGN_BACK = "qqpay_sign_back";
    public static final String LANGUAGE_PT = "pt-BR";
    /**
     * Result code handed back to the caller both from the title-bar back button and from the
     * hardware back key.
     */
    public static final int RESULT_CODE_WALLET = 0x66;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_pay_type_agent);
        View rootView = findViewById(R.id.root);
        // Bind results from the controller update the matching card in place. setBindStatus looks
        // the card up by channel id, so it relies on the ids that initData assigns to the cards.
        mSignBankController = new SignBankController(OldSignListActivity.this, new SignBankController
                .RefreshUICallback() {
            @Override
            public void onBindSucess(int channelId) {
                setBindStatus(channelId, true);
            }

            @Override
            public void onBindFail(int channelId) {
                setBindStatus(channelId, false);
            }
        });

        // Setting isStartPolling here makes the return to this activity after signing poll for the
        // outcome in onResume instead of refetching the list.
        mSignBankController.setSigningCallback(new SignBankController.SigningCallback() {
            @Override
            public void onSign() {
                isStartPolling = true;
            }
        });

        // Views are bound before the title bar and listeners use them; the card list itself is
        // filled later, from onResume.
        initViews(rootView);
        setTitleBar(rootView);
        setListeners();

        // Created here but registered in onStart, where the registration flag keeps it registered
        // once.
        mQQSignReceiver = new QQSignReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on the first onStart only and unregistered in onDestroy, so a second onStart
        // without a destroy does not register the same receiver again.
        if (!mQQSignReceiverRegistered) {
            IntentFilter filter = new IntentFilter("com.garmetro.action.EXTERNAL_INTENT");
            registerReceiver(mQQSignReceiver, filter);
            mQQSignReceiverRegistered = true;
        }
    }

    private void setTitleBar(View rootView) {
        CommonTitleBar titleBar = rootView.findViewById(R.id.title_bar);
        titleBar.setRightVisible(View.INVISIBLE);
        titleBar.setVisibility(View.VISIBLE);
        // The title-bar back button and onKeyDown both finish with RESULT_CODE_WALLET, so the
        // caller sees the same code however the user leaves.
        titleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CODE_WALLET);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CODE_WALLET);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches sign status and rebuilds the cards from it. isPolling is true only when called from
     * a successful poll. In that case the loading dialog is skipped, and with non-null data the
     * method shows data.hintMsg in a one-button dialog and stops the poll controller. On failure
     * the retry layout is shown, and tapping it calls back here.
     */
    private void requestDataFromServer(final boolean isPolling, final SignStatus data,
                                       final boolean fromRetry) {
        if (!isPolling) {
            DialogHelper.loadingDialog(this,
                    getString(R.string.one_payment_driver_info_loading_txt), false, null);
        }

        final SignStore signStore = new SignStore(this);
        signStore.getSignStatus(new RpcService.Callback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus signStatus) {
                DialogHelper.removeLoadingDialog();

                if (isPolling && data != null) {
                    SignUtil.showOneButtonDialog(OldSignListActivity.this, data.hintMsg, false);
                    if (mPollController != null) {
                        mPollController.onDestroy();
                    }
                }

                // errNo 101 prompts a login dialog and returns before the shared data or the cards
                // are touched.
                if (signStatus.errNo == 101) {
                    SignUtil.promptLoginDialog(OldSignListActivity.this, signStatus.errMsg);
                    return;
                }

                // The shared payAgentData must exist before updatePaytypeAgentData writes into it
                // and initData reads signInfoArrayList from it.
                if (SignAgentController.getInstance().payAgentData == null) {
                    SignAgentController.getInstance().initData();
                }

                SignAgentController.getInstance().updatePaytypeAgentData(signStatus);
                mLayoutRetry.setVisibility(View.GONE);
                initData();
            }

            @Override
            public void onFailure(IOException e) {
                DialogHelper.removeLoadingDialog();
                // Cards from an earlier load are left as they are; only the retry layout becomes
                // visible.
                mLayoutRetry.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so a result handled there clears this flag, and
        // this method then reloads the list instead of polling.
        if (isStartPolling) {
            isStartPolling = false;
            poll();
        } else {
            requestDataFromServer(false, null, false);
        }

    }

    /**
     * Starts a fresh PollController for mChannel, using the polling times and frequency from the
     * controller's last sign result. It returns without polling when there is no such result. Any
     * earlier controller is destroyed first, so only one controller started here is active at a
     * time.
     */
    private void poll() {
        SignResult pollingParam = mSignBankController.getPollingParam();
        if (pollingParam == null) {
            return;
        }
        if (mPollController != null) {
            mPollController.onDestroy();
        }
        mPollController = PollController.startPollingController(OldSignListActivity.this, mChannel,
                pollingParam.pollingTimes, pollingParam.pollingFrequency,
                1, new PollController.PollCallback() {
                    @Override
                    public void onSuccess(SignStatus signStatus) {
                        // A successful poll goes through requestDataFromServer with isPolling
                        // true, which shows the hint, stops this controller and reloads the cards.
                        requestDataFromServer(true, signStatus, false);
                    }

                    @Override
                    public void onFail(SignStatus signStatus) {
                        // Marks the card unbound, then logs an OmegaSDK event named after the
                        // channel. Channels outside the four cases log nothing but still reach the
                        // retry-dialog check.
                        setBindStatus(mChannel, false);

                        Map<String, Object> maps = new HashMap<>();
                        maps.put("errMsg", signStatus.errMsg);
                        switch (mChannel) {
                            case 144:
                                //qq钱包-失败
                                OmegaSDK.trackEvent("tong_p_x_password_free_qq_bind_error", "", maps);
                                break;
                            case 133:
                                //微信-失败
                                OmegaSDK.trackEvent("tong_p_x_password_free_wechat_bind_error", "", maps);
                                break;
                            case 134:
                                //支付宝-失败
                                OmegaSDK.trackEvent("tong_p_x_password_free_alipay_bind_error", "", maps);
                                break;
                            case 136:
                                //网银-失败
                                OmegaSDK.trackEvent("tong_p_x_password_free_netbank_bind_error", "", maps);
                                break;
                        }

                        //签约状态失败 再次显示轮询对话框
                        if (!TextUtil.isEmpty(signStatus.dialogTitle) || !TextUtil.isEmpty(signStatus.dialogMsg)) {
                            //如果dialogTitle 和 dialogMsg都为空，不显示轮询对话框
                            mSignBankController.showRetryPollDialog(signStatus.dialogTitle, signStatus.dialogMsg, new SignCommonListener() {
                                // Each retry tap calls poll() again, which rereads the polling
                                // parameters and replaces the controller.
                                @Override
                                public void onClick() {
                                    poll();
                                }
                            });
                        }

                    }
                });
    }

    /**
     * 根据payAgentData构造签约渠道列表
     */
    private void initData() {
        // Reads the channel list from the shared payAgentData, so it assumes requestDataFromServer
        // has created and filled that data. A null or empty list shows an error toast and returns,
        // leaving any existing cards in place.
        List<SignInfo> data = SignAgentController.getInstance().payAgentData.signInfoArrayList;

        if (data == null || data.size() == 0) {
            ToastHelper.showLongError(this, getString(R.string.one_payment_sign_data_error));
            return;
        }

        //在onResume时会调initData中，每次进入该界面，这里要清空一下
        if (mContainer.getChildCount() > 0) {
            mContainer.removeAllViews();
        }
        int i = 0;
        // Channel-144 items are skipped unless the Apollo toggle qq_free_withhold_v5 exists and
        // allows them; a missing toggle is treated as off.
        for (SignInfo item : data) {
            //如果签约渠道是qq
            if (item.channelId == 144
                    && (Apollo.getToggle("qq_free_withhold_v5") == null
                    || !Apollo.getToggle("qq_free_withhold_v5").allow())) {
                //如果qq的Apollo开关没有开启，则隐藏qq钱包入口
                continue;
            }
            // i counts only the cards actually added, not every item in the list.
            i++;

            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(OldSignListActivity.this)
                    .inflate(R.layout.one_payment_v_sign_card, null);
            // Each card is 140dp tall with a 10dp gap above it, converted to pixels with
            // WindowUtil.dip2px.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) WindowUtil.dip2px(this, 140));
            params.topMargin = (int) WindowUtil.dip2px(this, 10);
            // The bottom margin goes to the card whose count reaches data.size(). With three items
            // and none skipped, the third card gets 20dp below it.
            if (data.size() > 0 && i == data.size()) {
                params.bottomMargin = (int) WindowUtil.dip2px(this, 20);
            }
            layout.setLayoutParams(params);

            // Clicks attach to the inner root view, while the outer card takes the channel id as
            // its view id so that setBindStatus can find it.
            RelativeLayout rootContainer = (RelativeLayout) layout.findViewById(R.id.root);

            //设置View的id，其ID与写入的渠道值相同
            layout.setId(item.channelId);


            ImageView ivIcon = (ImageView) layout.findViewById(R.id.iv_icon);
            TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
            TextView tvDefault = (TextView) layout.findViewById(R.id.tv_default);

            TextView mTvActivityMsg = (TextView) layout.findViewById(R.id.tv_activity_msg);
            mTvActivityMsg.setText(item.activityMsg);

            if (item.defaultFlag == 1) {
                tvDefault.setVisibility(View.VISIBLE);
            } else {
                tvDefault.setVisibility(View.INVISIBLE);
            }

            // The branches test status differently. 134 and 133 open a detail page only for status
            // 1 and try to sign for any other value. 136, 144, 150 and 152 act only on status 0
            // and open detail otherwise. A channel id outside these branches still gets a card,
            // but with no icon, title or click listener.
            if (item.channelId == 134) {
                //支付宝
                ivIcon.setImageResource(R.drawable.one_payment_sign_ic_alipay);
                tvTitle.setText(R.string.one_payment_sign_alipay_title);
                rootContainer.setBackgroundResource(R.drawable.one_payment_sign_bg_alipay_corners);
                //点击事件
                rootContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.signStatus == 1) {
                            //是否已开通：0未开通，1已开通，4未开通但不可签约，5未开通但签约不可用
                            //进入签约详情
                            SignUtil.showAlipayActivity(OldSignListActivity.this, item.activityMsg);
                            //不需要发起请求，不需要走签约
                        } else {
                            //签约
                            if (!NetUtil.isAvailable(OldSignListActivity.this)) {
                                ToastHelper.showShortInfo(OldSignListActivity.this, getString(R.string.one_payment_sign_network_error));
                                return;
                            }
                            // mChannel and isStartPolling are set before sign() so that the next
                            // onResume polls this channel.
                            mChannel = item.channelId;
                            isStartPolling = true;
                            mSignBankController.sign(item.channelId);
                        }
                    }
                });
            } else if (item.channelId == 133) {
                //微信
                ivIcon.setImageResource(R.drawable.one_payment_sign_ic_wechat);
                tvTitle.setText(R.string.one_payment_sign_wechat_title);
                rootContainer.setBackgroundResource(R.drawable.one_payment_sign_bg_wechat_corners);
                //点击事件
                rootContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.signStatus == 1) {
                            //是否已开通：0未开通，1已开通，4未开通但不可签约，5未开通但签约不可用
                            //进入签约详情
                            SignUtil.showWeChatActivity(OldSignListActivity.this, item.activityMsg);
                            //不需要发起请求，不需要走签约
                        } else {
                            //签约
                            if (!NetUtil.isAvailable(OldSignListActivity.this)) {
                                ToastHelper.showShortInfo(OldSignListActivity.this,
                                        getString(R.string.one_payment_sign_network_error));
                                return;
                            }
                            mChannel = item.channelId;
                            isStartPolling = true;
                            mSignBankController.sign(item.channelId);
                        }
                    }
                });
            } else if (item.channelId == 136) {
                //网银
                ivIcon.setImageResource(R.drawable.one_payment_sign_ic_bank);
                tvTitle.setText(R.string.one_payment_sign_bank_title);
                rootContainer.setBackgroundResource(R.drawable.one_payment_sign_bg_bank_corners);
                //点击事件
                rootContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.signStatus == 0) {
                            //是否已开通：0未开通，1已开通，4未开通但不可签约，5未开通但签约不可用
                            //签约
                            if (!NetUtil.isAvailable(OldSignListActivity.this)) {
                                ToastHelper.showShortInfo(OldSignListActivity.this,
                                        getString(R.string.one_payment_sign_network_error));

                                return;
                            }
                            isStartPolling = true;
                            mChannel = item.channelId;
                            mSignBankController.sign(item.channelId);
                        } else {
                            //已开通，进入银行卡列表
                            SignUtil.showBankCardActivity(OldSignListActivity.this, item.activityMsg);
                        }
                    }
                });
            } else if (item.channelId == 144) {
                //qq钱包
                ivIcon.setImageResource(R.drawable.one_payment_sign_ic_qq);
                tvTitle.setText(R.string.one_payment_sign_qq_title);
                rootContainer.setBackgroundResource(R.drawable.one_payment_sign_bg_qq_corners);
                //点击事件
                rootContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.signStatus == 0) {
                            //签约
                            if (!NetUtil.isAvailable(OldSignListActivity.this)) {
                                ToastHelper.showShortInfo(OldSignListActivity.this,
                                        getString(R.string.one_payment_sign_network_error));
                                return;
                            }
                            isStartPolling = true;
                            mChannel = item.channelId;
                            mSignBankController.sign(item.channelId);
                        } else {
                            //进入详情页
                            SignUtil.showQQDetailActivity(OldSignListActivity.this, item.activityMsg);
                        }
                    }
                });
            } else if (item.channelId == 150) {
                //信用卡
                ivIcon.setImageResource(R.drawable.one_payment_sign_ic_credit_card);
                tvTitle.setText(R.string.one_payment_sign_credit_card_title);
                rootContainer.setBackgroundResource(R.drawable.one_payment_sign_bg_credit_card_corners);
                //点击事件
                rootContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.signStatus == 0) {
                            // Status 0 opens CreditCardActivity with a token, device id and suuid
                            // from PayCommonParamsUtil and bindType 5. There is no network check
                            // and isStartPolling is not set, so returning to this activity reloads
                            // the list.
                            DidiCreditCardData.Param param = new DidiCreditCardData.Param();
                            param.token = PayCommonParamsUtil.getInstance().getToken(
                                    OldSignListActivity.this);
                            param.bindType = 5;
                            param.deviceId = PayCommonParamsUtil.getInstance().getDeviceId(
                                    OldSignListActivity.this);
                            param.suuid = PayCommonParamsUtil.getInstance().getSUUID(
                                    OldSignListActivity.this);
                            Intent intent = new Intent(OldSignListActivity.this,
                                    CreditCardActivity.class);
                            intent.putExtra("credit_card_param", param);
                            startActivity(intent);
                        } else {
                            SignUtil.showCreditCardDetailActivity(OldSignListActivity.this,
                                    item.activityMsg, item);
                        }
                    }
                });
            } else if (item.channelId == 152) {
                ivIcon.setImageResource(R.drawable.one_payment_sign_ic_paypal);
                tvTitle.setText(R.string.one_payment_sign_paypal_title);
                rootContainer.setBackgroundResource(R.drawable.one_payment_sign_bg_paypal_corners);
                //点击事件
                rootContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.signStatus == 0) {
                            //是否已开通：0未开通，1已开通，4未开通但不可签约，5未开通但签约不可用
                            //签约
                            if (!NetUtil.isAvailable(OldSignListActivity.this)) {
                                ToastHelper.showShortInfo(OldSignListActivity.this,
                                        getString(R.string.one_payment_sign_network_error));
                                return;
                            }
                            isStartPolling = true;
                            mChannel = item.channelId;
                            mSignBankController.sign(item.channelId);
                        } else {
                            SignUtil.showPaypalDetailActivity(OldSignListActivity.this, item.activityMsg);
                        }
                    }
                });
            }
            // Badges: status 1 shows the opened label; status 4 hides both the label and the plus;
            // any other status shows the plus and also hides the arrow.
            if (item.signStatus == 1) {
                layout.findViewById(R.id.tv_opened).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.iv_plus).setVisibility(View.INVISIBLE);
            } else if (item.signStatus == 4) {
                layout.findViewById(R.id.iv_plus).setVisibility(View.INVISIBLE);
                layout.findViewById(R.id.tv_opened).setVisibility(View.INVISIBLE);
            } else {
                layout.findViewById(R.id.tv_opened).setVisibility(View.INVISIBLE);
                layout.findViewById(R.id.iv_plus).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.iv_arrow).setVisibility(View.INVISIBLE);
            }
            mContainer.addView(layout);
        }
    }

    private void setListeners() {
        mTxtRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry layout hides itself before refetching, and the failure callback shows
                // it again if the next request also fails.
                mLayoutRetry.setVisibility(View.GONE);
                requestDataFromServer(false, null, true);
            }
        });
    }

    private void initViews(View rootView) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(
                R.string.one_payment_driver_info_loading_txt));
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(null);

        mLayoutRetry = (LinearLayout) rootView.findViewById(R.id.layout_retry);
        mTxtRetry = (TextView) rootView.findViewById(R.id.tv_agent_retry);

        mContainer = (LinearLayout) findViewById(R.id.container);

        // The info row opens a web intro page with request code 1, a code onActivityResult does
        // not handle.
        findViewById(R.id.rl_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserUtil.startSingIntroWebActivity(OldSignListActivity.this,
                        "https://pay.example/h5views/coupon_rules.html?type=payment&showclosebar=true", 1);
            }
        });
    }

    /**
     * 设置用户是否已经绑定
     *
     * @param channelId
     * @param status
     */
    protected void setBindStatus(int channelId, boolean status) {
        // Finds the card by the channel id that initData assigned with setId, then toggles the
        // opened label and the plus icon; unlike initData, it leaves the arrow untouched.
        RelativeLayout rootView = (RelativeLayout) findViewById(channelId);
        if (status) {
            rootView.findViewById(R.id.tv_opened).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.iv_plus).setVisibility(View.INVISIBLE);

        } else {
            rootView.findViewById(R.id.tv_opened).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.iv_plus).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 136 with result code 1 clears the polling flag and offers the no-password
        // sign dialog for mChannel, so onResume reloads instead of polling.
        if (requestCode == 136 && resultCode == 1) {
            isStartPolling = false;

            mSignBankController.showSignFaildDialog("",
                    getString(R.string.one_payment_whether_open_nopassword_pay), mChannel, true);
        } else if (requestCode == 152 && resultCode == RESULT_OK) {
            // For request code 152 with RESULT_OK, polling is cancelled either way; the failure
            // dialog appears only when the returned errno extra is nonzero.
            isStartPolling = false;
            if (data != null && data.getExtras().getInt("errno") != 0) { //签约失败
                mSignBankController.showSignFaildDialog("",
                        getString(R.string.one_payment_whether_open_nopassword_pay),
                        mChannel, true);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // The poll controller is released before the activity is destroyed; the receiver is
        // unregistered after super.onDestroy().
        if (mPollController != null) {
            mPollController.onDestroy();
        }
        super.onDestroy();
        unregisterReceiver(mQQSignReceiver);
    }

    /**
     * Receives the broadcast registered in onStart and restarts polling only when the scheme extra
     * equals SCHEME_DIDIPASNGER and the host extra equals HOST_QQ_SIGN_BACK. Any exception is
     * printed and swallowed, so a malformed broadcast leaves the screen unchanged.
     */
    class QQSignReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                String scheme = intent.getStringExtra("scheme");
                String host = intent.getStringExtra("host");
                if (SCHEME_DIDIPASNGER.equals(scheme)) {
                    if (HOST_QQ_SIGN_BACK.equals(host)) {
                        Intent nativeIntent = intent.getParcelableExtra("intent");
                        poll();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
