/*
 * Shows the user's list of payment channels and lets them start password-free signing, cancel or
 * unbind a channel, or make one the default, then refreshes the list from the server. Loading runs
 * from requestDataFromServer through the SignAgentController singleton's data into initSignView,
 * which builds one card per SignInfo and gives each channel its own click handler. A tap records
 * the channel in mChannel, then either starts signing through SignBankController and sets
 * isStartPolling, or opens a SignPopupFragment whose actions call SignStore. On the next onResume,
 * a pending sign makes the activity poll instead of reloading. The broadcast receiver, live
 * between onStart and onStop, can also start that poll.
 */
package com.didi.sdk.pay.sign;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.didipay.web.DidipayWebActivity;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.pay.sign.controller.PollController;
import com.didi.sdk.pay.sign.controller.SignAgentController;
import com.didi.sdk.pay.sign.controller.SignBankController;
import com.didi.sdk.pay.sign.model.PromptInfo;
import com.didi.sdk.pay.sign.model.SignCancelResult;
import com.didi.sdk.pay.sign.model.SignInfo;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.pay.sign.store.SignStore;
import com.didi.sdk.pay.sign.util.AreaWordUtil;
import com.didi.sdk.pay.sign.util.SignOmegaUtils;
import com.didi.sdk.pay.sign.util.SignUtil;
import com.didi.sdk.pay.sign.view.SignCardView;
import com.didi.sdk.pay.sign.view.SignPopupFragment;
import com.didi.sdk.pay.store.PayStore;
import com.didi.sdk.payment.DidiCreditCardData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.creditcard.view.CreditCardActivity;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.util.NetUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Deprecated 签约列表控制器。所有签约渠道入口步骤. 1.列表获取使用SignStore.getSignStatus 2.签约入口使用 SignBankController 3.解绑使用
 *             SignStore.cancelWxAgentBind 4.默认支付方式设置使用SignStore.setDefaultPayAgentChannel
 */
@Deprecated
public class SignListActivity extends FragmentActivity {

    /**
     * Built in onCreate and used by cancelSign and setDefaultPayChannel, so those calls must not
     * run before onCreate has finished.
     */
    protected SignStore mSignStore;
    private ProgressDialog progressDialog;

    /**
     * The receiver compares the broadcast's "scheme" and "host" extras against this constant and
     * HOST_QQ_SIGN_BACK, and polls only when both match exactly.
     */
    public static final String SCHEME_DIDIPASNGER = "didipasnger";
    public static final String HOST_QQ_SIGN_BACK = "qqpay_sign_back";
    /**
     * Set when a sign flow starts, either from a card tap or from the controller's onSign
     * callback. onResume reads it and clears it to choose between poll() and a plain reload, and
     * onActivityResult clears it for some result codes so the reload wins.
     */
    private boolean isStartPolling = false;

    /**
     * Passed through showCancelSignDialog and cancelSign to SignStore.cancelWxAgentBind. It also
     * picks the dialog title and the fallback failure text; a value of 0 means neither of these
     * two types.
     */
    public static final int ACTION_TYPE_CANCEL_SIGN = 1; // 解绑
    public static final int ACTION_TYPE_CANCEL_CARD = 2; // 解绑卡
    /**
     * Milliseconds the server prompt stays visible in showPromptView before the pay-state row is
     * shown again, so 60000 gives one minute.
     */
    private static final int PROMPT_MESSAGE_SHOW_DURATION = 60000;

    private LinearLayout mLayoutRetry;
    private TextView mTxtRetry;
    private LinearLayout mContainer;
    /**
     * One instance is created in initViews and reused for every showPopup call, which replaces its
     * items and listener each time.
     */
    private SignPopupFragment mPopupFragment;

    private PollController mPollController;
    private QQSignReceiver mQQSignReceiver;
    private RelativeLayout payStateView;
    private LinearLayout mPromptView;

    private SignBankController mSignBankController;
    /**
     * Used only as the request code when the card-management web page is opened.
     */
    public static final int REQUEST_CODE_CREDIT_CARD = 0x64; // 进入信用卡的request
    /**
     * Returned as the result whenever the user leaves through the title-bar back image or the
     * hardware back key.
     */
    public static final int RESULT_CODE_WALLET = 0x66;

