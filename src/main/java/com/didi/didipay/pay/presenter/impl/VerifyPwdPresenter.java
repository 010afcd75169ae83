/*
 * Runs the native pay-password check for DidipayPageSDK and reports the outcome to a callback set
 * beforehand through setCallBack. inputCompletion shows loading and hands the password to the base
 * presenter's verifyPwd, and verifySuccess receives the response. Closing the page reports a
 * cancel with an empty result. The callback is static and shared, so setCallBack must run before
 * the page opens.
 */
package com.didi.didipay.pay.presenter.impl;

import android.app.Activity;

import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.DDPayConstant;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.UrlUtils;

import java.util.HashMap;
import java.util.Map;

/** The native password check page of DidipayPageSDK: completes the caller's callback with the verified token. */
public class VerifyPwdPresenter extends BasePwdPresenter {

    /**
     * complete clears this before calling it, so a close after a success cannot report a second
     * time.
     */
    private static DidipayPageSDK.CompletionCallBack sCallBack;

    public VerifyPwdPresenter(DDPSDKVerifyPwdPageParams params) {
        mPageParams = params;
    }

    public static void setCallBack(DidipayPageSDK.CompletionCallBack callBack) {
        sCallBack = callBack;
    }

    @Override
    protected void verifySuccess(DidipayVerifyBaseResponse response) {
        // A missing response or missing data yields an empty token rather than a failure.
        String token = response == null || response.data == null ? "" : response.data.optString("token");
        Map<String, Object> result = new HashMap<>();
        result.put("token", token);
        // Both keys carry the same token value.
        result.put("payPwdToken", token);
        complete(DDPSDKCode.DDPSDKCodeSuccess, response == null ? "" : response.errmsg, result);
    }

    @Override
    public void onClose() {
        complete(DDPSDKCode.DDPSDKCodeCancel, "", new HashMap<String, Object>());
    }

    private void complete(DDPSDKCode code, String message, Map<String, Object> result) {
        DidipayPageSDK.CompletionCallBack callBack = sCallBack;
        sCallBack = null;
        // Closes the page first, with RESULT_OK only on success and request code 0, and only then
        // notifies the caller.
        onMainBack(this, 0, code == DDPSDKCode.DDPSDKCodeSuccess ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null, true);
        if (callBack != null) {
            callBack.onComplete(code, message, result);
        }
    }

    @Override
    public void onForgotPasswordClick() {
        // getContext must be an Activity here, or the cast throws. 4097 is the request code the
        // forgot-password web page is opened with.
        gotoH5Activity((Activity) getContext(), UrlUtils.urlAddChannelId(DDPayConstant.URL.FORGOT_PASSWORD), 4097);
    }

    @Override
    public void inputCompletion(String pwd) {
        mView.showLoading();
        verifyPwd(pwd);
    }

    @Override
    public void onProtocolClick() {
    }

    @Override
    public void doContractClick(boolean checked) {
    }
}
