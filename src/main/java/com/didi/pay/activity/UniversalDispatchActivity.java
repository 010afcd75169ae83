/*
 * Entry point that reads the pay params from the intent, picks one cashier screen, and relays that
 * screen's result code and data as its own result before finishing. Prepay orders go to
 * HummerPrepayActivity or the "/cashier/universal/prepay" route. New-view orders, and trip orders
 * when the new cashier config is on, go to HummerPayActivity or
 * "/activity/universalonecaractivity". All others go to HummerGeneralPayActivity or an implicit
 * intent action. Each launch is reported through trackEvent under a name for the branch taken.
 */
package com.didi.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.cons.impl.IUniversalTargetActivity;
import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.Result;
import com.didi.drouter.router.RouterCallback;
import com.didi.pay.R;
import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didi.raven.RavenSdk;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.didi.universal.pay.sdk.util.ApolloUtil;
import com.didi.universal.pay.sdk.util.JsonUtil;
import com.didi.universal.pay.sdk.util.OmegaUtils;
import com.didi.universal.pay.sdk.util.UniversalApolloUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 外部入口分发调转
 */
public class UniversalDispatchActivity extends FragmentActivity implements IUniversalTargetActivity {

    private static final String MODULE = "UniversalDispatchActivity";

    /**
     * Either the deserialised object from the intent or the result of parsing its JSON string
     * form.
     */
    private UniversalPayParams mPayParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DRouter.init(getApplication());

        Bundle bundle = getIntent().getExtras();
        // On null the helper has already called finish, so returning leaves the screen closing
        // without setting a result.
        if (checkNullThenFinish(bundle)) {
            return;
        }
        Serializable payParmObj = null;
        // A failure while reading the Serializable is logged and tracked; payParmObj stays null,
        // so the next check finishes the screen.
        try {
            payParmObj = bundle.getSerializable("universal_pay_params");
        } catch (Exception e) {
            PayLogUtils.e("UniversalPay", MODULE, "convert payParmObj failed");
            PayTracker.getTracker().createErrorEvent("RESPONSE_DATA_ERROR", "convert payParmObj failed", "").level(0).exception(e).track();
            e.printStackTrace();
        }
        if (checkNullThenFinish(payParmObj)) {
            return;
        }
        if (payParmObj instanceof String) {
            String pay_param = (String) payParmObj;
            if (TextUtils.isEmpty(pay_param)) {
                finish();
            }
            // The parsed object replaces the string under the same key in the bundle; a value of
            // any other type leaves mPayParam null and ends the screen below.
            mPayParam = JsonUtil.objectFromJson(pay_param, UniversalPayParams.class);
            bundle.remove("universal_pay_params");
            bundle.putSerializable("universal_pay_params", mPayParam);
        } else if (payParmObj instanceof UniversalPayParams) {
            mPayParam = (UniversalPayParams) payParmObj;
        }

        if (checkNullThenFinish(mPayParam)) {
            return;
        }

        // Runs before any trackEvent call in the branches below.
        initRaven();

        // isPrepay is checked first, so it wins even when isNewPayView or isTrip is also set.
        if (mPayParam.isPrepay) {
            if (UniversalApolloUtils.isUsePrepayHummer()) {
                OmegaUtils.trackEvent("tech_paycard_prepay_hummer");
                Intent intent = new Intent();
                intent.putExtra("universal_pay_params", mPayParam);
                intent.setClass(this, HummerPrepayActivity.class);
                // Each route in this method relays the child's resultCode and data unchanged and
                // then finishes, so the caller sees the child's result as this activity's.
                ActivityLauncher.init(UniversalDispatchActivity.this).startActivityForResult(intent, new ActivityLauncher.Callback() {

                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        setResult(resultCode, data);
                        finish();
                    }
                });
                trackEvent("universal_dispatch_activity_prepay_hummer");
            } else {
                OmegaUtils.trackEvent("tech_paycard_prepay_native");
                RouterCallback.ActivityCallback activityCallback = new RouterCallback.ActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        setResult(resultCode, data);
                        finish();
                    }