    /**
     * Channel id of the card the user last tapped. Every later action reads it instead of taking a
     * parameter: polling, the cancel dialog title, the cancel and default-channel requests, and
     * result handling. It must therefore be set before showPopup or poll run.
     */
    private int mChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and status-bar colour are applied before super.onCreate and setContentView so
        // that the inflated layout picks up the theme.
        initStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_v_pay_sign_list);

        // Bind results reported by the controller go to setBindStatus, which does nothing in this
        // class, so only a subclass override reacts to them.
        mSignBankController = new SignBankController(this, new SignBankController.RefreshUICallback() {
            @Override
            public void onBindSucess(int bankChannelId) {
                setBindStatus(bankChannelId, true);
            }

            @Override
            public void onBindFail(int bankChannelId) {
                setBindStatus(bankChannelId, false);
            }
        });
        // Whenever the controller reports onSign, the next onResume polls. This covers sign paths
        // that do not set the flag themselves, such as the popup's OPEN_NO_PASSWORD action.
        mSignBankController.setSigningCallback(new SignBankController.SigningCallback() {

            @Override
            public void onSign() {
                isStartPolling = true;
            }
        });

        View rootView = findViewById(R.id.root);

        // initViews must run before setListeners, because the retry listener is attached to
        // mTxtRetry, which initViews looks up.
        initViews(rootView);
        setTitleBar(rootView);
        setListeners();

        mQQSignReceiver = new QQSignReceiver();
        mSignStore = new SignStore(this);
    }

    private void initStatusBar() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarLightingCompat.setStatusBarBgLightning(this, true, getResources().getColor(R.color.white));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver listens for this custom action. Each onStart registers it and each onStop
        // removes it, so broadcasts are only handled while the activity is visible.
        IntentFilter intentFilter = new IntentFilter("com.garmetro.action.EXTERNAL_INTENT");
        registerReceiver(mQQSignReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        unregisterReceiver(mQQSignReceiver);
        super.onStop();
    }

    private void setTitleBar(View rootView) {
        // The title comes from an area-dependent resource, the right button is hidden, and the
        // back image sets RESULT_CODE_WALLET before finishing, the same as onKeyDown.
        CommonTitleBar titleBar = (CommonTitleBar) rootView.findViewById(R.id.title_bar);
        titleBar.setTitle(AreaWordUtil.getSignListTitleResId(this));
        titleBar.setRightVisible(View.INVISIBLE);
        titleBar.setTitleBarLineVisible(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignListActivity.this.setResult(RESULT_CODE_WALLET);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key after setting the wallet result, so the default
        // back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.setResult(RESULT_CODE_WALLET);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 从网络获取数据
     * 
     * @param polledData 轮询出的SignStatus。
     */
    private void requestDataFromServer(final boolean isPolling, final SignStatus polledData, boolean isRetry) {
        // Polled refreshes skip the blocking loading dialog, while the user-driven loads from
        // onResume, retry and the post-action refreshes show it. removeLoadingDialog is still
        // called in both callbacks either way.
        if (!isPolling) {
            DialogHelper.loadingDialog(this, getString(R.string.one_payment_driver_info_loading_txt), false, null);
        }
        // This request uses its own SignStore built from the activity, not the mSignStore field.
        SignStore mSignStore = new SignStore(this);
        mSignStore.getSignStatus(new RpcService.Callback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus data) {
                DialogHelper.removeLoadingDialog();
                // Only a poll result that is not null shows the completion dialog with its hintMsg
                // and stops the PollController. A polled refresh whose polledData is null just
                // reloads the list.
                if (isPolling) {
                    if (polledData != null) {
                        SignUtil.showOneButtonCompletedDialog(SignListActivity.this, polledData.hintMsg, false);// 签约成功，弹出框
                        if (mPollController != null) {
                            mPollController.onDestroy();// 如果轮询成功，则销毁轮询标思
                        }
                    }
                }
                // Error 101 shows the login prompt with the server message and leaves the list as
                // it was. Any other response replaces the singleton's data and rebuilds every
                // card.
                if (data.errNo == 101) {
                    SignUtil.promptLoginDialog(SignListActivity.this, data.errMsg);
                } else {
                    // The singleton is initialised lazily, so updatePaytypeAgentData always has an
                    // object to write into, even on the first load.
                    if (SignAgentController.getInstance().payAgentData == null) {
                        SignAgentController.getInstance().initData();
                    }
                    SignAgentController.getInstance().updatePaytypeAgentData(data);
                    mLayoutRetry.setVisibility(View.GONE);
                    initSignView();
                }
            }

            @Override
            public void onFailure(IOException e) {
                DialogHelper.removeLoadingDialog();
                // A failed request keeps the current cards but reveals the retry row, whose button
                // calls this method again.
                mLayoutRetry.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before polling so that a later resume without a new sign goes back
        // to a normal reload. Example: the user taps an unsigned card, the sign flow opens, and
        // the return to this activity polls once.
        if (isStartPolling) {
            isStartPolling = false;
            poll();
        } else {
            requestDataFromServer(false, null, false);
        }

    }

    private void poll() {

        // Polling needs the times and frequency from the controller's last sign result. If there
        // is none, the method returns without polling and without reloading.
        SignResult data = mSignBankController.getPollingParam();
        if (data == null) {
            return;
        }

        // The polling controller is kept in a field so a later success or onDestroy can stop it;
        // each call stops the previous controller before replacing the reference.
        if (mPollController != null) {
            mPollController.onDestroy();
        }
        // The poll checks mChannel, so the channel must be recorded before the sign call that
        // leads here. The constant 1 is passed through unchanged.
        mPollController = PollController.startPollingController(SignListActivity.this, mChannel, data.pollingTimes,
                data.pollingFrequency, 1, new PollController.PollCallback() {
                    @Override
                    public void onSuccess(SignStatus data) {
                        // A successful poll reloads the list in polling mode, which shows
                        // polledData.hintMsg and stops the controller.
                        requestDataFromServer(true, data, false);
                    }

                    @Override
                    public void onFail(SignStatus data) {
                        // A failed poll reports the channel as unbound and logs an analytics event
                        // for the channel ids listed below; other channels log nothing.
                        setBindStatus(mChannel, false);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("errMsg", data.errMsg);
                        switch (mChannel) {
                        case 134:
                            OmegaSDK.trackEvent("tong_p_x_password_free_alipay_bind_error", "", map);
                            break;
                        case 133:
                            OmegaSDK.trackEvent("tong_p_x_password_free_wechat_bind_error", "", map);
                            break;
                        case 136:
                            OmegaSDK.trackEvent("tong_p_x_password_free_netbank_bind_error", "", map);
                            break;
                        case 144:
                            OmegaSDK.trackEvent("tong_p_x_password_free_qq_bind_error", "", map);
                            break;
                        case 169:
                            OmegaSDK.trackEvent("tong_p_x_19pay__bind_error", "", map);
                            break;
                        }
                        // The retry dialog is offered only when the server sent a title or a
                        // message. Its button calls poll() again, which restarts polling with the
                        // same controller parameters.
                        if (!TextUtil.isEmpty(data.dialogTitle) || !TextUtil.isEmpty(data.dialogMsg)) {
                            mSignBankController.showRetryPollDialog(data.dialogTitle, data.dialogMsg,
                                    new SignCommonListener() {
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
     * 初始化签约列表
     */
    private void initSignView() {
        // Reads the list that requestDataFromServer just stored in the singleton; if no data has
        // been stored, the screen is left as it is.
        SignStatus data = SignAgentController.getInstance().payAgentData;
        if (data == null) {
            return;
        }
        // The server prompt is shown at most once, because showPromptView sets the PayStore flag
        // whenever it displays a non-empty message.
        if (!PayStore.getInstance().isPayListProMsgShown(this)) {
            showPromptView(data.promptInfo);
        }
        List<SignInfo> signInfoList = data.signInfoArrayList;
        // With an empty or missing list, a toast is shown and the method returns before the
        // container is cleared.
        if (signInfoList == null || signInfoList.size() == 0) {
            ToastHelper.showLongError(this, getString(R.string.one_payment_sign_data_error));
            return;
        }

        // The container is cleared before each rebuild, so a refresh after an unbind or a default
        // change does not add duplicate cards.
        if (mContainer.getChildCount() > 0) {
            mContainer.removeAllViews();
        }
        boolean isFirst = true;
        for (final SignInfo info : signInfoList) {

            // Channel 144 is shown only when the Apollo toggle exists and allows it; a toggle that
            // is null counts as off.
            if (info.channelId == 144) {
                if (Apollo.getToggle("qq_free_withhold_v5") == null
                        || !Apollo.getToggle("qq_free_withhold_v5").allow()) {
                    continue;
                }
            }

            // A one-pixel divider goes before every card except the first one kept. For example,
            // channels 133, 136 and 153 produce card, divider, card, divider, card.
            if (!isFirst) {
                addDividerToContainer();
            } else {
                isFirst = false;
            }

            // Pairs of ids share a builder, for example 133 and 170 both go to initWechatItem.
            // Channel 150 picks the no-card layout when signStatus is 0 and the detailed card
            // layout otherwise.
            switch (info.channelId) {
            case 133:
            case 170:
                initWechatItem(info);
                break;
            case 136:
                initBankItem(info);
                break;
            case 153:
                initCashItem(info);
                break;
            case 134:
            case 171:
                initAlipayItem(info);
                break;
            case 161:
                initCreditPayItem(info);
                break;
            case 162:
                initZftItem(info);
                break;
            case 144:
                initQQItem(info);
                break;
            case 169:
                initDidiPayItem(info);
                break;
            case 150:
                if (info.signStatus == 0) {
                    initCreditCardNoBindCardItem(info);
                } else {
                    initCreditCardBindCardItem(info);
                }
                break;
            }
        }
    }

    /**
     * The card shows the channel's status. Tapping an unsigned card (signStatus 0) checks the
     * network, records the channel, marks polling and starts signing. Tapping any other status
     * opens the action popup for that channel.
     */
    private void initAlipayItem(final SignInfo info) {
        SignCardView mSignCardView = new SignCardView(this);
        initCardStatusInfo(mSignCardView, info);

        mSignCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.signStatus == 0) {
                    if (!NetUtil.isAvailable(SignListActivity.this)) {
                        ToastHelper.showShortInfo(SignListActivity.this,
                                getString(R.string.one_payment_sign_network_error));
                        return;
                    }
                    mChannel = info.channelId;
                    isStartPolling = true;
                    mSignBankController.sign(info.channelId);
                } else {
                    mChannel = info.channelId;
                    showPopup(info);
                }
            }
        });
        mContainer.addView(mSignCardView);
    }

    /**
     * Builds a card with the same tap behaviour as initAlipayItem: unsigned cards start signing
     * with polling, other statuses open the popup. It is used for channels 133 and 170.
     */
    private void initWechatItem(final SignInfo info) {
        SignCardView mSignCardView = new SignCardView(this);
        initCardStatusInfo(mSignCardView, info);

        mSignCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.signStatus == 0) {
                    if (!NetUtil.isAvailable(SignListActivity.this)) {
                        ToastHelper.showShortInfo(SignListActivity.this,
                                getString(R.string.one_payment_sign_network_error));
                        return;
                    }
                    mChannel = info.channelId;
                    isStartPolling = true;
                    mSignBankController.sign(info.channelId);
                } else {
                    mChannel = info.channelId;
                    showPopup(info);
                }
            }
        });
        mContainer.addView(mSignCardView);
    }

    /**
     * Builds the channel 136 card. An unsigned tap starts signing with polling; any other status
     * opens the popup, where closing password-free pay on this channel uses
     * ACTION_TYPE_CANCEL_SIGN.
     */
    private void initBankItem(final SignInfo info) {
        SignCardView mSignCardView = new SignCardView(this);
        initCardStatusInfo(mSignCardView, info);

        mSignCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.signStatus == 0) {
                    if (!NetUtil.isAvailable(SignListActivity.this)) {
                        ToastHelper.showShortInfo(SignListActivity.this,
                                getString(R.string.one_payment_sign_network_error));
                        return;
                    }
                    isStartPolling = true;
                    mChannel = info.channelId;
                    mSignBankController.sign(info.channelId);
                } else {
                    mChannel = info.channelId;
                    showPopup(info);
                }
            }
        });
        mContainer.addView(mSignCardView);
    }

    /**
     * Builds the channel 144 card, which is only reached when the Apollo toggle allowed it in
     * initSignView. Its tap behaviour matches the other signing channels.
     */
    private void initQQItem(final SignInfo info) {
        SignCardView mSignCardView = new SignCardView(this);
        initCardStatusInfo(mSignCardView, info);

        mSignCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.signStatus == 0) {
                    if (!NetUtil.isAvailable(SignListActivity.this)) {
                        ToastHelper.showShortInfo(SignListActivity.this,
                                getString(R.string.one_payment_sign_network_error));
                        return;
                    }
                    isStartPolling = true;
                    mChannel = info.channelId;
                    mSignBankController.sign(info.channelId);
                } else {
                    mChannel = info.channelId;
                    showPopup(info);
                }
            }
        });
        mContainer.addView(mSignCardView);
    }

    /**
     * When unsigned, this card opens CreditCardActivity with the token, device id, SUUID, bind
     * type 5 and the origin id the Param object already holds. It sets no polling flag, so the
     * next resume just reloads the list.
     */
    private void initCreditCardNoBindCardItem(final SignInfo info) {
        SignCardView mSignCardView = new SignCardView(this);

        initCardStatusInfo(mSignCardView, info);

        mSignCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.signStatus == 0) {
                    DidiCreditCardData.Param param = new DidiCreditCardData.Param();
                    param.token = PayCommonParamsUtil.getInstance().getToken(SignListActivity.this);
                    param.bindType = 5;
                    param.deviceId = PayCommonParamsUtil.getInstance().getDeviceId(SignListActivity.this);
                    param.suuid = PayCommonParamsUtil.getInstance().getSUUID(SignListActivity.this);
                    Intent intent = new Intent(SignListActivity.this, CreditCardActivity.class);
                    intent.putExtra("credit_card_param_token", param.token);
                    intent.putExtra("credit_card_param_device_id", param.deviceId);
                    intent.putExtra("credit_card_param_suuid", param.suuid);
                    intent.putExtra("credit_card_param_bind_type", param.bindType);
                    intent.putExtra("credit_card_param_origin_id", param.originId);
                    startActivity(intent);
                    SignOmegaUtils.event(SignListActivity.this, "pas_creditcard_open_ck");
                } else {
                    mChannel = info.channelId;
                    showPopup(info);
                }
            }
        });

        mContainer.addView(mSignCardView);
    }

    private void initCreditCardBindCardItem(final SignInfo info) {
        // The credit-card layout is inflated without a parent, so match-parent width and
        // wrap-content height are set explicitly before it is added to the container.
        View view = LayoutInflater.from(this).inflate(R.layout.one_payment_v_pay_sign_credit_card, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setBackgroundResource(R.drawable.one_payment_sign_common_bg_selector);
        view.setLayoutParams(layoutParams);
        // Enabling follows itemClickable, but the click listener below is attached regardless.
        view.setEnabled(info.itemClickable);

        int signStatus = info.signStatus;
        boolean isDefault = info.defaultFlag == 1;

        int colorResId = getStatusInfoColor(signStatus);
        String statusInfo = getStatusInfo(signStatus, isDefault);
        ImageView iconTv = (ImageView) view.findViewById(R.id.sign_card_icon);
        TextView contentTv = (TextView) view.findViewById(R.id.sign_card_content);
        TextView statusTv = (TextView) view.findViewById(R.id.sign_card_status_info);
        TextView cardNumTV = (TextView) view.findViewById(R.id.sign_credit_card_num);
        TextView nameTV = (TextView) view.findViewById(R.id.sign_credit_card_owner_name);
        TextView validTV = (TextView) view.findViewById(R.id.sign_credit_card_valid);
        Glide.with(this).load(info.iconUrl).into(iconTv);
        contentTv.setText(info.title);
        statusTv.setText(statusInfo);
        statusTv.setTextColor(colorResId);
        cardNumTV.setText(info.cardNo);
        nameTV.setText(info.holderName);
        validTV.setText(info.expiryDate);
        // This layout is used only for cards that are not unsigned, so every tap logs the event
        // and opens the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignOmegaUtils.event(SignListActivity.this, "pas_creditcard_suc_ck");
                mChannel = info.channelId;
                showPopup(info);
            }
        });
        mContainer.addView(view);
    }

    private void initCreditPayItem(final SignInfo info) {
        SignCardView mSignCardView = new SignCardView(this);
        initCardStatusInfo(mSignCardView, info);
        mSignCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.signStatus == 0) {
                    // An unsigned card opens DidiCreditPayActivity with the server's button,
                    // notice and activity texts as extras. No polling is started for it.
                    Intent intent = new Intent(SignListActivity.this, DidiCreditPayActivity.class);
                    intent.putExtra("btn_text", info.buttonMsg);
                    intent.putExtra("content_info", info.noticeMsg);
                    intent.putExtra("subtitle_text", info.activityMsg);
                    SignListActivity.this.startActivity(intent);
                } else {
                    mChannel = info.channelId;
                    showPopup(info);
                }
            }
        });
        mContainer.addView(mSignCardView);
    }

    private void initZftItem(final SignInfo info) {
        SignCardView mSignCardView = new SignCardView(this);
        // The server's detailInfo is overwritten with a local string before the card is filled in,
        // so that string appears as the detail line whenever signStatus is not 1.
        info.detailInfo = getString(R.string.one_payment_zft_sign_detail);
        initCardStatusInfo(mSignCardView, info);

        mSignCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.signStatus == 0) {
                    if (!NetUtil.isAvailable(SignListActivity.this)) {
                        ToastHelper.showShortInfo(SignListActivity.this,
                                getString(R.string.one_payment_sign_network_error));
                        return;
                    }
                    isStartPolling = true;
                    mChannel = info.channelId;
                    mSignBankController.sign(info.channelId);
                } else {
                    mChannel = info.channelId;
                    showPopup(info);
                }
            }
        });
        mContainer.addView(mSignCardView);
    }

    /**
     * Builds the channel 169 card. Its popup also offers bank-card management, and for signStatus
     * 4 it has no unlink entry (see showPopup).
     */
    private void initDidiPayItem(final SignInfo info) {
        SignCardView mSignCardView = new SignCardView(this);
        initCardStatusInfo(mSignCardView, info);

        mSignCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.signStatus == 0) {
                    if (!NetUtil.isAvailable(SignListActivity.this)) {
                        ToastHelper.showShortInfo(SignListActivity.this,
                                getString(R.string.one_payment_sign_network_error));
                        return;
                    }
                    isStartPolling = true;
                    mChannel = info.channelId;
                    mSignBankController.sign(info.channelId);
                } else {
                    mChannel = info.channelId;
                    showPopup(info);
                }
            }
        });
        mContainer.addView(mSignCardView);
    }

    /**
     * This card is always disabled, has no click listener and no arrow, and shows only the icon
     * and title, whatever the SignInfo status.
     */
    private void initCashItem(SignInfo info) {
        SignCardView mSignCardView = new SignCardView(this);
        mSignCardView.setEnabled(false);
        mSignCardView.setCardIcon(info.iconUrl);

        mSignCardView.setCardContent(info.title);
        mSignCardView.setCardArrowIconVisibility(View.GONE);
        mContainer.addView(mSignCardView);

    }

    /**
     * 设置标题和状态，状态颜色。
     */
    private void initCardStatusInfo(SignCardView signCardView, SignInfo info) {
        // A card that cannot be clicked shows only its icon and title. It is disabled, has no
        // arrow, and gets no status or detail text, although the caller still attaches a click
        // listener.
        boolean itemClickable = info.itemClickable;
        if (!itemClickable) { // 设置不可点击
            signCardView.setEnabled(false);
            signCardView.setCardIcon(info.iconUrl);
            signCardView.setCardContent(info.title);
            signCardView.setCardArrowIconVisibility(View.GONE);
            return;
        }

        int signStatus = info.signStatus;
        boolean isDefault = info.defaultFlag == 1;

        int colorResId = getStatusInfoColor(signStatus);
        String statusInfo = getStatusInfo(signStatus, isDefault);

        signCardView.setCardIcon(info.iconUrl);
        signCardView.setCardContent(info.title);
        // Signed cards (status 1) show the card number; every other status shows detailInfo.
        signCardView.setCardDetailInfo(signStatus == 1 ? info.cardNo : info.detailInfo);
        // The colour argument is an already resolved colour value from getStatusInfoColor, not a
        // resource id.
        signCardView.setCardStatusInfo(statusInfo, colorResId);
    }

    private void addDividerToContainer() {
        View divider = new View(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                1);
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(getResources().getColor(R.color.one_payment_divider));
        mContainer.addView(divider);
    }

    private int getStatusInfoColor(int signStatus) {
        int color;
        // Only signStatus 1 is orange. Statuses 0, 4 and any other value are grey, even when the
        // channel is the default.
        if (signStatus == 1) {
            color = getResources().getColor(R.color.one_payment_orange);
        } else {
            color = getResources().getColor(R.color.one_payment_gray_99);
        }
        return color;
    }

    private String getStatusInfo(int signStatus, boolean isDefault) {
        String statusInfo = "";
        // The default flag takes priority over status. For example, defaultFlag 1 with signStatus
        // 0 still shows the "opened default" text. For signStatus 4 the bound-but-not-open text is
        // used only when the locale code is exactly "zh-CN"; any other locale shows the not-opened
        // text.
        if (isDefault) {
            statusInfo = getString(R.string.one_payment_pay_opened_default_text);
        } else {
            if (signStatus == 1) {
                statusInfo = getString(R.string.one_payment_pay_opened_text);
            } else if (signStatus == 4) {
                if ("zh-CN".equals(PayCommonParamsUtil.getInstance().getLocaleCode())) {
                    statusInfo = getString(R.string.one_payment_pay_bind_but_not_open);
                } else {
                    statusInfo = getString(R.string.one_payment_pay_not_opened_text);
                }
            } else {
                statusInfo = getString(R.string.one_payment_pay_not_opened_text);
            }
        }
        return statusInfo;
    }

    private void showPopup(final SignInfo info) {
        ArrayList<SignPopupFragment.ContentItem> contentItems = new ArrayList<SignPopupFragment.ContentItem>();

        // show "Set Default Pay" Item when select item is not default pay
        // channel.
        if (info.defaultFlag != 1 && info.signStatus != 4) {
            contentItems.add(SignPopupFragment.ContentItem.PRIORITY_PAY);
        }
        if (info.channelId == 169) {
            contentItems.add(SignPopupFragment.ContentItem.MANAGER_BANK_CARD);
        }
        if (info.signStatus == 1) {
            contentItems.add(SignPopupFragment.ContentItem.CLOSE_NO_PASSWORD);
        } else {
            if (info.signStatus == 4) {
                contentItems.add(SignPopupFragment.ContentItem.OPEN_NO_PASSWORD);
                if (info.channelId != 169) {
                    contentItems.add(SignPopupFragment.ContentItem.UNLINK_BANK_CARD);
                }
            }
        }

        mPopupFragment.setContentItems(contentItems, new SignPopupFragment.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The popup reports a position that is compared against each item's tag, so the
                // handlers depend on getTag values, not on the order of the list.
                mPopupFragment.dismiss();
                if (position == SignPopupFragment.ContentItem.PRIORITY_PAY.getTag()) { // 设置默认
                    setDefaultPayChannel();
                } else if (position == SignPopupFragment.ContentItem.OPEN_NO_PASSWORD.getTag()) { // 开通免密
                    mSignBankController.sign(info.channelId);
                } else if (position == SignPopupFragment.ContentItem.CLOSE_NO_PASSWORD.getTag()) { // 解约
                    // Closing password-free pay uses ACTION_TYPE_CANCEL_SIGN for channel 136 and
                    // cancel type 0 for every other channel. That type then picks the title and
                    // the request parameter.
                    showCancelSignDialog(mChannel == 136 ? ACTION_TYPE_CANCEL_SIGN : 0);
                } else if (position == SignPopupFragment.ContentItem.UNLINK_BANK_CARD.getTag()) {// 解绑
                    showCancelSignDialog(ACTION_TYPE_CANCEL_CARD);
                } else if (position == SignPopupFragment.ContentItem.MANAGER_BANK_CARD.getTag()) { // 管理银行卡
                    goToCreditCardManager();
                }

            }
        });
        mPopupFragment.show(getSupportFragmentManager(), "popup");
    }

    /**
     * 取消签约确认提示
     */
    protected void showCancelSignDialog(final int cancelType) {
        String confirmTitle = "";
        // The title is picked from mChannel. A channel not listed here leaves it empty unless the
        // cancel type replaces it just below.
        switch (mChannel) {
        case 134:
            confirmTitle = getResources().getString(R.string.one_payment_alipay_agent_binded_confirm_title);
            break;
        case 133:
            confirmTitle = getResources().getString(R.string.one_payment_wxagent_binded_confirm_title);
            break;

        case 144: // QQ
            confirmTitle = getResources().getString(R.string.one_payment_qq_binded_confirm_title);
            break;

        case 150:
            confirmTitle = getResources().getString(AreaWordUtil.getBindedConfirmTitleResId());
            break;
        case 152:
            confirmTitle = getResources().getString(R.string.one_payment_paypal_binded_confirm_title);
            break;
        case 161:
            confirmTitle = getResources().getString(R.string.one_payment_sign_didi_credit_title);
            break;
        case 162:
            confirmTitle = getResources().getString(R.string.one_payment_sign_didi_zft_title);
            break;
        case 169:
            confirmTitle = getResources().getString(R.string.one_payment_sign_didi_pay_title);
            break;
        }
        // A bank sign cancel or a card unlink always replaces the channel title with its own text.
        if (cancelType == ACTION_TYPE_CANCEL_SIGN) {
            confirmTitle = getResources().getString(R.string.one_payment_sign_bank_sign_cancel);
        } else if (cancelType == ACTION_TYPE_CANCEL_CARD) {
            confirmTitle = getResources().getString(R.string.one_payment_sign_bank_card_cancel);
        }

        showInnerDialog(confirmTitle, cancelType);
    }

    private void showInnerDialog(String confirmTitle, final int cancelType) {
        SignUtil.showCancelSignDialog(this, confirmTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming sends the cancel request with the same type. Only channel 150 also
                // logs the unbind-confirm event.
                cancelSign(cancelType, false);
                if (mChannel == 150) {
                    SignOmegaUtils.event(SignListActivity.this, "pas_creditcard_unbindconfirm_ck");
                }
            }
        });
    }

    /**
     * 解绑，共用
     */
    protected void cancelSign(final int cancelType, boolean isRetry) {
        // The request targets mChannel, the last tapped card, and passes the cancel type through.
        // A network failure only removes the loading dialog and shows nothing else.
        int paytype = mChannel;
        mSignStore.cancelWxAgentBind(paytype, null, cancelType, new RpcService.Callback<SignCancelResult>() {
            @Override
            public void onSuccess(SignCancelResult data) {
                DialogHelper.removeLoadingDialog();
                onCancelSuccess(data, cancelType, isRetry);
            }

            @Override
            public void onFailure(IOException exception) {
                DialogHelper.removeLoadingDialog();
            }
        });
    }

    protected void onCancelSuccess(SignCancelResult data, final int cancelType, boolean isRetry) {
        // Error 0 reloads the whole list, so the unbound card's status updates, and shows the
        // server message in a one-button dialog whose click does nothing further.
        if (data.errNo == 0) { // 解绑成功，更新数据
            requestDataFromServer(false, null, false);
            SignUtil.showOneButtonDialogByCallBack(this, data.hingMsg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // These three error codes show only an information dialog. Any other non-zero code
            // opens the failure dialog, which can retry the cancel.
            if (data.errNo == 10601 || data.errNo == 1020 || data.errNo == 10403) {
                showInfoDialog(data.hingMsg);
            } else {
                showCancelFaildDialog(cancelType, null, data.hingMsg);
            }
        }
    }

    private void showInfoDialog(String hingMsg) {
        SignUtil.showOneButtonDialog(this, hingMsg, false);
    }

    private void showCancelFaildDialog(final int cancelType, String title, String hintMsg) {

        // When the server gives no hint text, the fallback depends on the type: card unlinks get
        // the cancel-sign failure text, and all other types get the release-failure text.
        if (TextUtils.isEmpty(hintMsg)) {
            if (cancelType == ACTION_TYPE_CANCEL_CARD) {
                hintMsg = getString(R.string.one_payment_pay_cancel_sign_fail);
            } else {
                hintMsg = getString(R.string.one_payment_wxagent_release_fail);
            }
        }
        // The retry button calls cancelSign again with the same type, so the user can keep
        // retrying from this dialog.
        SignUtil.showCancelSignFailDialog(this, title, hintMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSign(cancelType, false);
            }
        });
    }

    /**
     * 设置默认支付
     */
    private void setDefaultPayChannel() {
        // Without a network only a toast is shown and no request is sent.
        if (!NetUtil.isAvailable(this)) {
            ToastHelper.showShortInfo(this, getString(R.string.one_payment_sign_network_error));
            return;
        }
        DialogHelper.loadingDialog(this, getResources().getString(R.string.one_payment_driver_info_loading_txt), false,
                null);
        mSignStore.setDefaultPayAgentChannel(mChannel, new RpcService.Callback<SignInfo>() {
            @Override
            public void onSuccess(SignInfo data) {
                DialogHelper.removeLoadingDialog();
                // The list is reloaded only through the success dialog. If errNo is non-zero or
                // dialogMsg is empty, no dialog appears and the screen is not refreshed.
                if (data.errNo == 0) {
                    if (!TextUtil.isEmpty(data.dialogMsg)) {
                        showSetDefaultPayChannelSuccessDialog(data.dialogMsg);
                    }
                }
            }

            @Override
            public void onFailure(IOException exception) {
                DialogHelper.removeLoadingDialog();
            }
        });
    }

    protected void showSetDefaultPayChannelSuccessDialog(String hingMsg) {
        // Clicking the dialog reloads the list, so the card's status shows the new default
        // channel.
        SignUtil.showSetDefaultPaySuccessDialog(this, hingMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDataFromServer(false, null, false);
            }
        });
    }

    private void setListeners() {
        // The retry row is hidden before the reload; onFailure shows it again if the reload also
        // fails.
        mTxtRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutRetry.setVisibility(View.GONE);
                requestDataFromServer(false, null, true);
            }
        });
    }

    private void goToCreditCardManager() {
        // Opens the card-management web page inside DidipayWebActivity, passing the user token as
        // the ticket. onActivityResult has no branch for REQUEST_CODE_CREDIT_CARD, so the result
        // is ignored.
        DidipayWebParams didipayWebParams = new DidipayWebParams();
        didipayWebParams.pageType = PageType.MANAGECARD;
        didipayWebParams.url = "https://checkout.example/checkstand/index.html#/cardManage/list";
        didipayWebParams.ticket = PayCommonParamsUtil.getInstance().getToken(this);

        Intent intent = new Intent(this, DidipayWebActivity.class);
        intent.putExtra("didipay_extra_key_model", didipayWebParams);
        startActivityForResult(intent, REQUEST_CODE_CREDIT_CARD);
    }

    /**
     * 初始化控件
     */
    private void initViews(View rootView) {
        progressDialog = new ProgressDialog(this);
        String msg = getResources().getString(R.string.one_payment_driver_info_loading_txt);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(null);

        mLayoutRetry = (LinearLayout) rootView.findViewById(R.id.layout_retry);
        mTxtRetry = (TextView) rootView.findViewById(R.id.tv_agent_retry);
        // The card container is looked up on the activity, not on rootView as the other views are.
        mContainer = (LinearLayout) findViewById(R.id.container);
        mPopupFragment = new SignPopupFragment();

        payStateView = (RelativeLayout) rootView.findViewById(R.id.rl_info);
        // Tapping the pay-state row opens the intro page, with the start city id added by
        // convertUrl.
        payStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserUtil.startSingIntroWebActivity(SignListActivity.this,
                        convertUrl("https://h5.example/h5views/coupon_rules.html?type=payment&showclosebar=true"),
                        1);
            }
        });
        mPromptView = (LinearLayout) rootView.findViewById(R.id.rl_prompt_info);

    }

    private void showPromptView(PromptInfo promptMsg) {
        // Nothing is shown, and the once-only flag is not set, when the prompt or its message is
        // empty.
        if (promptMsg != null && !TextUtils.isEmpty(promptMsg.message)) {
            ImageView iconIv = (ImageView) findViewById(R.id.iv_prompt_icon);
            TextView txtContent = (TextView) findViewById(R.id.tv_prompt_string);

            if (!TextUtils.isEmpty(promptMsg.iconUrl)) {
                Glide.with(this).load(promptMsg.iconUrl).into(iconIv);
                iconIv.setVisibility(View.VISIBLE);
            } else {
                iconIv.setVisibility(View.GONE);
            }

            txtContent.setText(promptMsg.message);

            // The prompt temporarily takes the pay-state row's place. After
            // PROMPT_MESSAGE_SHOW_DURATION the posted runnable hides it and shows the pay-state
            // row again.
            mPromptView.setVisibility(View.VISIBLE);
            payStateView.setVisibility(View.GONE);

            UiThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPromptView.setVisibility(View.GONE);
                    payStateView.setVisibility(View.VISIBLE);
                }
            }, PROMPT_MESSAGE_SHOW_DURATION);
            PayStore.getInstance().setPayListProMsgShown(this, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android delivers results before onResume, so clearing the flag here makes the following
        // resume reload the list instead of polling. A 136 request with result 1 also offers the
        // password-free sign-failed dialog.
        if (requestCode == 136 && resultCode == 1) {
            isStartPolling = false;
            mSignBankController.showSignFaildDialog("",
                    getString(R.string.one_payment_whether_open_nopassword_pay), mChannel, true);
        } else if (requestCode == 152 && resultCode == Activity.RESULT_OK) {
            isStartPolling = false;
            // A 152 OK result offers the failure dialog only when the returned extras carry a
            // non-zero "errno".
            if (data != null && data.getExtras().getInt("errno") != 0) {
                mSignBankController.showSignFaildDialog("",
                        getString(R.string.one_payment_whether_open_nopassword_pay), mChannel, true);
            }
        } else if (requestCode == 169 && (resultCode == 0
                || resultCode == 131073 || resultCode == 131075)) {
            isStartPolling = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the poll controller here ends polling if the activity is destroyed while a poll
        // is still running.
        if (mPollController != null) {
            mPollController.onDestroy();
        }
        super.onDestroy();
        // The receiver is registered in onStart and unregistered in onStop.
    }

    /**
     * 给链接追加 fcityid 参数，已带有该参数时原样返回
     */
    private String convertUrl(String url) {
        // Example: "a?x=1" becomes "a?x=1&fcityid=<city>", "a" becomes "a?fcityid=<city>", any URL
        // that already contains "fcityid" is returned unchanged, and an empty URL returns "".
        PayCommonParamsUtil parm = PayCommonParamsUtil.getInstance();
        String newUrl = "";
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("fcityid")) {
            return url;
        } else if (url.contains("?")) {
            newUrl = url + "&fcityid=" + parm.getStartCityId();
        } else {
            newUrl = url + "?fcityid=" + parm.getStartCityId();
        }
        return newUrl;
    }

    /**
     * This does nothing here. The controller's bind callbacks and poll failures call it, so a
     * subclass can override it to react to bind results.
     */
    protected void setBindStatus(int bankChannelId, boolean bindSucess) {

    }

    /**
     * Inner class that shares the activity's state. A matching broadcast calls poll() directly,
     * which uses the polling parameters of the last sign and mChannel.
     */
    class QQSignReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String scheme = intent.getStringExtra("scheme");
                String host = intent.getStringExtra("host");

                // Both extras must be present and equal the constants exactly; any other broadcast
                // on this action is ignored.
                if (scheme != null && scheme.equals(SCHEME_DIDIPASNGER) && host != null
                        && host.equals(HOST_QQ_SIGN_BACK)) {
                    Intent returnIntent = (Intent) intent.getParcelableExtra("intent");
                    poll();
                }
            } catch (Exception ex) {
                // Any exception, including one from starting the poll, is printed and swallowed,
                // so the broadcast never crashes the activity.
                ex.printStackTrace();
            }

        }
    }
}
