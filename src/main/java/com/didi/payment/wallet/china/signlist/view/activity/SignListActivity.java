/*
 * Shows the user's signed payment methods and auto-pay switches, and sends each tap on to signing,
 * cancelling, setting a default, or an external settings page. onCreate builds the views and asks
 * the presenter for the list. The presenter answers through the View callbacks, such as
 * showContentView, showEmptyView and the loading-dialog methods. The last non-empty list received
 * is kept in signStatus, which later decides whether cancelling password-free payment first offers
 * the insurance dialog. Pages opened for a result are told apart by request code in
 * onActivityResult, and most of them reload the list when they return.
 */
package com.didi.payment.wallet.china.signlist.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.didipay.pay.DiDiPaySDK;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.didipay.web.DidipayWebActivity;
import com.didi.payment.base.utils.AreaUtil;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.base.view.PayChinaDialog;
import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.base.web.WebSignParam;
import com.didi.payment.paymethod.open.cons.Channel;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.contract.SignListContract;
import com.didi.payment.wallet.china.signlist.omega.OmegaUtils;
import com.didi.payment.wallet.china.signlist.presenter.SignListPresenter;
import com.didi.payment.wallet.china.signlist.server.bean.AutoPayInfo;
import com.didi.payment.wallet.china.signlist.server.bean.PromptInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didi.payment.wallet.china.signlist.utils.SignListDialogUtil;
import com.didi.payment.wallet.china.signlist.view.adapter.SignListAdapter;
import com.didi.payment.wallet.china.signlist.view.fragment.SignPopupFragment;
import com.didi.payment.wallet.china.signlist.view.fragment.SignTypePopupFragment;
import com.didi.payment.wallet.china.signlist.view.widget.WalletProgressDialogFragment;
import com.didi.payment.wallet.china.utils.WalletSPHelper;
import com.didi.payment.paymethod.util.UrlUtil;
import com.didi.payment.wallet.china.web.WalletWebActivityIntent;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.view.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves both as the presenter's view and as the adapter's click listener, so row taps and switch
 * changes come straight back into this class.
 */
public class SignListActivity extends FragmentActivity implements SignListContract.View, SignListAdapter.OnPayMethodClickListener {

    /**
     * Used by toAcceptInsurancePage. When that page returns, onActivityResult reloads the list
     * whatever the result code.
     */
    public static final int REQUEST_CODE_ACCOUNT_INSURANCE = 102;
    /**
     * The four request codes are distinct (100 to 103) so onActivityResult can branch on them.
     * Code 101 is shared by the pay-setting page and the DCEP setting page.
     */
    private static final int REQUEST_CODE_DIDI_PAY_CARD_MANAGER = 100;
    private static final int REQUEST_CODE_DIDI_PAY_SETTING = 101;
    private static final int REQUEST_CODE_UNSIGN_SURVEY_URL = 103;
    // 提示信息展示时长
    private static final int PROMPT_MESSAGE_SHOW_DURATION = 60 * 1000;

    /**
     * Created in onCreate before initView and loadData run, so every later callback can rely on it
     * being non-null.
     */
    private SignListContract.Presenter presenter;

    private TextView tvRetry;
    private View layoutRetry;
    /**
     * These two views sit in the same slot: showPromptInfoIfNeed hides rlInfo while the prompt is
     * shown, then swaps them back.
     */
    private View rlInfo, llPromptInfo;
    private SignListAdapter adapter;
    private RecyclerView recyclerView;

    private WalletProgressDialogFragment mProgressDialogFragment;
    /**
     * Both popups are created once in initView and reused; each show call first replaces the
     * popup's data and listener.
     */
    private SignPopupFragment mPopupFragment;
    private SignTypePopupFragment mSignTypePopupFragment;

