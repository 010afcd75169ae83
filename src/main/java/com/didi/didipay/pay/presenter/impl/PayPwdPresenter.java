/*
 * Drives the payment password page: after the password is verified, it submits a prepay request
 * and follows the payment through a result query, turning each outcome into a success view, an
 * error view or a return to the main flow. mPayInfo, supplied through update, is the source of the
 * forgot-password and bind-card URLs, the card list and the pay type detail. verifySuccess hands
 * the token to prepay, which registers a query listener on the shared DidipayQueryManager before
 * sending the prepay call. That listener routes failures to showError with a PREPAY_ERROR or
 * QUERY_END tag. showError picks the error view's button label and the actions of its two buttons
 * from that tag and the failure code, covering retrying the query, re-entering the password, face
 * authentication, switching or binding a card, and closing.
 */
package com.didi.didipay.pay.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.didi.didipay.DidipayFaceSDK;
import com.didi.didipay.R;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.DidipayQueryManager;
import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.DidipayUtmInfo;
import com.didi.didipay.pay.constant.DidipayErrorCodeUtils;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.model.DidipayCardInfo;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.DidipayHttpManager;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didi.didipay.pay.net.response.DidipayQueryInfoResponse;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayFaceUtil;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.UrlUtils;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 密码页面Presenter
 */
public class PayPwdPresenter extends BasePwdPresenter {

    public static final int RESULT_CODE_CLOSE = 0x3001; // === 12289

    public static final int RESULT_CODE_REFRESH = 0x3002; // === 12290

    /**
     * These tags are passed to showError, and onConfirm compares them to choose between handling a
     * prepay failure and restarting the query.
     */
    private final String PREPAY_ERROR = "didipay_query_prepay_error";
    private final String QUERY_END = "didipay_query_end";

    /**
     * Holds the last pay info given through update and stays null until then. Each reader falls
     * back to an empty or null result when it or its extra_info is missing.
     */
    private DidipayGetPayInfo mPayInfo;

    @Override
    public void onCreate() {
        // The page params are built here, before the base class's onCreate is called.
        mPageParams = getNewPayParams();
        super.onCreate();
    }

    private DDPSDKVerifyPwdPageParams getNewPayParams() {
        DDPSDKVerifyPwdPageParams params = new DDPSDKVerifyPwdPageParams();
        // The token comes from the HTTP manager's ticket, and extInfo and UTM info come from the
        // cached params. When nothing is cached, they fall back to an empty map and a new
        // DidipayUtmInfo.
        params.token = DidipayHttpManager.getInstance().getTicket();
        params.extInfo = DidipayCache.getInstance().getParams() == null ? new HashMap<String, String>() : DidipayCache.getInstance().getParams().extInfo;
        params.setUtmInfo(DidipayCache.getInstance().getParams() == null ? new DidipayUtmInfo() : DidipayCache.getInstance().getParams().getUtmInfo());
        return params;
    }

    @Override
    public void update(Object object) {
        // A null update is ignored, so the previous pay info remains in use.
        if (object != null) {
            mPayInfo = (DidipayGetPayInfo) object;
        }
    }

    @Override
    public void onClose() {
        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", false);
        onMainBack(this, 4354,
                RESULT_CODE_CLOSE, null, true);

    }

