/*
 * Runs the main checkout screen. onCreate builds the main view, registers this presenter as its
 * callback, prepares the password-verification HTTP client and requests pay info; each pay-info
 * response then redraws the view and may go on to card binding, the card list or payment. User
 * actions arrive through the MainViewCallback methods and child-screen results through
 * onActivityResult, and most of them end in a new pay-info request built from the current
 * selections. Payment sets a query listener and then calls prepay, so success, query failure and
 * prepay errors come back as error states whose buttons retry, switch card, re-enter the password
 * or close. The shared state is the last pay info, the cached pay token and a few one-shot flags
 * that the next pay-info response acts on.
 */
package com.didi.didipay.pay.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.didi.didipay.DidipayFaceSDK;
import com.didi.didipay.R;
import com.didi.didipay.pay.DidipayAPI;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.DidipayQueryManager;
import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.constant.DidipayErrorCodeUtils;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.listenter.MainViewCallback;
import com.didi.didipay.pay.model.AgreementDiscountInfo;
import com.didi.didipay.pay.model.DidipayCardInfo;
import com.didi.didipay.pay.model.DidipayCardItem;
import com.didi.didipay.pay.model.DidipayCouponInfo;
import com.didi.didipay.pay.model.DidipayDiscount;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKCommonPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.didipay.pay.net.DidipayHttpManager;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didi.didipay.pay.net.response.DidipayPayInfoResponse;
import com.didi.didipay.pay.net.response.DidipayQueryInfoResponse;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.presenter.IPresenter;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayFaceUtil;
import com.didi.didipay.pay.util.DidipayLog;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.UrlUtils;
import com.didi.didipay.pay.view.DidipayMainView;
import com.didi.didipay.pay.view.IPayMainView;
import com.didi.didipay.pay.view.dialog.DidipayDialog;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter extends IPresenter<IPayMainView> implements MainViewCallback {

    /**
     * Request codes passed to onNewPresenter for child screens. onActivityResult switches on
     * these, together with the literal 4355 used for the bind-card H5 page.
     */
    public static final int REQUEST_CODE_CARDLIST = 0x1101;

    public static final int REQUEST_CODE_PSD = 0x1102;

    public static final int REQUEST_CODE_COUPON = 0x1104;

    public static final int REQUEST_CODE_RESULT = 0x1105;

    /**
     * Result codes set on the hosting activity before it finishes: onClose sets the cancel code
     * and onPayComplete sets the success code.
     */
    public static final int RESULT_CODE_CANCEL = 0x1201;

    public static final int RESULT_CODE_PAYFAIL = 0x1202;

    public static final int RESULT_CODE_PAYSUCCESS = 0x1203;

    /**
     * Created in onCreate and also installed as the presenter's view through setView, so mMainView
     * and mView refer to the same object.
     */
    private IPayMainView mMainView;

    /**
     * Password token taken from the password page, the bind-card flows or the card list. When pay
     * info needs a password and this is empty, checkPayStatus opens the password page instead of
     * paying. Error code 800 resets it to an empty string.
     */
    private String mPayToken;

    /**
     * The latest pay info, replaced on every response, including failed ones. Card, balance and
     * coupon changes are written into it before each re-request so that getSelectedDetail
     * serializes them.
     */
    private DidipayGetPayInfo mPayInfo;

    /**
     * Kept so that updateCouponPage can forward later coupon info to the open coupon screen. It
     * stays null until gotoCouponPage runs.
     */
    private CouponPresenter mCouponPresenter;

    /**
     * Fetched from DidipayTask in onCreate and cleared in onDestroy. Each use checks it for null.
     */
    private DidipayTask.CallBack mDidipayCallBack;

    /**
     * The context cast to Activity. It is set to null in onDestroy, and onPayComplete checks for
     * that before finishing.
     */
    private Activity mActivity;

    /**
     * One-shot flag. After a bind-card or open-account flow succeeds, the next successful pay-info
     * response starts payment, but only when there is no available coupon and no balance. It is
     * cleared once used and whenever the coupon page opens.
     */
    private boolean isAutoPay = false;

    /**
     * One-shot flag. The next successful pay-info response opens the card list and clears it,
     * unless the empty-payment check sends the user to bind a card first.
     */
    private boolean isAutoCardList = false;

    /**
     * Passed to the view's update. It is set when the coupon page returns a discount whose
     * unique_id is null.
     */
    private boolean notUseCoupon = false;

    /**
     * While true, a selected coupon is left out of getSelectedDetail unless addCoupon forces it
     * in. Picking a card sets it, and returning from the coupon page resets it.
     */
    private boolean notUseCouponForSelectDetail = false;

    @Override
    public void onCreate() {
        // The view and activity exist only when a context is available. Everything below
        // dereferences mMainView.
        if (getContext() != null) {
            mMainView = new DidipayMainView(getContext());
            mActivity = (Activity) getContext();
        }
        // The listener is registered before setView so that callbacks from the view reach this
        // presenter.
        mMainView.addListener(this);
        setView(mMainView);

        // The callback is cached here because onDestroy later clears the one held by DidipayTask.
        mDidipayCallBack = DidipayTask.getInstance().getPayListener();
        initHttp();
        // The first request sends an empty selection string and no token, because nothing has been
        // selected yet.
        getPayInfo(false, null);
    }

    @Override
    public void gotoCardListPage() {
        gotoCardlist();
    }

    @Override
    public void gotoCouponPage(DidipayCouponInfo info) {
        // Opening the coupon page cancels any pending auto pay and hides the loading that
        // getCouponInfo showed. The coupon presenter receives the selection with the coupon forced
        // in.
        isAutoPay = false;
        mMainView.dismissLoading();
        mCouponPresenter = new CouponPresenter(getSelectedDetail(true));
        onNewPresenter(mCouponPresenter, REQUEST_CODE_COUPON, info);
    }

    @Override
    public void updateCouponPage(DidipayCouponInfo info) {
        // Requires gotoCouponPage to have run first, because mCouponPresenter is null until then.
        mCouponPresenter.updateCouponPage(info);
    }

    @Override
    public void doPay() {
        // The checks run in a fixed order. First, no usable payment binds a card, and here cards
        // that need signing count as unusable. Next, user status 2 or 3 prompts opening an
        // account. Next, having no displayed or selected card that is free of signing opens the
        // card list. Otherwise checkPayStatus chooses between the password page and paying
        // directly. isPayAvailable walks bank_card_list without a null check, and the first check
        // has already ruled out a null or empty list.
        if (isPaymentEmpty(true)) {
            goBindCard();
        } else if (needOpenAccount()) {
            showOpenAccount();
        } else if (!isPayAvailable()) {
            gotoCardlist();
        } else {
            checkPayStatus();
        }
    }

    @Override
    public void getCouponInfo() {
        mMainView.showLoading();
        // The selection is sent with the coupon forced in (addCoupon true), even if a card choice
        // had excluded it. gotoCouponPage dismisses the loading shown above.
        DidipayHttpManager.getInstance().getCouponInfo("didipay_event_get_coupon_info_main_view", getSelectedDetail(true), 1);
    }

    @Override
    public void updateChangeInfo(String selected) {
        // The change is ignored when there is no balance block to record it on.
        if (mPayInfo == null || mPayInfo.balance_info == null) {
            return;
        }
        // getSelectedDetail serializes balance_info.selected as "1" or "0", so storing the choice
        // here before the refresh sends it to the server.
        mPayInfo.balance_info.selected = selected;
        refreshPayInfo(true, null);
    }

    @Override
    public void openProtocolPage(String url) {
        // An empty URL is ignored. The page opens with request code -1, so onActivityResult
        // handles no result for it.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        gotoH5Activity((Activity) getContext(), url, -1);
    }

    @Override
    public void onClose() {
        // The cancel result is set before finish so that the caller sees it. The SDK callback is
        // notified afterwards.
        mActivity.setResult(RESULT_CODE_CANCEL);
        mActivity.finish();
        callBackOnCancel();
    }

    public void callBackOnCancel() {
        if (mDidipayCallBack != null) {
            mDidipayCallBack.onCancel();
        }
    }

    @Override
    public void onDestroy() {
        // The callback is cleared both locally and in DidipayTask, so later events reach neither.
        mDidipayCallBack = null;
        DidipayTask.getInstance().clearCallback();
        mActivity = null;
    }

    public void onPayComplete() {
        // After onDestroy the activity is null, so finishing is skipped. The success callback is
        // likewise skipped once it has been cleared.
        if (mActivity != null) {
            mActivity.setResult(RESULT_CODE_PAYSUCCESS);
            mActivity.finish();
        }
        if (mDidipayCallBack != null) {
            mDidipayCallBack.onSuccess();
        }
    }

    public void onPayInfoEvent(DidipayPayInfoResponse response) {
        // mPayInfo is overwritten before success is checked, so a failed response replaces the
        // previous pay info as well.
        mPayInfo = response.payInfo;
        if (response.isSuccess()) {
            // mPayInfo 或 extra_info 为空时，使用空的 AgreementDiscountInfo
            DidipayCache.getInstance().setAgreementDiscountInfo((mPayInfo != null && mPayInfo.extra_info != null) ? mPayInfo.extra_info.getAgreementDiscountInfo() : new AgreementDiscountInfo());
            // The default-credit value is cached here. The bind-card URL built after a prepay
            // error adds credit_default_checked=1 whenever this value is non-empty.
            if (mPayInfo != null && mPayInfo.extra_info != null) {
                DidipayCache.getInstance().setDefaultSelectCredit(mPayInfo.extra_info.default_select_credit);
            }
            mMainView.update(response.payInfo, notUseCoupon);
            // Here cards that need signing still count as usable (hasSign false), and a named
            // balance also prevents binding a card. The branches are exclusive. For example, with
            // both isAutoCardList and isAutoPay set, only the card list opens and isAutoPay stays
            // set for the next response.
            if (isPaymentEmpty(false) && !hasBalance()) {//支付方式为空 跳转绑卡
                goBindCard();
            } else if (isAutoCardList) {
                gotoCardlist();
                isAutoCardList = false;
            } else if (isAutoPay && !containCoupons() && !hasBalance()) {
                checkPayStatus();
                // Cleared after starting so later pay info refreshes do not start payment again.
                isAutoPay = false;
            }
        } else {
            // The error state's retry requests pay info again using the current selections.
            showErrorNormal(response.error_msg);
        }
    }

    private void showFaceAuthError(String errMsg, String buttonMsg, boolean facePay, int errCode) {
        // Shows a single-button error (hideCancel true) labelled with buttonMsg. Confirm starts
        // face auth with the same facePay flag, and cancel closes the page.
        mMainView.showError(getErrorConfig(errCode, errMsg, "", "", true, buttonMsg),
                new DidipayErrorStateView.ClickListener() {
                    @Override
                    public void onConfirm() {
                        goToFaceAuth(facePay);
                    }

                    @Override
                    public void onCancel() {
                        onClose();
                    }
                });
    }

    private void showErrorNormal(String errorMsg) {
        // Code 0 gives the default retry label. Retry re-requests pay info using the current
        // selections.
        mMainView.showError(getErrorConfig(0, errorMsg, "", ""),
                new DidipayErrorStateView.ClickListener() {
                    @Override
                    public void onConfirm() {
                        getPayInfo(true, null);
                    }

                    @Override
                    public void onCancel() {
                        onClose();
                    }
                });
    }

    /**
     * Overload used by prepay errors, which pass their own code-dependent listener.
     */
    private void showErrorNormal(int code, String errorMsg, String bankName, String bankPhone,
                                 DidipayErrorStateView.ClickListener clickListener) {
        mMainView.showError(getErrorConfig(code, errorMsg, bankName, bankPhone), clickListener);
    }

    private void goToFaceAuth(final boolean facePay) {
        // Loading stays visible until the face SDK reports back through one of the callbacks
        // below.
        mView.showLoading();
        DidipayFaceUtil.goToFaceAuth(getContext(), null, new DidipayFaceSDK.IFaceCallback2() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccessWithResult(Map<String, String> map) {
                mView.hideLoading(false);
                // Only the facePay case (error code 917) continues straight into payment, passing
                // the SDK's session_id. The session id is null when the result map is empty.
                // Otherwise only the loading is hidden.
                if (facePay) {
                    String sessionId = null;
                    if (!CollectionUtil.isEmpty(map)) {
                        sessionId = map.get("session_id");
                    }
                    startPay(sessionId);
                }
            }

            @Override
            public void onFail(int code, String message) {
                // Failure hides the loading and shows a retry toast. Nothing is retried
                // automatically.
                mView.hideLoading(true);
                Toast.makeText(getContext(), getContext().getString(R.string.didipay_face_auth_fault_retry), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean containCoupons() {
        // True only when pay info carries a discount that reports itself as available.
        return (mPayInfo != null && mPayInfo.discount != null && mPayInfo.discount.isAvaiable());
    }

    /**
     * Both this and refreshPayInfo send the same request; this one shows the full loading state.
     * With isSelected false, an empty selection string is sent instead of the current selections.
     */
    private void getPayInfo(boolean isSelected, String payToken) {
        mMainView.showLoading();
        if (isSelected) {
            DidipayHttpManager.getInstance().getPayInfo(getSelectedDetail(), payToken);
        } else {
            DidipayHttpManager.getInstance().getPayInfo("", payToken);
        }
    }

    private void refreshPayInfo(boolean isSelected, String payToken) {
        // Same request as getPayInfo, but with the refresh animation instead of the full loading.
        mMainView.showRefreshing();//显示刷新动画
        if (isSelected) {
            DidipayHttpManager.getInstance().getPayInfo(getSelectedDetail(), payToken);
        } else {
            DidipayHttpManager.getInstance().getPayInfo("", payToken);
        }
    }

    private void refreshCurSelectedCard(DidipayCardItem item) {
        // Applies only to card or money items and to a non-empty list. item.card_id is compared
        // with equals, so it must be non-null.
        if (item != null && mPayInfo != null
                && (item.isCard() || item.isMoney())
                && (mPayInfo.bank_card_list != null && mPayInfo.bank_card_list.size() > 0)) {
            // Selects the matching card_id and unselects every other entry. For example, choosing
            // B in [A, B, C] leaves A "0", B "1", C "0". Balance entries in the list are also set
            // to "0" unless they match.
            for (DidipayCardInfo DidipayCardInfo : mPayInfo.bank_card_list) {
                if (item.card_id.equals(DidipayCardInfo.card_id)) {
                    DidipayCardInfo.selected = "1";
                } else {
                    DidipayCardInfo.selected = "0";
                }
            }
        }
    }

    /**
     * 获取当前选中的支付方式列表（包括余额）
     */
    private String getSelectedDetail() {
        // Default used by pay-info requests: balance included, and a coupon excluded while
        // notUseCouponForSelectDetail is set.
        return getSelectedDetail(true, false);
    }

    /**
     * 获取当前选中的支付方式列表（包括余额）
     *
     * @param addCoupon 是否在不使用优惠券时仍然加入已选中的优惠券
     * @return 列表的 JSON 字符串，列表为空时返回 null
     */
    private String getSelectedDetail(boolean addCoupon) {
        return getSelectedDetail(true, addCoupon);
    }

    /**
     * 获取当前选中的支付方式列表
     *
     * @param addBalance 是否需要包括余额
     * @param addCoupon  是否在不使用优惠券时仍然加入已选中的优惠券
     * @return 列表的 JSON 字符串，列表为空时返回 null
     */
    private String getSelectedDetail(boolean addBalance, boolean addCoupon) {
        // Builds the array in three parts: selected list entries, then the coupon, then the
        // balance. For example, with card c1 selected, coupon u9 selected and not excluded, and a
        // displayed but unselected balance, the result is [{detail_type, card_id:c1},
        // {detail_type:2, unique_id:u9}, {detail_type:1, selected:0}].
        JSONArray jsonArray = new JSONArray();
        if (mPayInfo != null && mPayInfo.bank_card_list != null) {
            try {
                for (DidipayCardInfo info : mPayInfo.bank_card_list) {
                    // List entries of detail_type "1" are skipped because the balance entry of
                    // that type is added below from balance_info.
                    if (info.isSelected() && !"1".equals(info.detail_type)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("detail_type", info.detail_type);
                        jsonObject.put("card_id", info.card_id);
                        jsonArray.put(jsonObject);
                    }
                }

                boolean isCouponSelected = mPayInfo.discount != null && mPayInfo.discount.isSelected();
                boolean isNeedLoadCoupon = false;
                // The coupon is added when it is selected and either not excluded or forced in by
                // addCoupon. A selected but excluded coupon is dropped only when addCoupon is
                // false.
                if (isCouponSelected && (!notUseCouponForSelectDetail || addCoupon)) {
                    isNeedLoadCoupon = true;
                }

                if (isNeedLoadCoupon) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("detail_type", "2");
                    // A missing or empty unique_id is sent as an empty string.
                    jsonObject.put("unique_id", TextUtils.isEmpty(mPayInfo.discount.unique_id) ? "" : mPayInfo.discount.unique_id);
                    jsonArray.put(jsonObject);
                }

                if (addBalance && mPayInfo.balance_info != null && mPayInfo.balance_info.isDisplay()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("detail_type", "1");
                    jsonObject.put("selected", mPayInfo.balance_info.isSelected() ? "1" : "0");
                    jsonArray.put(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns null instead of "[]" when nothing was added, including when pay info or its card
        // list is null.
        return jsonArray.length() == 0 ? null : jsonArray.toString();
    }

    private void gotoCardlist() {//跳转list
        CardListPresenter cardListPresenter = new CardListPresenter();
        // The card list receives the current pay info. Its result is handled under
        // REQUEST_CODE_CARDLIST.
        onNewPresenter(cardListPresenter, REQUEST_CODE_CARDLIST, mPayInfo);
    }

    private void checkPayStatus() {// 两种状态 没有token去输入密码 有token直接支付
        // The token is consulted only when pay info requires a password. mPayInfo must be non-null
        // here.
        if (mPayInfo.isNeedPsd() && TextUtils.isEmpty(mPayToken)) {
            goToPassword();
        } else {
            startPay(null);
        }
    }

    private void goToPassword() {
        // The password screen receives pay info, and its result codes (12290 to 12293) are handled
        // in onActivityResult.
        PayPwdPresenter pwdPresenter = new PayPwdPresenter();
        onNewPresenter(pwdPresenter, REQUEST_CODE_PSD, mPayInfo);
        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);
    }

    private void showOpenAccount() {
        // Confirming launches the BINDCARD page, with prepay_id put into the map returned by
        // getExtInfo. Whatever the outcome, completion refreshes pay info using the selections. It
        // arms auto pay only on success.
        android.view.View.OnClickListener cancelListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DidipayDialog.dismiss();
            }
        };
        android.view.View.OnClickListener confirmListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DDPSDKCommonPageParams pageParams = new DDPSDKCommonPageParams(PageType.BINDCARD);
                pageParams.extInfo = DidipayHttpManager.getInstance().getExtInfo();
                String cacheBizId = DidipayTask.getInstance().getPayParams() == null ? null : DidipayTask.getInstance().getPayParams().prepay_id;
                pageParams.extInfo.put("prepay_id", cacheBizId);
                DidipayPageSDK.bindCardWithParams(mActivity, pageParams, new DidipayPageSDK.CompletionCallBack() {
                    @Override
                    public void onComplete(DDPSDKCode code, String extraData, Map mapData) {
                        isAutoPay = (code == DDPSDKCode.DDPSDKCodeSuccess);
                        refreshPayInfo(true, null);
                    }
                });
                DidipayDialog.dismiss();
            }
        };
        DidipayDialog.showCommonDialog(mActivity, "为了您的账户安全, 请进行身份验证",
                "取消", "立刻去认证", cancelListener, confirmListener);
    }

    private void goBindCard() {//重新绑卡，绑定新卡
        // Stops with a log when pay info has no bind-card URL. Otherwise it adds the channel id
        // and prepay_id and opens the H5 page under request code 4355, whose result arrives in
        // onActivityResult.
        String prepayId = null;
        String url = getBindCardURL();
        if (TextUtils.isEmpty(url)) {
            DidipayLog.e("checkPayStatus mPayInfo err!");
            return;
        }
        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);
        String cacheBizId = DidipayTask.getInstance().getPayParams() == null ? null : DidipayTask.getInstance().getPayParams().prepay_id;
        prepayId = cacheBizId;
        url = UrlUtils.urlAddChannelId(url);
        url = DidipayUrlUtils.appendParam(url, "prepay_id", prepayId);
        gotoH5Activity((Activity) getContext(), url, 4355);
    }

    private void startPay(final String faceSessionId) {
        DidipayLog.d("startPay: ");
        mMainView.showLoading();//显示进度条
        // The listener is replaced on every startPay call and is set before prepay, so the results
        // of this attempt reach it.
        DidipayQueryManager.getInstance().setQueryListener(new DidipayQueryManager.DidipayQueryListener() {

            @Override
            public void onQuerySuccess(DidipayBaseResponse response) {
                // The cast relies on the query manager delivering a DidipayResultInfoResponse to
                // onQuerySuccess.
                DidipayResultInfoResponse resultInfoResponse = (DidipayResultInfoResponse) response;
                if (resultInfoResponse.getResultInfo() == null) {
                    // A response without result info is shown as a query error with code 0, so its
                    // retry restarts polling.
                    showPayError(0, mActivity.getResources().getString(R.string.didipay_query_error), "", "");
                } else {
                    mMainView.showSuccess(resultInfoResponse);
                    // 查询成功 打点
                    HashMap<String, String> paramsMap = new HashMap<>();
                    // Polling metrics are added only while a query loop is running, and the loop
                    // is cleared afterwards. For example, 3 polls started 4200 ms ago give
                    // polling_sus_num "3" and polling_sus_time "4200".
                    if (DidipayQueryManager.isQueryRunning()) {
                        paramsMap.put("polling_sus_num", "" + DidipayQueryManager.getCount());
                        paramsMap.put("polling_sus_time", "" + (System.currentTimeMillis() - DidipayQueryManager.getStartTime()));
                        DidipayQueryManager.clear();
                    }
                    OmegaUtils.trackEvent("fin_pay_paysuc_sw", OmegaUtils.getOmegaAttrs(paramsMap));
                }
            }

            @Override
            public void onQueryEnd(int code, String result) {
                String errorMsg = getContext().getResources().getString(R.string.didipay_query_error);
                // Gson returns null for null input, which keeps the default message and empty bank
                // details. A non-empty server error_msg replaces the default.
                DidipayQueryInfoResponse queryResponse = new Gson().fromJson(result, DidipayQueryInfoResponse.class);
                String bankName = "";
                String bankPhone = "";
                if (queryResponse != null) {
                    errorMsg = TextUtils.isEmpty(queryResponse.error_msg) ? errorMsg : queryResponse.error_msg;
                    Map<String, Object> dataMap = queryResponse.getData();
                    if (dataMap != null) {
                        // Bank name and phone come from the response's data map and are cast to
                        // String. They stay empty when the keys are missing.
                        bankName = dataMap.containsKey("bank_name") ? (String) dataMap.get("bank_name") : "";
                        bankPhone = dataMap.containsKey("bank_phone") ? (String) dataMap.get("bank_phone") : "";
                    }
                }
                showPayError(code, errorMsg, bankName, bankPhone);
            }

            @Override
            public void onPrepayError(final int code, String result) {
                // Later sources win: the message from data.error_msg is replaced by a top-level
                // error_msg when both exist. If parsing fails, the values collected so far are
                // kept.
                String errorMsg = "未知异常";
                String bankName = "";
                String bankPhone = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("data")) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        if (jsonData.has("error_msg")) {
                            errorMsg = jsonData.getString("error_msg");
                        }
                        bankName = jsonData.has("bank_name") ? jsonData.getString("bank_name") : "";
                        bankPhone = jsonData.has("bank_phone") ? jsonData.getString("bank_phone") : "";
                        // The cached default-credit value feeds credit_default_checked in the
                        // bind-card URL built when the user switches card below.
                        if(jsonData.has("default_select_credit")){
                            String readString = jsonData.getString("default_select_credit");
                            DidipayCache.getInstance().setDefaultSelectCredit(readString);
                        }
                    }
                    if (jsonObject.has("error_msg")) {
                        errorMsg = jsonObject.getString("error_msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (code == 916 || code == 917) {
                    // 需要人脸认证，917 认证成功后直接支付
                    String buttonMsg = getContext().getResources().getString(R.string.didipay_face_auth_now);
                    // Code 917 means face auth is followed directly by payment, while 916 only
                    // runs face auth.
                    showFaceAuthError(errorMsg, buttonMsg, code == 917, code);
                } else {
                    if (code == 800) {
                        mPayToken = "";//清除 payToken，重新输入密码
                    }
                    showErrorNormal(code, errorMsg, bankName, bankPhone, new DidipayErrorStateView.ClickListener() {
                        @Override
                        public void onConfirm() {
                            // For switch-card codes, more than one displayed entry replays
                            // password result 12292. That arms isAutoCardList and refreshes, so
                            // the card list opens. Otherwise a new card is bound.
                            if (DidipayErrorCodeUtils.exits(code)) {
                                if (hasMoreCard()) {
                                    onActivityResult(REQUEST_CODE_PSD, 12292, null);
                                } else {
                                    String prepayId = null;
                                    String url = getBindCardURL();
                                    if (TextUtils.isEmpty(url)) {
                                        return;
                                    }
                                    DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);
                                    String cacheBizId = DidipayTask.getInstance().getPayParams() == null ? null : DidipayTask.getInstance().getPayParams().prepay_id;
                                    prepayId = cacheBizId;
                                    url = DidipayUrlUtils.urlAddChannelId(url);
                                    Map<String, String> extrasInfo = new HashMap<>();
                                    extrasInfo.put("prepay_id", prepayId);
                                    if(!TextUtils.isEmpty(DidipayCache.getInstance().getDefaultSelectCredit())){
                                        extrasInfo.put("credit_default_checked","1");
                                    }
                                    url = DidipayUrlUtils.appendParams(url, extrasInfo);
                                    // A successful bind stores any returned payPwdToken and
                                    // refreshes without selections. A bind that does not succeed
                                    // leaves the error state in place.
                                    DidipayPageSDK.bindCardWithParams(getContext(), url, new DDPSDKBindCardParams(), new DidipayPageSDK.CompletionCallBack() {
                                        @Override
                                        public void onComplete(DDPSDKCode code, String errMsg, Map result) {
                                            if (code == DDPSDKCode.DDPSDKCodeSuccess) {
                                                String payToken = (String) result.get("payPwdToken");
                                                if (!TextUtils.isEmpty(payToken)) {
                                                    mPayToken = payToken;
                                                }
                                                refreshPayInfo(false, null);
                                            }
                                        }
                                    });
                                }
                            } else if (code == 444) {
                                // Code 444 reloads pay info with full loading, and 800 reopens
                                // password entry. Any other code retries prepay with the same face
                                // session id.
                                getPayInfo(true, null);
                            } else if (code == 800) {
                                getView().dismissLoading();
                                goToPassword();
                            } else {
                                startPay(faceSessionId);
                            }
                        }

                        @Override
                        public void onCancel() {
                            // Cancelling a switch-card error refreshes pay info, and cancelling
                            // 800 only clears the loading so the user stays on the page. Any other
                            // code closes with a cancel result.
                            if (DidipayErrorCodeUtils.exits(code)) {
                                refreshPayInfo(true, null);
                            } else if (code == 800) {
                                getView().dismissLoading();
                            } else {
                                onClose();
                            }
                        }
                    });
                }
            }
        });
        // pay_type_detail comes from extra_info, so prepay is sent only when extra_info is
        // present.
        if (mPayInfo.extra_info != null) {
            DidipayHttpManager.getInstance().prepay(mPayToken, mPayInfo.extra_info.pay_type_detail, faceSessionId);
        }
    }

    private void moneyNotEnough() {
        // 余额不足 打点
        HashMap<String, String> paramsMap = new HashMap<>();
        // Records the insufficient-balance event with the same polling metrics as a successful
        // query.
        if (DidipayQueryManager.isQueryRunning()) {
            paramsMap.put("polling_sus_num", "" + DidipayQueryManager.getCount());
            paramsMap.put("polling_sus_time", "" + (System.currentTimeMillis() - DidipayQueryManager.getStartTime()));
            DidipayQueryManager.clear();
        }
        OmegaUtils.trackEvent("fin_pay_lessbalance_sw", OmegaUtils.getOmegaAttrs(paramsMap));
        // Arms the card list to open once the refreshed pay info arrives.
        isAutoCardList = true;
        refreshPayInfo(true, null);
    }

    private void showPayError(int code, String errorMsg, String bankName, String bankPhone) {
        // Mirrors the prepay error handling for switch-card codes. For any other code, confirm
        // restarts polling of the pay result instead of calling prepay again.
        mMainView.showError(getErrorConfig(code, errorMsg, bankName, bankPhone), new DidipayErrorStateView.ClickListener() {
                    @Override
                    public void onConfirm() {
                        if (DidipayErrorCodeUtils.exits(code)) {
                            if (hasMoreCard()) {
                                onActivityResult(REQUEST_CODE_PSD, 12292, null);
                            } else {
                                String prepayId = null;
                                String url = getBindCardURL();
                                if (TextUtils.isEmpty(url)) {
                                    return;
                                }
                                DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);
                                String cacheBizId = DidipayTask.getInstance().getPayParams() == null ? null : DidipayTask.getInstance().getPayParams().prepay_id;
                                prepayId = cacheBizId;
                                url = DidipayUrlUtils.urlAddChannelId(url);
                                Map<String, String> extrasInfo = new HashMap<>();
                                extrasInfo.put("prepay_id", prepayId);
                                if(!TextUtils.isEmpty(DidipayCache.getInstance().getDefaultSelectCredit())){
                                    extrasInfo.put("credit_default_checked","1");
                                }
                                url = DidipayUrlUtils.appendParams(url, extrasInfo);
                                DidipayPageSDK.bindCardWithParams(getContext(), url, new DDPSDKBindCardParams(), new DidipayPageSDK.CompletionCallBack() {
                                    @Override
                                    public void onComplete(DDPSDKCode code, String errMsg, Map result) {
                                        if (code == DDPSDKCode.DDPSDKCodeSuccess) {
                                            String payToken = (String) result.get("payPwdToken");
                                            if (!TextUtils.isEmpty(payToken)) {
                                                mPayToken = payToken;
                                            }
                                            refreshPayInfo(false, null);
                                        }
                                    }
                                });
                            }
                        } else {
                            // 重新查询支付结果
                            mMainView.showLoading();
                            DidipayQueryManager.getInstance().startQuery();
                        }
                    }


                    @Override
                    public void onCancel() {
                        // A switch-card cancel keeps the page and refreshes it, while any other
                        // code closes with a cancel result.
                        if (DidipayErrorCodeUtils.exits(code)) {
                            refreshPayInfo(true, null);
                        } else {
                            onClose();
                        }
                    }
        });
    }

    /**
     * 判断 mPayInfo 中是否有可用的银行卡
     *
     * @return true 表示支持支付
     */
    private boolean isPayAvailable() {
        // True once any entry is displayed or selected and does not need signing. bank_card_list
        // must be non-null.
        boolean hasAvaibale = false;
        for (DidipayCardInfo info : mPayInfo.bank_card_list) {
            if ((info.isDisplay() || info.isSelected()) && !info.needSign()) {
                hasAvaibale = true;
                break;
            }
        }
        return hasAvaibale;
    }

    private boolean isChangeAvailable() {
        // Same scan as isPayAvailable, but entries that need signing also count.
        boolean hasAvailable = false;
        for (DidipayCardInfo info : mPayInfo.bank_card_list) {
            if (info.isDisplay() || info.isSelected()) {
                hasAvailable = true;
                break;
            }
        }
        return hasAvailable;
    }

    /**
     * 判断是否有可用的支付方式
     *
     * @param hasSign 是否把需要签约的卡视为不可用
     * @return true 表示支付方式为空
     */
    private boolean isPaymentEmpty(boolean hasSign) {
        // Null pay info, an empty list, or a list holding only an undisplayed balance all count as
        // empty.
        if (mPayInfo == null) {
            return true;
        }

        if (isCardEmpty()) {
            return true;
        }

        if (onlyUnableBalance()) {
            return true;
        }

        // Invisible entries are skipped, and the scan stops at the first usable visible entry. For
        // example, for [invisible A, visible B needing signing], the result is true with hasSign
        // and false without it. A list of only invisible entries stays empty.
        boolean isEmpty = true;
        if (!isCardEmpty()) {
            for (DidipayCardInfo info : mPayInfo.bank_card_list) {
                if (info.isInVisible()) {
                    continue;
                }
                isEmpty = hasSign && info.needSign();
                if (!isEmpty) {
                    break;
                }
            }
        }
        return isEmpty;
    }

    /**
     * 判断是否有余额支付方式
     */
    private boolean hasBalance() {
        // A balance exists only when balance_info has a non-empty name.
        return mPayInfo != null && mPayInfo.balance_info != null
                && !TextUtils.isEmpty(mPayInfo.balance_info.balance_name);
    }

    /**
     * 判断支付方式是否只有一个不可用的余额
     *
     * @return true 表示可用支付方式为空
     */
    private boolean onlyUnableBalance() {
        boolean unableBanlance = false;
        if (mPayInfo != null) {
            // True only for a list of exactly one entry whose detail_type is "1" and which is not
            // displayed.
            if (!isCardEmpty() && mPayInfo.bank_card_list.size() == 1) {
                DidipayCardInfo DidipayCardInfo = mPayInfo.bank_card_list.get(0);
                if ("1".equals(DidipayCardInfo.detail_type)) {
                    if (!DidipayCardInfo.isDisplay()) {
                        unableBanlance = true;
                    }
                }
            }
        }
        return unableBanlance;
    }

    /**
     * 判断卡列表是否为空
     *
     * @return true 表示为空
     */
    private boolean isCardEmpty() {
        // mPayInfo must be non-null. Every caller checks it or relies on an earlier check.
        return (mPayInfo.bank_card_list == null || mPayInfo.bank_card_list.size() == 0);
    }

    /**
     * 判断用户状态，是否需要开户
     *
     * @return true 表示为需要开户
     */
    private boolean needOpenAccount() {
        if (mPayInfo == null) {
            return false;
        }
        String userStatus = mPayInfo.user_status;
        // User status "2" or "3" both require opening an account.
        return "2".equals(userStatus) || "3".equals(userStatus);
    }

    /**
     * 获取 绑卡 Url
     *
     * @return 绑卡 Url
     */
    private String getBindCardURL() {
        String bankCardURL = null;
        // Returns null when pay info, extra_info or bindCardInfo is missing. The bind-card flows
        // treat an empty result as a reason to stop.
        if (mPayInfo != null) {
            if (mPayInfo.extra_info != null && mPayInfo.extra_info.bindCardInfo != null) {
                bankCardURL = mPayInfo.extra_info.bindCardInfo.bind_card_url;
            }
        } else {
            return null;
        }
        return bankCardURL;
    }

    /**
     * 是否不存在优惠信息
     */
    private boolean isDiscountEmpty() {
        // A discount with display_type "2" counts as no discount, just like a missing discount or
        // unique_id.
        return mPayInfo == null || mPayInfo.discount == null
                || TextUtils.isEmpty(mPayInfo.discount.unique_id)
                || "2".equals(mPayInfo.discount.display_type);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_CARDLIST://银行卡列表返回
                // 8194 carries the chosen card. Choosing it excludes the coupon from later
                // selections, marks the card selected in pay info and refreshes. 8195 refreshes
                // without selections using the token from the result.
                if (resultCode == 8194) {//选中了卡
                    DidipayCardItem card = (DidipayCardItem) data.getSerializableExtra("key_card_selected");
                    if (card != null) {
                        notUseCouponForSelectDetail = true;
                        refreshCurSelectedCard(card);
                        refreshPayInfo(true, null);
                    }
                } else if (resultCode == 8195) {
                    refreshPayInfo(false, getPayToken(data));
                    // The token is stored after the request starts. That request already received
                    // the same token directly.
                    mPayToken = getPayToken(data);
                }
                break;
            case REQUEST_CODE_PSD://密码页返回
                if (resultCode == 12290) {
                    refreshPayInfo(true, null);
                } else if (resultCode == 12291) {
                    refreshPayInfo(true, null);
                } else if (resultCode == 12292) {//重新获取银行卡列表并打开
                    isAutoCardList = true;
                    refreshPayInfo(true, null);
                } else if (resultCode == 12293) {//密码验证成功
                    // 12293 must carry a "data" bundle, and its payPwdToken becomes the cached
                    // token.
                    Bundle bundle = data.getBundleExtra("data");
                    mPayToken = bundle.getString("payPwdToken");
                    refreshPayInfo(false, null);
                }
                break;
            case 4355://绑卡页返回
                // 131074 means the card was bound. The token is taken from extraData, and the new
                // pay info triggers auto pay when the flags allow it.
                if (resultCode == 131074) {
                    isAutoPay = true;
                    getPayInfo(false, getPayToken(data));
                    mPayToken = getPayToken(data);
                }
                break;
            case REQUEST_CODE_COUPON:
                if (resultCode == 12290) {
                    DidipayDiscount discount = (DidipayDiscount) data.getSerializableExtra("key_coupon_selected");
                    if (discount != null) {
                        // Nothing changes when the page returns no coupon id and there was no
                        // discount to begin with.
                        if (TextUtils.isEmpty(discount.unique_id) && isDiscountEmpty()) {
                            return;
                        }
                        // After the early return above, both ids can no longer be empty here, so
                        // returning from the coupon page clears any exclusion set by a card
                        // choice.
                        notUseCouponForSelectDetail = TextUtils.isEmpty(mPayInfo.discount.unique_id) && TextUtils.isEmpty(discount.unique_id);
                        mPayInfo.discount = discount;
                        // notUseCoupon is set only for a null unique_id, not for an empty one.
                        notUseCoupon = discount.unique_id == null;
                        refreshPayInfo(true, null);
                    }
                }
                break;
            default:
                break;
        }
    }

    private String getPayToken(Intent intent) {
        // Reads payPwdToken from the extraData JSON. optString gives an empty string when the key
        // is missing. The method returns null when the intent or extra is missing or the JSON
        // fails to parse.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("extraData"))) {
            try {
                return new JSONObject(intent.getStringExtra("extraData")).optString("payPwdToken");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 初始化密码校验使用的网络请求
     */
    private void initHttp() {
        // The verify manager gets the current API token before any password page runs.
        DDPSDKVerifyPwdPageParams pageParams = new DDPSDKVerifyPwdPageParams();
        pageParams.token = DidipayAPI.getToken();
        DidipayVerifyHttpManager.getInstance().init(getContext(), pageParams);
    }

    private DidipayErrorStateView.Config getErrorConfig(int errorCode, String message, String bankName,
                                                        String bankPhone, boolean hideCancel, String actionButton) {
        DidipayErrorStateView.Config config = new DidipayErrorStateView.Config();
        config.message = message;
        config.singleButton = hideCancel;

        config.cancelText = getContext().getResources().getString(R.string.didipay_error_cancel);
        String defaultActionButton = getContext().getResources().getString(R.string.didipay_error_retry);
        // The confirm label is an explicit actionButton when one is given, otherwise "换卡支付" for
        // switch-card codes, otherwise the retry string. For example, code 0 with an empty
        // actionButton shows the retry text.
        defaultActionButton = DidipayErrorCodeUtils.exits(errorCode) ? "换卡支付" : defaultActionButton;
        config.confirmText = TextUtils.isEmpty(actionButton) ? defaultActionButton : actionButton;
        config.icon = R.drawable.didipay_ic_exclam;
        config.bankName = bankName;
        config.bankPhone = bankPhone;

        return config;
    }

    private DidipayErrorStateView.Config getErrorConfig(int errorCode, String message, String bankName, String bankPhone) {
        return getErrorConfig(errorCode, message, bankName, bankPhone, false, "");
    }

    private boolean hasMoreCard() {
        // True as soon as two displayed entries are counted. Every displayed entry counts,
        // whatever its type.
        if (mPayInfo == null) {
            return false;
        }
        if (mPayInfo.bank_card_list == null || mPayInfo.bank_card_list.size() == 0) {
            return false;
        }
        int count = 0;
        for (DidipayCardInfo cardInfo : mPayInfo.bank_card_list) {
            if (cardInfo.isDisplay()) {
                count++;
                if (count > 1) {
                    return true;
                }
            }
        }
        return false;
    }

}
