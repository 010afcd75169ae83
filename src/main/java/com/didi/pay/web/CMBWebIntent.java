/*
 * Registered as an AbsPlatformWebPageProxy service, this proxy gives the bank web page one
 * JavaScript function that reports a pay_status. Status 1 and status 2 each wait 2000 ms. They
 * then send a local broadcast carrying a PayResult (1 for success, 0 for cancel) and close the
 * inherited mActivity. Status 0 does nothing. Unknown values and a null payload are logged and
 * reported to PayTracker and Raven.
 */
package com.didi.pay.web;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;
import com.didi.pay.model.PayResult;
import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;

import org.json.JSONObject;

@ServiceProvider(AbsPlatformWebPageProxy.class)
public class CMBWebIntent extends WebActivityIntent {

    /**
     * Extra key under which finishWithResult puts the PayResult; receivers of the
     * "com.didi.pay.bank.web" broadcast read it by this name.
     */
    public final static String BANK_PAY_RESULT = "BANK_PAY_RESULT";

    private final static String MODULE = "CMBWebIntent";

    @Override
    public HashMap<String, IPlatformWebPageProxy.JsExeCallBack> getJsFunctions() {
        HashMap<String, IPlatformWebPageProxy.JsExeCallBack> functions = new HashMap<>();
        // The map key is the function name the page calls; the value handles that call.
        functions.put("initCmbSignNetPay", new InitCmbSign()); // 签约及支付
        return functions;
    }

    /**
     * Non-static inner class, so its delayed runnables can call the enclosing instance's
     * finishWithResult and reach mActivity.
     */
    class InitCmbSign implements IPlatformWebPageProxy.JsExeCallBack {

        @Override
        public void callback(String function, JSONObject jsonObject) {
            if (null != jsonObject) {
                // A payload without pay_status is ignored: no broadcast, and the page stays open.
                if (jsonObject.has("pay_status")) {
                    String payStatus = jsonObject.optString("pay_status"); // 0：失败，1：成功，2：取消
                    PayLogUtils.i("HummerPay", MODULE, "pay_status: " + payStatus);
                    // Status "0" has no action, so after a failure the activity stays open and
                    // nothing is broadcast.
                    if ("0".equals(payStatus)) {
                        // 支付失败
                    } else if("1".equals(payStatus)) {
                        // 支付成功
                        UIThreadUtil.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs 2 * 1000 = 2000 ms after the page reports success, then
                                // broadcasts result 1 and finishes.
                                finishWithResult(1);
                            }
                        }, 2 * 1000);
                    } else if ("2".equals(payStatus)) {
                        // 支付取消
                        UIThreadUtil.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Cancel takes the same 2000 ms path but reports result 0.
                                finishWithResult(0);
                            }
                        }, 2 * 1000);
                    } else {
                        // Any other value, such as "3" or an empty string, only logs and reports
                        // an error and never finishes the activity.
                        PayLogUtils.e("HummerPay", MODULE, "unknown pay_status: " + payStatus);
                        PayTracker.getTracker().createErrorEvent("RESPONSE_DATA_ERROR",
                                "InitCmbSign callback invalid",
                                "unknown pay_status: " + payStatus).track();
                        UPRavenUtil.traceError("CMBWebIntent_InitCmbSign_callback", "unknown pay_status: " + payStatus);
                    }
                }
            } else {
                PayLogUtils.e("HummerPay", MODULE, "callback jsonObject is null.");
                PayTracker.getTracker().createErrorEvent("RESPONSE_DATA_ERROR",
                        "InitCmbSign callback invalid",
                        "callback jsonObject is null.").track();
                UPRavenUtil.traceError("CMBWebIntent_InitCmbSign_callback_invalid", "callback jsonObject is null");
            }
        }
    }

    /**
     * Wraps the code in a PayResult, broadcasts it through LocalBroadcastManager with the bank
     * action, and only then finishes mActivity, so in-process receivers of that action learn the
     * outcome.
     */
    private void finishWithResult(int resultCode) {
        PayLogUtils.i("HummerPay", MODULE, "finishWithResult: " + resultCode);
        PayResult bankPayResult = new PayResult();
        bankPayResult.result = resultCode;
        Intent intent = new Intent();
        intent.putExtra(BANK_PAY_RESULT, bankPayResult);
        intent.setAction("com.didi.pay.bank.web");
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        mActivity.finish();
    }
}