                    @Override
                    public void onResult(Result result) {
                        super.onResult(result);
                    }
                };
                // Only this route passes the params as a JSON string; the others pass the
                // Serializable object.
                DRouter.build("/cashier/universal/prepay").putExtra("universal_pay_params", new Gson().toJson(mPayParam)).start(UniversalDispatchActivity.this, activityCallback);
                trackEvent("universal_dispatch_activity_prepay_native");
            }
        } else if (mPayParam.isNewPayView || (mPayParam.isTrip && isNewCashierEnabled())) {
            if ("1".equals(ApolloUtil.getApolloExperimentStringValue("unipay_h5_open_hummer_cashier_android", "enable", "0"))) {
                Intent intent = new Intent(UniversalDispatchActivity.this, HummerPayActivity.class);
                intent.putExtra("universal_pay_params", mPayParam);
                ActivityLauncher.init(UniversalDispatchActivity.this).startActivityForResult(intent, new ActivityLauncher.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        setResult(resultCode, data);
                        finish();
                    }
                });
                trackEvent("universal_dispatch_activity_travel_hummer");
            } else {
                RouterCallback.ActivityCallback activityCallback = new RouterCallback.ActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        setResult(resultCode, data);
                        finish();
                    }
                };
                DRouter.build("/activity/universalonecaractivity").putExtra("universal_pay_params", mPayParam).start(this, activityCallback);
                trackEvent("universal_dispatch_activity_travel_native");
            }
        } else {
            // With isNewCashierEnabled returning the same value as in the previous check, a trip
            // order that reaches this branch has the config off and always takes the implicit
            // action route. A non-trip order takes the hummer page when either flag is on.
            boolean useGeneralpayHummer = UniversalApolloUtils.isUseGeneralpayHummer();
            if (isNewCashierEnabled() || (useGeneralpayHummer && !mPayParam.isTrip)) {
                startGeneralActivity();
            } else {
                OmegaUtils.trackEvent("tech_paycard_genaral_native");
                String action = "com.didi.universal.general";
                Intent intent = new Intent(action);
                intent.putExtra("universal_pay_params", mPayParam);
                ActivityLauncher.init(UniversalDispatchActivity.this).startActivityForResult(intent, new ActivityLauncher.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        setResult(resultCode, data);
                        finish();
                    }
                });
                trackEvent("universal_dispatch_activity_general_native");
            }

        }
        // Runs on every path that reaches the routing, right after the child is started; the early
        // null returns skip it.
        overridePendingTransition(R.anim.bottom_in_2, 0);
    }

    private void initRaven() {
        UPRavenUtil.init(getApplicationContext());
    }


    /**
     * Sends the event with oid and outTradeId, each set to "error" when missing or empty, plus the
     * full params serialised with a plain Gson that excludes no fields.
     */
    private void trackEvent(String name) {
        final HashMap<String, Object> params = new HashMap<>();
        if (mPayParam != null && !TextUtils.isEmpty(mPayParam.oid)) {
            params.put("oid", mPayParam.oid);
        } else {
            params.put("oid", "error");
        }

        if (mPayParam != null && !TextUtils.isEmpty(mPayParam.outTradeId)) {
            params.put("outTradeId", mPayParam.outTradeId);
        } else {
            params.put("outTradeId", "error");
        }

        Gson gson = new Gson();
        String jsonParam = gson.toJson(mPayParam);
        params.put("param", jsonParam);
        RavenSdk.getInstance().trackEvent("1190", name, params);
    }

    private void startGeneralActivity() {
        OmegaUtils.trackEvent("tech_paycard_genaral_hummer");
        Intent intent = new Intent();
        intent.putExtra("universal_pay_params", mPayParam);
        intent.setClass(UniversalDispatchActivity.this, HummerGeneralPayActivity.class);
        ActivityLauncher.init(UniversalDispatchActivity.this).startActivityForResult(intent, new ActivityLauncher.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                setResult(resultCode, data);
                finish();
            }
        });
        trackEvent("universal_dispatch_activity_general_hummer");
    }

    private boolean isNewCashierEnabled() {
        // Reads the experiment as a string, so only exactly "1" turns it on; a missing value falls
        // back to "0" and means off.
        return "1".equals(ApolloUtil.getApolloExperimentStringValue("cashier_common_config", "new_traven_cashier_loveoad", "0"));
    }

    /**
     * check Object isNull
     */
    private boolean checkNullThenFinish(Object object) {
        // Unlike the base activity's helper of the same name, this one finishes the activity
        // itself when the object is null.
        boolean isNull = (object == null);
        if (isNull) {
            finish();
        }
        return isNull;
    }
}