    /**
     * Assigned only by showContentView when the list is non-empty. Until then it is null, so
     * isNeedRecommendInsurance returns false and toAcceptInsurancePage does nothing.
     */
    private SignStatus signStatus;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SignListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same as the other launch, but the caller receives a result under the given request code.
     */
    public static void launch(Activity context, int requestCode) {
        Intent intent = new Intent(context, SignListActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies when the window and content view
        // are created.
        initStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_sign_list);
        presenter = new SignListPresenter(this);
        initView();
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DIDI_PAY_CARD_MANAGER || requestCode == REQUEST_CODE_DIDI_PAY_SETTING) {
            // Only this exact result code from the card-manager or setting pages triggers a
            // reload. Any other result, including a plain back press, leaves the list as it was.
            if (resultCode == 131074) {
                // 滴滴支付页面返回成功后重新请求支付列表
                loadData();
            }
        } else if (requestCode == REQUEST_CODE_ACCOUNT_INSURANCE) {
            // Returning from the insurance page reloads the list regardless of resultCode.
            loadData();
        } else if (requestCode == REQUEST_CODE_UNSIGN_SURVEY_URL) {
            // Calls the presenter directly, which has the same effect as loadData.
            presenter.requestPayMethodList(); // 完成问卷后重新拉取签约列表
        }
    }

    private void initStatusBar() {
        setTheme(R.style.GlobalActivityTheme);
        // The status bar is given a white background with light mode turned on.
        StatusBarLightingCompat.setStatusBarBgLightning(this, true, getResources().getColor(R.color.white));
    }

    private void initView() {
        setTitleBar();

        rlInfo = findViewById(R.id.rl_info);
        rlInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rules page address carries the trip city id, read as an int from the shared
                // pay parameters.
                String url = "https://wallet-h5.example/h5views/coupon_rules.html?type=payment&showclosebar=true&fcityid="
                        + PayBaseParamUtil.getIntParam(SignListActivity.this, "trip_city_id");
                WebBrowserUtil.startInternalWebActivity(SignListActivity.this, url, "");
            }
        });
        // Outside China, the guide title is replaced with the roaming text. Inside China, the
        // layout's default text stays.
        if (!AreaUtil.isTripInChina(this)) { // 国际化
            TextView textView = findViewById(R.id.tv_default_pay_title);
            textView.setText(R.string.wallet_pay_sign_guide_title_roaming);
        }
        llPromptInfo = findViewById(R.id.ll_prompt_info);

        adapter = new SignListAdapter(this);
        adapter.setOnPayMethodClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        layoutRetry = findViewById(R.id.layout_retry);
        tvRetry = findViewById(R.id.tv_retry);
        // The retry view stays visible until showContentView receives a non-empty list, so each
        // tap simply repeats the request.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        mPopupFragment = new SignPopupFragment();
        mSignTypePopupFragment = new SignTypePopupFragment();
    }

    private void setTitleBar() {
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.wallet_pay_method_title);
        titleBar.setRightVisible(View.INVISIBLE);
        titleBar.setTitleBarLineVisible(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        // The back button only finishes this activity; no result is set.
        titleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    // 加载支付方式列表数据
    private void loadData() {
        presenter.requestPayMethodList();
    }

    @Override
    public void showLoadingDialog(String content) {
        // The single-argument form always makes the dialog cancellable.
        showLoadingDialog(content, true);
    }

    @Override
    public void showLoadingDialog(String content, boolean cancellable) {
        // Any dialog already tracked is dismissed and replaced by a new instance, so at most one
        // loading dialog is referenced at a time.
        if (mProgressDialogFragment != null) {
            mProgressDialogFragment.dismiss();
        }
        mProgressDialogFragment = new WalletProgressDialogFragment();
        mProgressDialogFragment.setIndeterminateDrawable(R.drawable.wallet_loading_progress_bar);
        mProgressDialogFragment.setContent(content, cancellable);
        // The instance was just created, so it is not added yet and show always runs.
        if (!mProgressDialogFragment.isAdded()) {
            mProgressDialogFragment.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (mProgressDialogFragment != null) {
            mProgressDialogFragment.dismiss();
        }
    }

    private void showPromptInfoIfNeed(PromptInfo promptInfo) {
        // 判断是否已经展示过了
        if (WalletSPHelper.getInstance().isPayListProMsgShown(SignListActivity.this)) {
            return;
        }
        // A null prompt or an empty message shows nothing and leaves the flag unset, so a later
        // list that carries a message can still display it.
        if (promptInfo != null && !TextUtils.isEmpty(promptInfo.message)) {
            ImageView ivPromptIcon = findViewById(R.id.iv_prompt_icon);
            TextView tvPromptString = findViewById(R.id.tv_prompt_string);
            // The icon is loaded with Glide only when a URL is present; otherwise the icon view is
            // hidden so the text stands alone.
            if (!TextUtils.isEmpty(promptInfo.iconUrl)) {
                Glide.with(this).load(promptInfo.iconUrl).into(ivPromptIcon);
                ivPromptIcon.setVisibility(View.VISIBLE);
            } else {
                ivPromptIcon.setVisibility(View.GONE);
            }
            tvPromptString.setText(promptInfo.message);
            llPromptInfo.setVisibility(View.VISIBLE);
            rlInfo.setVisibility(View.GONE);

            // After 60 * 1000 = 60000 ms, the prompt is hidden and rlInfo is shown again.
            UiThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    llPromptInfo.setVisibility(View.GONE);
                    rlInfo.setVisibility(View.VISIBLE);
                }
            }, PROMPT_MESSAGE_SHOW_DURATION);
            // The flag is saved right after the timer is posted, not when the minute ends, so
            // leaving early still counts as shown.
            WalletSPHelper.getInstance().setPayListProMsgShown(SignListActivity.this, true);
        }
    }

    @Override
    public void showContentView(SignStatus signStatus) {
        // Only a non-empty signInfoArrayList counts as content. A status holding only auto-pay
        // items goes to showEmptyView, and both the signStatus field and the adapter keep their
        // earlier data.
        if (signStatus != null && signStatus.signInfoArrayList != null && !signStatus.signInfoArrayList.isEmpty()) {
            this.signStatus = signStatus;
            layoutRetry.setVisibility(View.GONE);
            showPromptInfoIfNeed(signStatus.promptInfo);
            // The adapter receives the sign list, the auto-pay list and the insurance info
            // together in one refresh.
            adapter.refresh(signStatus.signInfoArrayList, signStatus.autoPayInfoList, signStatus.insurance);
            trackAutoPayShow(signStatus);
        } else {
            showEmptyView();
        }
    }

    private void trackAutoPayShow(SignStatus signStatus) {
        if (signStatus != null && signStatus.autoPayInfoList != null) {
            // Each auto-pay item with id "1" or "2" fires its own exposure event. Other ids are
            // skipped, and a repeated id fires again.
            for (AutoPayInfo autoPayInfo : signStatus.autoPayInfoList) {
                if (TextUtils.equals(autoPayInfo.id, "1")) {
                    OmegaUtils.event(this, "tone_p_x_wallet_payment_travelcard_sw");
                } else if (TextUtils.equals(autoPayInfo.id, "2")) {
                    OmegaUtils.event(this, "tone_p_x_wallet_payment_tehuifanli_sw");
                }
            }
        }
    }

    @Override
    public void showEmptyView() {
        // Only shows the retry layout; rows already in the adapter are left in place.
        layoutRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void switchAutoPayError(String msg) {
        // A null or empty message falls back to the network-failure string.
        String errorMsg = TextUtils.isEmpty(msg) ? getResources().getString(R.string.wallet_toast_network_failed) : msg;
        PayBaseToast.showInfo(this, errorMsg);
        // Rebinds every row so the switches are drawn again from the adapter's data after the
        // failed change.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void startWebActivity(String url) {
        // An empty URL is ignored. Otherwise the page returns under
        // REQUEST_CODE_UNSIGN_SURVEY_URL, which triggers a fresh list request.
        if (!TextUtils.isEmpty(url)) {
            WalletWebActivityIntent activityIntent = new WalletWebActivityIntent();
            activityIntent.setWebUrl(url);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(activityIntent, REQUEST_CODE_UNSIGN_SURVEY_URL);
        }
    }

    @Override
    public void onPayMethodClick(final SignInfo info) {
        // Status 0 leads to signing; every other status opens the action popup built by
        // showPopupDialog.
        if (info.signStatus == 0) {
            // Channels 133 and 134 that carry withholdTypeOptions first let the user pick a type.
            // For example, channel 134 with options opens the type popup, while channel 134 with
            // null options signs at once.
            if ((info.channelId != 134 && info.channelId != 133) || info.withholdTypeOptions == null) {
                sign(info);
                // A credit-card channel signed from here fires two events: this one and the one
                // inside sign.
                if (Channel.isCreditCardChannel(info.channelId)) {
                    OmegaUtils.event(this, "fin_wallet_payment_set_pasfree_forecard_ck");
                }
            } else {
                // Normally already set by initView; this check only rebuilds the popup if the
                // field is null.
                if (mSignTypePopupFragment == null) {
                    mSignTypePopupFragment = new SignTypePopupFragment();
                }
                mSignTypePopupFragment.setData(info, new SignTypePopupFragment.OnTypeClickListener() {
                    @Override
                    public void onTypeClick(SignInfo typeInfo) {
                        mSignTypePopupFragment.dismiss();
                        // The SignInfo handed back by the type popup is what gets signed, not the
                        // row's original info.
                        sign(typeInfo);
                    }
                });
                mSignTypePopupFragment.show(getSupportFragmentManager(), "popup");
            }
        } else {
            showPopupDialog(info);
        }
    }

    @Override
    public void onUpGradeClick(SignInfo info) {
        // Upgrading reuses the normal sign path, including its credit-card event.
        sign(info);
    }

    @Override
    public void onSwitchClick(AutoPayInfo info, boolean checked) {
        // The tracking event fires right after the request is made, before its outcome is known; a
        // failure is reported later through switchAutoPayError.
        presenter.switchAutoPay(info, checked);
        trackAutoPayClick(info, checked);
    }

    private void trackAutoPayClick(AutoPayInfo info, boolean isOpen) {
        if (info != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            // The open state is sent as 1 or 0.
            params.put("open", isOpen ? 1 : 0);
            if (TextUtils.equals(info.id, "1")) {
                OmegaUtils.event(this, "tone_p_x_wallet_payment_travelcard_ck", params);
            } else if (TextUtils.equals(info.id, "2")) {
                OmegaUtils.event(this, "tone_p_x_wallet_payment_tehuifanli_ck", params);
            }
        }
    }

    private void sign(SignInfo info) {
        presenter.sign(info);
        if (Channel.isCreditCardChannel(info.channelId)) {
            OmegaUtils.event(this, "pas_creditcard_open_ck");
        }
    }

    private void showPopupDialog(final SignInfo info) {
        // Items depend on status and channel. For example, status 1, defaultFlag 0 and channel 169
        // give PRIORITY_PAY, DIDI_PAY_SETTING, MANAGER_BANK_CARD and CLOSE_NO_PASSWORD. Status 4
        // gives OPEN_NO_PASSWORD and UNLINK_BANK_CARD. Any other status leaves the list empty, but
        // the popup is still shown.
        ArrayList<SignPopupFragment.ContentItem> itemList = new ArrayList<>();
        if (info.signStatus == 1) {
            if (info.defaultFlag == 0) {
                itemList.add(SignPopupFragment.ContentItem.PRIORITY_PAY);
            }
            if (info.channelId == 169) {
                itemList.add(SignPopupFragment.ContentItem.DIDI_PAY_SETTING);
                itemList.add(SignPopupFragment.ContentItem.MANAGER_BANK_CARD);
            }
            if (info.channelId == 426) {
                itemList.add(SignPopupFragment.ContentItem.DCEP_PAY_SETTING);
            }
            // Channel 405 gets the service wording of the close item; the click handler treats
            // both close items the same way.
            if (info.channelId == 405) {
                itemList.add(SignPopupFragment.ContentItem.CLOSE_NO_PASSWORD_SERVICE);
            } else {
                itemList.add(SignPopupFragment.ContentItem.CLOSE_NO_PASSWORD);
            }
        } else if (info.signStatus == 4) {
            itemList.add(SignPopupFragment.ContentItem.OPEN_NO_PASSWORD);
            itemList.add(SignPopupFragment.ContentItem.UNLINK_BANK_CARD);
        }
        // This event fires when the popup opens, before the user picks anything.
        if (Channel.isCreditCardChannel(info.channelId)) {
            OmegaUtils.event(this, "pas_creditcard_suc_ck");
        }
        mPopupFragment.setContentItems(itemList, new SignPopupFragment.OnItemClickListener() {
            @Override
            public void onItemClick(int itemType) {
                // The popup is dismissed first, then the clicked tag is matched against each
                // ContentItem's tag.
                mPopupFragment.dismiss();
                if (itemType == SignPopupFragment.ContentItem.PRIORITY_PAY.getTag()) {
                    presenter.setDefaultPay(info.channelId, info.signScene);
                } else if (itemType == SignPopupFragment.ContentItem.OPEN_NO_PASSWORD.getTag()) {
                    // Reopening password-free payment calls the presenter's sign with the extra
                    // argument 2.
                    presenter.sign(info, 2);
                } else if (itemType == SignPopupFragment.ContentItem.CLOSE_NO_PASSWORD.getTag()
                        || itemType == SignPopupFragment.ContentItem.CLOSE_NO_PASSWORD_SERVICE.getTag()) {
                    // The decision uses the insurance info from the last loaded list, not fresh
                    // data.
                    boolean needRecommend = isNeedRecommendInsurance();
                    if (needRecommend) { // 关闭免密-滴滴保账户保险推荐
                        showInsuranceDialog(info.channelId, 1, info.signScene);
                    } else { // 关闭免密协议
                        if (info.channelId == 169) { // 滴滴支付关闭免密前先打开挽留页
                            // For channel 169, no confirm dialog is shown: the pay SDK opens a
                            // retention page with the stored token, and the list reloads only when
                            // the SDK reports success.
                            DiDiPaySDK.openPageByUrl(SignListActivity.this, "https://cashier.example/checkstand/index.html#/agreementPay/retain?resource=noCheck", PayBaseParamUtil.getStringParam(SignListActivity.this, "token"), null, (ddpSdkCode, message, extraInfo) -> {
                                if (ddpSdkCode == DDPSDKCode.DDPSDKCodeSuccess) {
                                    // 成功后刷新列表
                                    loadData();
                                }
                            });
                        } else {
                            // Every other channel asks for confirmation, with cancel type 1.
                            showCancelSignConfirmDialog(info.channelId, 1, info.signScene, info.title);
                        }
                    }
                } else if (itemType == SignPopupFragment.ContentItem.UNLINK_BANK_CARD.getTag()) {
                    // 解绑提示弹窗
                    showCancelSignConfirmDialog(info.channelId, 2, info.signScene, info.title);
                } else if (itemType == SignPopupFragment.ContentItem.DIDI_PAY_SETTING.getTag()) {
                    toDidiPaySetting();
                } else if (itemType == SignPopupFragment.ContentItem.MANAGER_BANK_CARD.getTag()) {
                    toDidiPayCardManager();
                } else if (itemType == SignPopupFragment.ContentItem.DCEP_PAY_SETTING.getTag()) {
                    toDcepPaySetting(info.outPartnerID, info.planId);
                }
            }
        });
        mPopupFragment.show(getSupportFragmentManager(), "popup");
    }

    /**
     * The title prefix is chosen by channel and cancel type, then the row title is appended. For
     * example, channel 136 with type 2 gives the cancel-bind text followed by the title. An
     * unlisted channel, or 136 with a type other than 1 or 2, leaves an empty prefix, so only the
     * title shows.
     */
    private void showCancelSignConfirmDialog(int channelId, final int cancelSignType, final String signScene, String title) {
        String resultTitle = "";
        switch (channelId) {
            case 133:
            case 134:
            case 144:
            case 161:
            case 194:
            case 405:
            case 426:
                resultTitle = getString(R.string.wallet_dialog_confirm_cancel_sign);
                break;
            case 169:
                resultTitle = getString(R.string.wallet_dialog_confirm_cancel_sign);
                break;
            case 136:
                if (cancelSignType == 1) {
                    resultTitle = getString(R.string.wallet_dialog_confirm_cancel_sign);
                } else if (cancelSignType == 2) {
                    resultTitle = getString(R.string.wallet_dialog_confirm_cancel_bind);
                }
                break;
            case 150:
            case 162:
            case 192:
                resultTitle = getString(R.string.wallet_dialog_confirm_cancel_bind);
                break;
        }
        resultTitle = resultTitle + title;

        SignListDialogUtil.showCancelSignDialog(this, resultTitle, getString(R.string.wallet_dialog_cancel_sign_subtitle), new PayChinaDialog.OkCallback() {
            @Override
            public void onOk() {
                // The presenter is asked to cancel only when the user confirms with OK.
                cancelSign(channelId, cancelSignType, signScene);
            }
        });
    }

    // 滴滴保账户保险推荐弹窗
    private void showInsuranceDialog(int channelId, int cancelSignType, String signScene) {
        // Both buttons move the flow on: OK opens the insurance page, while cancel still cancels
        // password-free payment with the same arguments.
        SignListDialogUtil.showInsuranceDialog(this, new PayChinaDialog.Callback() {
            @Override
            public void onOk() {
                // 前往同意保单
                toAcceptInsurancePage();
                OmegaUtils.event(SignListActivity.this, "tone_p_x_wallet_payment_payment_pop_guide_ck");
            }

            @Override
            public void onCancel() {
                // 接口关闭免密
                cancelSign(channelId, cancelSignType, signScene);
                OmegaUtils.event(SignListActivity.this, "tone_p_x_wallet_payment_payment_pop_not_ck");
            }
        });
    }

    private boolean isNeedRecommendInsurance() {
        // The recommendation is shown only when insurance info exists, isShow is 1 and check is 0.
        return signStatus != null && signStatus.insurance != null && signStatus.insurance.isShow == 1 && signStatus.insurance.check == 0;
    }

    private void cancelSign(int channelId, int cancelSignType, String signScene) {
        // Credit-card channels also fire the unbind-confirm event once the cancel request has been
        // made.
        presenter.cancelSign(channelId, cancelSignType, signScene);
        if (Channel.isCreditCardChannel(channelId)) {
            OmegaUtils.event(SignListActivity.this, "pas_creditcard_unbindconfirm_ck");
        }
    }

    private void toDidiPayCardManager() {
        HashMap<String, String> params = new HashMap<>();
        // The channelId query value is a fixed constant added to the page address.
        params.put("channelId", "2914100114082973");
        DidipayWebParams toDidiPayParams = new DidipayWebParams();
        toDidiPayParams.pageType = PageType.MANAGECARD;
        toDidiPayParams.url = UrlUtil.appendUrl("https://cashier.example/checkstand/index.html#/cardManage/list", params);
        // The pay page receives the token from the shared pay parameters as its ticket.
        toDidiPayParams.ticket = PayBaseParamUtil.getStringParam(SignListActivity.this, "token");
        Intent intent = new Intent(this, DidipayWebActivity.class);
        intent.putExtra("didipay_extra_key_model", toDidiPayParams);
        // The result comes back under code 100, and only the success result code reloads the list.
        startActivityForResult(intent, REQUEST_CODE_DIDI_PAY_CARD_MANAGER);
    }

    // 滴滴企业版授权查看
    private void toDidiPaySetting() {
        HashMap<String, String> params = new HashMap<>();
        params.put("channelId", "2914100114082973");
        DidipayWebParams toDidiPayParams = new DidipayWebParams();
        toDidiPayParams.pageType = PageType.PAYORDERSETTING;
        // Built like the card-manager page, but with the order-setting page type and address,
        // returning under code 101.
        toDidiPayParams.url = UrlUtil.appendUrl("https://cashier.example/checkstand/index.html#/paySetting?source=didichuxing", params);
        toDidiPayParams.ticket = PayBaseParamUtil.getStringParam(SignListActivity.this, "token");
        Intent intent = new Intent(this, DidipayWebActivity.class);
        intent.putExtra("didipay_extra_key_model", toDidiPayParams);
        startActivityForResult(intent, REQUEST_CODE_DIDI_PAY_SETTING);
    }

    // 数字人民币授权查看
    private void toDcepPaySetting(String merchantId, String planId) {
        HashMap<String, String> params = new HashMap<>();
        DidipayWebParams toDidiPayParams = new DidipayWebParams();
        toDidiPayParams.pageType = PageType.PAYORDERSETTING;
        // A null merchant id or plan id is left out of the query instead of being sent empty.
        if (merchantId != null) {
            params.put("merchantId", merchantId);
        }
        if (planId != null) {
            params.put("planId", planId);
        }
        toDidiPayParams.url = UrlUtil.appendUrl("https://cashier.example/checkstand/index.html#/paySetting/noCheckDCEP", params);
        toDidiPayParams.ticket = PayBaseParamUtil.getStringParam(SignListActivity.this, "token");
        Intent intent = new Intent(this, DidipayWebActivity.class);
        intent.putExtra("didipay_extra_key_model", toDidiPayParams);
        // Shares code 101 with the pay-setting page, so the same success-only reload rule applies.
        startActivityForResult(intent, REQUEST_CODE_DIDI_PAY_SETTING);
    }

    /**
     * 前往同意保单页面
     */
    private void toAcceptInsurancePage() {
        // Does nothing when no list has loaded yet or the list carries no insurance info.
        if (signStatus != null && signStatus.insurance != null) {
            WebSignParam param = new WebSignParam();
            param.activity = this;
            param.url = signStatus.insurance.textUrl;
            // Code 102 makes onActivityResult reload the list whatever the page returns.
            param.requestCode = REQUEST_CODE_ACCOUNT_INSURANCE;
            WebBrowserUtil.startZftWebActivity(param);
        }
    }

    @Override
    public FragmentActivity getActivity() {
        // Gives the presenter the activity it needs for fragment and activity-level calls.
        return this;
    }

    @Override
    public Context getContext() {
        // The same instance is returned as the Context.
        return this;
    }
}
