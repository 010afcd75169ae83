/*
 * Implements IWXPayApi by forwarding each operation to WxPayUtil after checking client capability
 * and arguments. A failed check, or an exception thrown by WxPayUtil, is reported at once through
 * onWXPayResult to the callback held in WXPayCallbackSingleton; results of calls that go through
 * arrive later through the WeChat entry handlers instead. registerApp must run before any response
 * returns, since it stores the app id that WXEntryActivity needs, and addCallback must run before
 * pay or sign for early failures to reach anyone.
 */
package com.didi.payment.thirdpay.channel.wx;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.util.LogHelper;
import com.didi.paysdk_api.WxPayUtil;

import java.util.HashMap;

/**
 * @Description 微信支付实现
 */
public class WXPayImpl implements IWXPayApi {

    private static final String TAG = "WXPay";

    /**
     * Only used by registerApp; a null context makes registration a silent no-op.
     */
    private Context mContext;

    public WXPayImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void registerApp(String appId) {
        // A null or empty appId is ignored without any result being reported, leaving the
        // previously stored app id in place.
        if (mContext != null && !TextUtils.isEmpty(appId)) {
            WxPayUtil.registeApp(mContext, appId);
            WXPayCallbackSingleton.getInstance().setAppId(appId);
            LogHelper.fi(TAG, "WX registerApp = " + appId);
        }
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
        // A null params map and an unsupported client both report -5 synchronously and skip the
        // SDK call.
        if (!isSupportPay() || params == null) {
            LogHelper.fi(TAG, "WX pay failure");
            onWXPayResult(-5);
            return;
        }
        try {
            WxPayUtil.pay(params);
        } catch (Exception e) {
            onWXPayResult(-9999999);
        }
    }

    @Override
    public void payHK(HashMap<String, Object> params) {
        if (!isSupportPayHK() || params == null) {
            LogHelper.fi(TAG, "WX pay failure");
            onWXPayResult(-5);
            return;
        }
        try {
            WxPayUtil.payHK(params);
        } catch (Exception e) {
            onWXPayResult(-9999999);
        }
    }

    @Override
    public void sign(String uri) {
        // Unlike pay, the sign variants also require the client to be installed and a non-empty
        // uri.
        if (!isSupportFreePay() || !isInstalled() || TextUtils.isEmpty(uri)) {
            LogHelper.fi(TAG, "WX sign failure");
            onWXPayResult(-5);
            return;
        }
        try {
            WxPayUtil.sign(uri);
        } catch (Exception e) {
            onWXPayResult(-9999999);
        }
    }

    @Override
    public void signNew(String uri) {
        if (!isSupportFreePay() || !isInstalled() || TextUtils.isEmpty(uri)) {
            LogHelper.fi(TAG, "WX signNew failure");
            onWXPayResult(-5);
            return;
        }
        try {
            WxPayUtil.signNew(uri);
        } catch (Exception e) {
            onWXPayResult(-9999999);
        }
    }

    @Override
    public void zffSign(String businessType, String queryId) {
        if (!isSupportFreePay() || !isInstalled() || TextUtils.isEmpty(businessType) || TextUtils.isEmpty(queryId)) {
            LogHelper.d(TAG, "WX zffSign failure");
            onWXPayResult(-5);
            return;
        }
        try {
            WxPayUtil.zffSign(businessType, queryId);
        } catch (Exception e) {
            onWXPayResult(-9999999);
        }
    }

    @Override
    public void verifyWithMiniApp(String miniProgId, int miniProgType, String path) {
        // Only capability and installation are checked; miniProgId and path are passed to the SDK
        // as given.
        if (!isSupportFreePay() || !isInstalled()) {
            LogHelper.fi(TAG, "WX verifyWithMiniApp failure");
            onWXPayResult(-5);
            return;
        }
        try {
            WxPayUtil.verifyWithMiniApp(miniProgId, miniProgType, path);
        } catch (Exception e) {
            onWXPayResult(-9999999);
        }
    }

    @Override
    public void verify(String token, int tokenExpireTime, String source) {
        if (!isSupportFreePay() || !isInstalled()) {
            LogHelper.fi(TAG, "WX verify failure");
            onWXPayResult(-5);
        }
        LogHelper.fi(TAG, "verify was Already Discard");
    }

    @Override
    public void addCallback(IWXPayCallback callback) {
        // Replaces any previous callback, since the singleton keeps just one.
        WXPayCallbackSingleton.getInstance().setCallback(callback);
    }

    @Override
    public void removeCallback() {
        WXPayCallbackSingleton.getInstance().setCallback(null);
    }

    /**
     * Every caller here passes only an errCode, so errStr is left unset; only the first extra
     * string would ever be used. With no callback set, the result is only logged.
     */
    private void onWXPayResult(int errCode, String... errStrs) {
        WXPayResult results = new WXPayResult();
        results.errCode = errCode;
        if (errStrs != null && errStrs.length >= 1) {
            results.errStr = errStrs[0];
        }
        LogHelper.fi(TAG, "WX onWXPayResult errCode = " + results.errCode + " errStr = " + results.errStr);
        if (WXPayCallbackSingleton.getInstance().getCallback() != null) {
            WXPayCallbackSingleton.getInstance().getCallback().onResult(results);
        }
    }

    @Deprecated
    private String getVersion(Context context) {
        return WxPayUtil.getVersion(context);
    }

}
