/*
 * Registered as an AbsPlatformWebPageProxy service, this proxy gives the coupon web page four
 * JavaScript functions. Each handler builds an Intent, sets it as the activity result with
 * RESULT_OK and finishes mActivity, so the caller reads the choice from the extras. The extras are
 * deductionID, deductionType, canceled and refresh. Three handlers go through finishWithResult.
 * The deduction handler sets its result directly, so it skips that method's result log.
 */
package com.didi.pay.web;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;

import org.json.JSONObject;

@ServiceProvider(AbsPlatformWebPageProxy.class)
public class CouponWebIntent extends WebActivityIntent {

    private final static String MODULE = "CouponWebIntent";

    @Override
    public HashMap<String, IPlatformWebPageProxy.JsExeCallBack> getJsFunctions() {
        HashMap<String, IPlatformWebPageProxy.JsExeCallBack> functions = new HashMap<>();
        // Each key is the function name the page calls; each value is the handler invoked for it.
        functions.put("selectedCoupon", new CouponSelected()); // 返回券ID
        functions.put("cancelSelectedCoupon", new CouponCancel()); // 取消使用券
        functions.put("selectDeduction", new DaCheJinChanged()); // 大车金抵扣
        functions.put("refreshPayInfo", new RefreshPayInfo()); // h5列表刷新
        return functions;
    }

    class CouponSelected implements IPlatformWebPageProxy.JsExeCallBack {

        @Override
        public void callback(String function, JSONObject jsonObject) {
            PayLogUtils.i("HummerPay", MODULE, "callback, function: " + function + ", params: " + jsonObject);
            // Stays null when the payload is null, so the activity still finishes, with a null
            // deductionID after the error is reported.
            String couponId = null;
            if (null != jsonObject) {
                // optString returns "" when coupon_id is absent, so the caller can receive an
                // empty ID.
                couponId = jsonObject.optString("coupon_id");
            } else {
                PayLogUtils.e("HummerPay", MODULE, "CouponSelected, fetch coupon_id failed, callback jsonObject is null.");
                PayTracker.getTracker().createErrorEvent("PARAMS_ERROR","call CouponSelected failed",
                        "CouponSelected, fetch coupon_id failed, callback jsonObject is null.").track();
                UPRavenUtil.traceError("CouponWebIntent_CouponSelected_callback", "CouponSelected, fetch coupon_id failed, callback jsonObject is null");
            }
            Intent intent = new Intent();
            intent.putExtra("deductionID", couponId);
            // Coupons always report deductionType 1; the deduction handler passes the page's own
            // type instead.
            intent.putExtra("deductionType", 1);
            finishWithResult(intent);
        }
    }

    class CouponCancel implements IPlatformWebPageProxy.JsExeCallBack {

        @Override
        public void callback(String function, JSONObject jsonObject) {
            PayLogUtils.i("HummerPay", MODULE, "callback, function: " + function + ", params: " + jsonObject);
            Intent intent = new Intent();
            // Cancel sends canceled=true with an empty ID and type 1, matching the shape of a
            // coupon selection.
            intent.putExtra("canceled", true);
            intent.putExtra("deductionID", "");
            intent.putExtra("deductionType", 1);
            finishWithResult(intent);
        }
    }

    class DaCheJinChanged implements IPlatformWebPageProxy.JsExeCallBack {

        @Override
        public void callback(String function, JSONObject jsonObject) {
            PayLogUtils.i("HummerPay", MODULE, "callback, function: " + function + ", params: " + jsonObject);
            Intent intent = new Intent();
            String deductionId = jsonObject.optString("deduction_id");
            // A missing type becomes -1, which fails both placeholder checks and passes the ID
            // through unchanged.
            int type = jsonObject.optInt("type", -1);
            boolean canceled = jsonObject.optBoolean("canceled", false);
            // An empty ID that is not canceled gets a fixed placeholder for type 6 or type 7. For
            // example, {"type":6,"deduction_id":""} yields "mock_user_reward_id", while
            // {"type":6,"canceled":true} keeps "".
            if (!canceled && TextUtils.isEmpty(deductionId) && type == 6) {
                intent.putExtra("deductionID", "mock_user_reward_id");
            } else if(!canceled && TextUtils.isEmpty(deductionId) && type == 7) {
                intent.putExtra("deductionID", "mock_user_feright_id");
            } else {
                intent.putExtra("deductionID", deductionId);
            }
            intent.putExtra("canceled", canceled);
            intent.putExtra("deductionType", type);
            // Sets the result here instead of through finishWithResult, so the extras are not
            // logged.
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        }
    }

    class RefreshPayInfo implements IPlatformWebPageProxy.JsExeCallBack {

        @Override
        public void callback(String function, JSONObject jsonObject) {
            PayLogUtils.i("HummerPay", MODULE, "callback, function: " + function + ", params: " + jsonObject);
            Intent intent = new Intent();
            // A refresh request carries only refresh=1 and no deduction extras; the caller decides
            // how to reload.
            intent.putExtra("refresh", 1);
            finishWithResult(intent);
        }
    }

    /**
     * Logs the extras, then returns them with RESULT_OK and closes the page; every caller hands in
     * a fully built Intent.
     */
    private void finishWithResult(Intent intent) {
        PayLogUtils.i("HummerPay", MODULE, "finishWithResult, result: " + intent.getExtras());
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }
}