    @Override
    public void onForgotPasswordClick() {
        OmegaUtils.trackEvent("fin_pay_forgetpwd_ck", OmegaUtils.getOmegaAttrs());
        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);
        String url = UrlUtils.urlAddChannelId(getForgotURL());
        // Opens the forgot-password H5 page, built from mPayInfo's forget_pwd_url with the channel
        // id added, under request code 4097.
        gotoH5Activity((Activity) getContext(), url, 4097);
    }

    private String getForgotURL() {
        if (mPayInfo == null) {
            return "";
        }
        if (mPayInfo.extra_info == null) {
            return "";
        }
        return "" + mPayInfo.extra_info.forget_pwd_url;
    }

    @Override
    protected void verifySuccess(DidipayVerifyBaseResponse response) {
        // The token stays null when the response or its data is null, and prepay then runs with
        // that null token.
        String token = null;
        if (response != null && response.data != null) {
            token = response.data.optString("token");
        }
        prepay(token);
    }

    private void prepay(final String token) {
        prepay(token, null);
    }

    /**
     * A session_id is supplied only on the face-authentication path, where goToFaceAuth calls back
     * into this method.
     */
    private void prepay(final String token, String session_id) {
        // The listener is registered before the prepay call goes out. Query retries started later
        // from showError also report through the listener set here.
        DidipayQueryManager.getInstance().setQueryListener(new DidipayQueryManager.DidipayQueryListener() {
            @Override
            public void onQuerySuccess(DidipayBaseResponse response) {
                DidipayResultInfoResponse queryResponse = (DidipayResultInfoResponse) response;
                // Missing result info is handled like a query end, so the error view's confirm
                // button restarts the query.
                if (queryResponse.getResultInfo() == null) {
                    showError(token, QUERY_END, 0, getContext().getResources().getString(R.string.didipay_query_error), "", "");
                    return;
                }
                showSuccess(queryResponse);
                HashMap maps = new HashMap<>();
                // The polling count and elapsed milliseconds are added only while the query is
                // still running, and the query manager is cleared after reading them.
                if(DidipayQueryManager.isQueryRunning()){
                    maps.put("polling_sus_num", "" + DidipayQueryManager.getCount());
                    maps.put("polling_sus_time", "" + (System.currentTimeMillis() - DidipayQueryManager.getStartTime()));
                    DidipayQueryManager.clear();
                }
                OmegaUtils.trackEvent("fin_pay_paysuc_sw", OmegaUtils.getOmegaAttrs(maps));
            }

            @Override
            public void onQueryEnd(int code, String response) {
                // The response text is parsed with Gson. The error view gets error_msg when
                // present, otherwise the string resource, and bank_name and bank_phone from the
                // data map are passed as service_id and username.
                DidipayQueryInfoResponse queryInfoResponse = new Gson().fromJson(response, DidipayQueryInfoResponse.class);
                String msg = getContext().getResources().getString(R.string.didipay_query_error);
                String service_id = "", username = "";
                if (queryInfoResponse != null) {
                    msg = TextUtils.isEmpty(queryInfoResponse.error_msg) ? msg : queryInfoResponse.error_msg;
                    Map<String, Object> map = queryInfoResponse.getData();
                    if (map != null) {
                        service_id = map.containsKey("bank_name") ? (String) map.get("bank_name") : "";
                        username = map.containsKey("bank_phone") ? (String) map.get("bank_phone") : "";
                    }
                } else {
                    // Gson returns null for empty input, and in that case the raw response string
                    // becomes the message.
                    msg = response; // 走的系统错误
                }
                // Error_state ui show.
                showError(token, QUERY_END, code, msg, service_id, username);
            }

            @Override
            public void onPrepayError(int code, String message) {
                String msg = "未知异常";
                String service_id = "", username = "";
                try {
                    // The top-level error_msg is read after data.error_msg and wins:
                    // {"error_msg":"A","data":{"error_msg":"B"}} gives "A". If parsing fails
                    // partway, the fields already read are kept.
                    JSONObject object = new JSONObject(message);
                    if (object.has("data")) {
                        JSONObject data = object.getJSONObject("data");
                        if (data.has("error_msg")) {
                            msg = data.getString("error_msg");
                        }

                        if (data.has("bank_name")) {
                            service_id = data.getString("bank_name");
                        }

                        if (data.has("bank_phone")) {
                            username = data.getString("bank_phone");
                        }

                        // default_select_credit is cached so that a later bind-card page in
                        // onConfirm gets credit_default_checked=1.
                        if (data.has("default_select_credit")) {
                            String defaultSeCredit = data.getString("default_select_credit");
                            DidipayCache.getInstance().setDefaultSelectCredit(defaultSeCredit);
                        }
                    }
                    if (object.has("error_msg")) {
                        msg = object.getString("error_msg");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Codes 916 and 917 lead to face authentication, so the bank name and phone are
                // not passed to the error view for them.
                if (code == 916 || code == 917) {
                    showError(token, PREPAY_ERROR, code, msg, "", "");
                } else {
                    showError(token, PREPAY_ERROR, code, msg, service_id, username);
                }
            }
        });
        DidipayHttpManager.getInstance().prepay(token, getPayTypeDetail(), session_id);
    }

    /**
     * Returns true only when more than one card is displayable. For example, three cards with one
     * displayed gives false, so onConfirm goes on to bind a card instead of returning with 12292.
     */
    private boolean hasMoreCard() {
        if (mPayInfo == null) {
            return false;
        }
        if (mPayInfo.bank_card_list == null || mPayInfo.bank_card_list.size() == 0) {
            return false;
        }

        int num = 0;
        for (DidipayCardInfo card : mPayInfo.bank_card_list) {
            if (card.isDisplay()) {
                num++;
            }
        }
        return num > 1;
    }

    /**
     * Records polling stats the same way as the query success path, then returns to the main flow
     * with 4354 and 12291.
     */
    private void doMoneyNotEnough() {
        HashMap maps = new HashMap<>();
        if(DidipayQueryManager.isQueryRunning()){
            maps.put("polling_sus_num", "" + DidipayQueryManager.getCount());
            maps.put("polling_sus_time", "" + (System.currentTimeMillis() - DidipayQueryManager.getStartTime()));
            DidipayQueryManager.clear();
        }
        OmegaUtils.trackEvent("fin_pay_lessbalance_sw", OmegaUtils.getOmegaAttrs(maps));
        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", false);
        onMainBack(this,
                4354,
                12291,
                null, true);
    }


    /**
     * This value is sent with each prepay call, and it is empty when pay info or extra_info is
     * missing.
     */
    private String getPayTypeDetail() {
        if (mPayInfo == null) {
            return "";
        }
        if (mPayInfo.extra_info == null) {
            return "";
        }
        return mPayInfo.extra_info.pay_type_detail;
    }

    private void showContent() {
        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);
        mView.showContent();
        // Showing content re-enables back navigation. Loading and success disable it, and the
        // error view re-enables it.
        setBackAble(true);
    }

    private void showLoading() {
        mView.showLoading();
        setBackAble(false);
    }

    private void showSuccess(DidipayResultInfoResponse queryResponse) {
        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", false);
        setBackAble(false);
        mView.showResult(queryResponse);
    }


    /**
     * confirm_tag labels the confirm button: the face-auth string for 916 or 917, a change-card
     * label for codes that DidipayErrorCodeUtils recognises, and empty otherwise.
     */
    private void showError(final String token, String error_end, final int fail_code, String fail_reason, String service_id, String username) {
        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", false);
        setBackAble(true);
        String confirm_tag = "";
        if (fail_code == 916 || fail_code == 917) {
            confirm_tag = getContext().getResources().getString(R.string.didipay_face_auth_now);
        } else {
            if (DidipayErrorCodeUtils.exits(fail_code)) {
                confirm_tag = "换卡支付";
            }
        }
        mView.showError(fail_code, fail_reason, confirm_tag, service_id, username, new DidipayErrorStateView.ClickListener() {
            @Override
            public void onCancel() {
                // Cancel on code 800 opens the forgot-password page. Recognised codes return with
                // RESULT_CODE_REFRESH, and any other code returns with 4609 and 4355.
                if (fail_code == 800) {
                    onForgotPasswordClick();
                } else {
                    if (DidipayErrorCodeUtils.exits(fail_code)) {
                        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", false);
                        onMainBack(PayPwdPresenter.this, 4354,
                                RESULT_CODE_REFRESH, null, true);
                    } else {
                        onMainBack(PayPwdPresenter.this, 4609,
                                4355, null, true);
                    }
                }
            }

            @Override
            public void onConfirm() {
                // Recognised codes are checked before the tag, so they take the card path whether
                // the failure came from prepay or the query.
                if (DidipayErrorCodeUtils.exits(fail_code)) {
                    if (hasMoreCard()) {
                        onMainBack(PayPwdPresenter.this, 4354,
                                12292, null, true);
                    } else {
                        // With one or no displayed card, the user is sent to bind a new card.
                        // Nothing happens when no bind-card URL is known.
                        String bindCardUrl = getBindCardURL();
                        if (TextUtils.isEmpty(bindCardUrl)) {
                            return;
                        }
                        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);
                        String prepay_id;
                        if (DidipayTask.getInstance().getPayParams() == null) {
                            prepay_id = null;
                        } else {
                            prepay_id = DidipayTask.getInstance().getPayParams().prepay_id;
                        }
                        String url = DidipayUrlUtils.urlAddChannelId(bindCardUrl);
                        Map<String, String> params = new HashMap<>();
                        // prepay_id comes from the current task's pay params and may be null.
                        // credit_default_checked is added only when onPrepayError cached a default
                        // credit selection.
                        params.put("prepay_id", prepay_id);
                        if (!TextUtils.isEmpty(DidipayCache.getInstance().getDefaultSelectCredit())) {
                            params.put("credit_default_checked", "1");
                        }
                        final String realUrl = DidipayUrlUtils.appendParams(url, params);
                        DidipayPageSDK.bindCardWithParams(getContext(), realUrl, new DDPSDKBindCardParams(), new DidipayPageSDK.CompletionCallBack() {
                            @Override
                            public void onComplete(DDPSDKCode stateCode, String responseMsg, Map responseInfo) {
                                // Only a successful bind returns to the main flow, carrying
                                // payPwdToken when present in a bundle under "data". Any other
                                // outcome leaves the error view as it is.
                                if (stateCode == DDPSDKCode.DDPSDKCodeSuccess) {
                                    String payPwdToken = (String) responseInfo.get("payPwdToken");
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    if (!TextUtils.isEmpty(payPwdToken)) {
                                        bundle.putString("payPwdToken", payPwdToken);
                                    }
                                    intent.putExtra("data", bundle);
                                    onMainBack(PayPwdPresenter.this, 4354,
                                            12293, intent, true);
                                }
                            }
                        });
                    }
                } else if (PREPAY_ERROR.equals(error_end)) {
                    // For prepay failures: 444 returns with a refresh result, 800 goes back to a
                    // cleared password input, and 916 and 917 start face authentication, with 917
                    // paying straight afterwards. Any other code closes the page.
                    if (fail_code == 444) {
                        // 直接close
                        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", false);
                        onMainBack(PayPwdPresenter.this, 4354,
                                RESULT_CODE_REFRESH, null, true);
                    } else if (fail_code == 800) {
                        // 密码错误，重新输入
                        showContent();
                        mView.clearPassword();
                        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);
                    } else if (fail_code == 916 || fail_code == 917) {
                        goToFaceAuth(token, fail_code == 917);
                    } else {
                        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", false);
                        onMainBack(PayPwdPresenter.this, 4354,
                                RESULT_CODE_CLOSE, null, true);
                    }
                } else if (QUERY_END.equals(error_end)) {
                    // Retrying after a query end shows loading, which disables back, and restarts
                    // polling. The result arrives at the listener registered in prepay.
                    showLoading();
                    DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", false);
                    DidipayQueryManager.getInstance().startQuery();
                }
            }
        });
    }

    /**
     * Returns null rather than empty when any link up to bindCardInfo is missing. Callers test the
     * result with TextUtils.isEmpty.
     */
    private String getBindCardURL() {
        if (mPayInfo == null) {
            return null;
        }
        if (mPayInfo.extra_info == null || mPayInfo.extra_info.bindCardInfo == null) {
            return null;
        }
        return mPayInfo.extra_info.bindCardInfo.bind_card_url;
    }

    private void goBindCard() {
        // Adds the channel id and prepay_id to the bind-card URL and opens it as an H5 page with
        // request code 4355. It returns early when no URL is known.
        String bind_card_url = getBindCardURL();
        if (TextUtils.isEmpty(bind_card_url)) {
            return;
        }
        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);
        String prepay_id;
        if (DidipayTask.getInstance().getPayParams() == null) {
            prepay_id = null;
        } else {
            prepay_id = DidipayTask.getInstance().getPayParams().prepay_id;
        }
        String url = DidipayUrlUtils.urlAddChannelId(bind_card_url);
        url = DidipayUrlUtils.appendParam(url, "prepay_id", prepay_id);
        gotoH5Activity((Activity) getContext(), url, 4355);
    }

    private void goToFaceAuth(final String token, final boolean payImmediately) {
        mView.showLoading();
        DidipayFaceUtil.goToFaceAuth(getContext(), null, new DidipayFaceSDK.IFaceCallback2() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccessWithResult(Map<String, String> params) {
                // With payImmediately, prepay is retried with the same token and the session_id
                // from the result map, or null if the map is empty. Otherwise the loading state is
                // hidden and the page closes through onClose.
                if (payImmediately) {
                    String session = CollectionUtil.isEmpty(params) ? null : params.get("session_id");
                    prepay(token, session);
                } else {
                    mView.hideLoading(false);
                    PayPwdPresenter.this.onClose();
                }
            }

            @Override
            public void onFail(int code, String message) {
                // On failure, loading is hidden and a retry toast is shown, and the page stays
                // open.
                PayPwdPresenter.this.mView.hideLoading(true);
                String fail_reason = PayPwdPresenter.this.getContext().getString(R.string.didipay_face_auth_fault_retry);
                Toast.makeText(PayPwdPresenter.this.getContext(), fail_reason, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setBackAble(boolean backAble) {
        mView.setBackAble(backAble);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 4097 is the forgot-password page, and only result 131074 brings back the cleared
        // password input. Request 4098 fetches the data again through getCtrlInfo.
        if (requestCode == 4097 && resultCode == 131074) {
            showContent();
            mView.clearPassword();
        } else if (requestCode == 4098) {
            // 重新拉取数据
            getCtrlInfo();
        }
    }

    @Override
    public void onProtocolClick() {

    }

    @Override
    public void doContractClick(boolean checked) {

    }

    @Override
    public void inputCompletion(String pwd) {
        // After the wait event is tracked and loading is shown, the entered password goes to the
        // base class's verifyPwd.
        OmegaUtils.trackEvent("fin_pay_resultwait_sw", OmegaUtils.getOmegaAttrs());
        mView.showLoading();
        verifyPwd(pwd);
    }
}
