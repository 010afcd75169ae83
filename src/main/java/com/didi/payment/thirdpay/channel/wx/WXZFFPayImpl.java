/*
 * Adapts the payment interface to static calls on WxPayUtil, checking capability and arguments
 * before each action is delegated. registerApp has to run first, with a non-null context and a
 * non-empty app id, because it registers with WxPayUtil and stores the id in
 * WXPayCallbackSingleton. Results reach the caller through the callback held by that same
 * singleton, which addCallback sets and removeCallback clears. When a check fails, the callback
 * gets errCode -5. When the delegated call throws, it mostly gets -9999999, but payHK reports -5
 * in both cases.
 */
package com.didi.payment.thirdpay.channel.wx;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.util.LogHelper;
import com.didi.paysdk_api.WxPayUtil;

import java.util.HashMap;

public class WXZFFPayImpl implements IWXPayApi {
    private static final String TAG = "WXPay";

    /**
     * Only registerApp reads this context; if it is null, registration returns without doing
     * anything.
     */
    private Context mContext;

    public WXZFFPayImpl(Context context) {
        mContext = context;
    }

    @Override
    public void registerApp(String appId) {
        // Returns without logging or notifying the callback, so a missing context or an empty id
        // leaves nothing registered.
        if (mContext == null || TextUtils.isEmpty(appId)) {
            return;
        }
        WxPayUtil.registeApp(mContext, appId);
        // The app id is kept in the shared singleton alongside the callback.
        WXPayCallbackSingleton.getInstance().setAppId(appId);

        LogHelper.fi(TAG, "WX registerApp = " + appId);
    }

    @Override
    public void unregisterApp() {
        WxPayUtil.unregistApp();
    }

    @Override
    public boolean isSupportPay() {
        return WxPayUtil.isSupportPay();
    }

    @Override
    public boolean isSupportPayHK() {
        return WxPayUtil.isSupportPayHK();
    }

    @Override
    public boolean isSupportFreePay() {
        return WxPayUtil.isSupportFreePay();
    }

    @Override
    public boolean isSupportZZFFreePay() {
        return WxPayUtil.isSupportZZFFreePay();
    }

    @Override
    public boolean isInstalled() {
        return WxPayUtil.isInstall();
    }

    @Override
    public void pay(HashMap<String, Object> params) {
        // A null params map and a lack of support are not told apart: both give errCode -5 to the
        // callback.
        if(!isSupportPay() || params == null) {
            LogHelper.fi(TAG, "WX pay failure");
            onWXPayResult(-5);
            return;
        }

        try {
            // An exception thrown here is mapped to -9999999; otherwise this method reports
            // nothing itself.
            WxPayUtil.pay(params);
        } catch (Exception e) {
            LogHelper.fi(TAG, "WX pay failure");
            onWXPayResult(-9999999);
        }
    }

    @Override
    public void payHK(HashMap<String, Object> params) {
        if(!isSupportPayHK() || params == null) {
            LogHelper.fi(TAG, "WX pay failure");
            onWXPayResult(-5);
            return;
        }

        try {
            WxPayUtil.payHK(params);
        } catch (Exception e) {
            // Unlike pay, a thrown exception here reports -5, the same code as a failed
            // precondition, and nothing is logged.
            onWXPayResult(-5);
        }
    }

    @Override
    public void sign(String url) {
        // Sign calls also require the app to be installed, and an empty url is rejected with -5.
        if(!isSupportFreePay() || !isInstalled() || TextUtils.isEmpty(url)) {
            LogHelper.fi(TAG, "WX sign failure");
            onWXPayResult(-5);
            return;
        }

        try {
            WxPayUtil.sign(url);
        } catch (Exception e) {
            LogHelper.fi(TAG, "WX sign failure");
            onWXPayResult(-9999999);
        }
    }

    @Override
    public void signNew(String orderStr) {
        if(!isSupportFreePay() || !isInstalled() || TextUtils.isEmpty(orderStr) ) {
            LogHelper.fi(TAG, "WX signNew failure");
            onWXPayResult(-5);
            return;
        }

        try {
            WxPayUtil.signNew(orderStr);
        } catch (Exception e) {
            LogHelper.d(TAG, "WX sign failure");
            onWXPayResult(-9999999);
        }
    }

    @Override
    public void zffSign(String businessType, String queryId) {
        // Both businessType and queryId must be non-empty for zffSign.
        if(!isSupportFreePay() || !isInstalled() || TextUtils.isEmpty(businessType) ||TextUtils.isEmpty(queryId)) {
            LogHelper.d(TAG, "WX zffSign failure");
            onWXPayResult(-5);
            return;
        }

        try {
            WxPayUtil.zffSign(businessType, queryId);
        } catch (Exception e) {
            LogHelper.d(TAG, "WX sign failure");
            onWXPayResult(-9999999);
        }
    }

    @Override
    public void verify(String orderStr, int signChannel, String orderT) {
        // Reports -5 when the feature is unsupported or the app is not installed, but on every
        // path it only logs and never calls WxPayUtil.
        if(!isSupportFreePay() || !isInstalled()) {
            LogHelper.fi(TAG, "WX verify failure");
            onWXPayResult(-5);
        }
        LogHelper.fi(TAG, "verify was Already Discard");
    }

    @Override
    public void verifyWithMiniApp(String miniProgId, int miniProgType, String path) {
        // The mini program arguments are passed through unchecked; only capability and
        // installation decide whether the call is made.
        if(!isSupportFreePay() || !isInstalled()) {
            LogHelper.fi(TAG, "WX verifyWithMiniApp failure");
            onWXPayResult(-5);
            return;
        }

        try {
            WxPayUtil.verifyWithMiniApp(miniProgId, miniProgType, path);
        } catch (Exception e) {
            LogHelper.fi(TAG, "WX verifyWithMiniApp failure");
            onWXPayResult(-9999999);
        }
    }

    @Override
    public void addCallback(IWXPayCallback iwxPayCallback) {
        WXPayCallbackSingleton.getInstance().setCallback(iwxPayCallback);
    }

    @Override
    public void removeCallback() {
        // Once the callback is cleared, later onWXPayResult calls only log.
        WXPayCallbackSingleton.getInstance().setCallback(null);
    }

    // Reports a locally produced result straight to the registered callback
    private void onWXPayResult(int errCode, String... errStrs) {
        WXPayResult result = new WXPayResult();
        result.errCode = errCode;
        // Only the first optional message is used. With none, errStr is left unassigned, so
        // onWXPayResult(-5) logs whatever WXPayResult holds by default.
        if (errStrs != null && errStrs.length >= 1) {
            result.errStr = errStrs[0];
        }
        LogHelper.fi(TAG, "WX onWXPayResult errCode = " + result.errCode + " errStr = " + result.errStr);

        // If no callback is registered, the result is dropped after logging.
        if (WXPayCallbackSingleton.getInstance().getCallback() != null) {
            WXPayCallbackSingleton.getInstance().getCallback().onResult(result);
        }
    }

    @Deprecated
    private String getVersion(Context mContext) {
        return WxPayUtil.getVersion(mContext);
    }
}
