/*
 * Template base for the cashier screens. onCreate initialises the shared singletons, reads
 * "universal_pay_params" from the intent as either a JSON string or a UniversalPayParams, and
 * converts it into a HummerPayParam. It then asks the subclass for the root layout, the container
 * and the pay view. The subclass must assign mHummerPayBizManager in setHummerPayManager, since
 * initHummerPayManager subscribes to it right after. The payment outcome is kept in fields that
 * finishWithData writes to the result intent and reports before closing with exit animations.
 */
package com.didi.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.drouter.api.DRouter;
import com.didi.pay.HummerPay;
import com.didi.pay.HummerPayParam;
import com.didi.pay.IHummerPayBiz;
import com.didi.pay.inter.IPayInter;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.PaySharedPreferencesUtil;
import com.didi.payment.hummer.base.UPHMBaseView;
import com.didi.raven.RavenSdk;
import com.didi.sdk.util.SystemUtil;
import com.didi.universal.pay.biz.R;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.didi.universal.pay.sdk.util.JsonUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.HashMap;

public abstract class HummerPayBaseActivity extends FragmentActivity implements IPayInter {

    public static final String MODULE = "HummerPayBaseActivity";

    private ViewGroup rootView;

    private ViewGroup payVG;

    private UPHMBaseView mView;

    /**
     * Assigned by the subclass in setHummerPayManager; initHummerPayManager relies on it being set
     * by then.
     */
    protected IHummerPayBiz mHummerPayBizManager;
    /**
     * 是否支付成功
     */
    protected boolean paySuccess = false;
    /**
     * 支付结果的code值
     */
    private int mPayCode = 2;
    /**
     * 支付结果的msg值
     */
    private String mPayMsg = "支付取消";
    /**
     * 支付结果的extra值
     */
    private String mPayExtra = "{}";

    protected HummerPayParam mPayParam;

    /**
     * Hook for the status bar lighting in onCreate; HummerPrepayActivity returns false.
     */
    protected boolean isLightStatusBar() {
        return true;
    }

    /**
     * 配置参数，初始化控制器
     */
    public abstract void setHummerPayManager();

    /**
     * 获取支付容器，为充分扩展容器的样式
     */
    public abstract ViewGroup getContentView();

    /**
     * 获取支付视图的容器
     */
    public abstract ViewGroup getPayViewContainer();

    /**
     * 获取一个HummerPayView
     */
    public abstract UPHMBaseView getPayView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HummerPay.getInstance().initWithApp(getApplication());
        HummerPay.getInstance().initWithActivity(this);
        super.onCreate(savedInstanceState);
        DRouter.init(getApplication());
        SystemUtil.init(this);
        StatusBarLightingCompat.setStatusBarBgLightning(this, isLightStatusBar(), 0);

        // With invalid params the activity finishes before any layout is set, and none of the
        // later steps run.
        if (!initAndValidParam()) {
            this.finish();
            return;
        }
        // Order matters: subclasses look up the container inside the root returned here, so
        // setContentView and getContentView come before getPayViewContainer.
        rootView = getContentView();
        setContentView(rootView);

        payVG = getPayViewContainer();
        mView = getPayView();

        // The container is emptied first so the pay view is its only child.
        payVG.removeAllViews();
        payVG.addView(mView);

        // 配置参数，初始化控制器
        setHummerPayManager();

        // 初始化控制器
        initHummerPayManager();

        // Entry animations go on the root and the container; doFinish replaces them with the
        // matching _out_ animations.
        Animation rootAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.background_in_2);
        rootView.setAnimation(rootAnim);
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_in_2);
        payVG.setAnimation(anim);

    }

    /**
     * check Object isNull
     */
    private boolean checkNullThenFinish(Object object) {
        // Only tests for null; unlike the dispatcher's helper of the same name it does not finish,
        // and the caller returns false instead.
        return object == null;
    }

    /**
     * Returns true only when mPayParam ends up non-null. It returns false when there are no
     * extras, when reading the Serializable throws (which is tracked), when the value is null or
     * an empty string, and when the value is of any other type, because then mPayParam stays null.
     */
    private boolean initAndValidParam() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return false;
        }
        Serializable payParmObj;
        try {
            payParmObj = bundle.getSerializable("universal_pay_params");
        } catch (Exception e) {
            PayTracker.getTracker().createErrorEvent("RESPONSE_DATA_ERROR", "convert payParmObj failed", "").level(0).exception(e).track();
            return false;
        }

        if (payParmObj == null) {
            return false;
        }

        if (payParmObj instanceof String) {
            String pay_param = (String) payParmObj;
            if (TextUtils.isEmpty(pay_param)) {
                return false;
            }

            // 字符串参数先解析为UniversalPayParams，再以转换后的参数替换原值
            UniversalPayParams payParams = JsonUtil.objectFromJson(pay_param, UniversalPayParams.class);
            UniversalParmsToHummerParms(payParams);
            // Replaces the JSON string in the bundle with the converted HummerPayParam, so later
            // reads of this bundle get the object form.
            bundle.remove("universal_pay_params");
            bundle.putSerializable("universal_pay_params", mPayParam);
        } else if (payParmObj instanceof UniversalPayParams) {
            UniversalPayParams param = (UniversalPayParams) payParmObj;
            UniversalParmsToHummerParms(param);
        }

        // 参数校验
        if (checkNullThenFinish(mPayParam)) {
            return false;
        } else if (WsgSecInfo.isDebug()
                && PaySharedPreferencesUtil.getBoolean(this, "sp_key_order_test",
                false)) {
            String order = PaySharedPreferencesUtil.getString(this, "sp_key_order",
                    "");
            if (!TextUtils.isEmpty(order)) {
                mPayParam.outTradeID = order;
            }
        }

        return true;
    }

    /**
     * Copies the caller's fields one to one, but area and terminalId are fixed at 1 and token
     * comes from the stored "token" parameter, not from payParams.
     */
    private void UniversalParmsToHummerParms(UniversalPayParams payParams) {
        if (payParams == null) {
            finish();
            return;
        }
        // 参数转换
        if (mPayParam == null) {
            mPayParam = new HummerPayParam();
        }

        mPayParam.wxAppID = payParams.wxAppid;
        mPayParam.outTradeID = payParams.outTradeId;
        mPayParam.out_token = payParams.outToken;
        mPayParam.type = payParams.type;
        mPayParam.businessContent = payParams.bizContent;
        mPayParam.sign = payParams.sign;
        mPayParam.signType = payParams.signType;
        mPayParam.productLine = payParams.bid;
        mPayParam.orderID = payParams.oid;
        mPayParam.area = 1;
        mPayParam.terminalId = 1;
        mPayParam.token = PayBaseParamUtil.getStringParam(getApplicationContext(),
                "token");
        mPayParam.pageName = payParams.pageName;
        mPayParam.payInfo = payParams.payInfo;
        mPayParam.tradeInfo = payParams.tradeInfo;
        String didiPayChannelId = payParams.getExtParam("didipayChannelId");
        // The ext param wins when non-empty; for example ext "" with field "7" gives "7", and ext
        // "3" with field "7" gives "3".
        mPayParam.didipayChannelId = TextUtils.isEmpty(didiPayChannelId) ? payParams.didipayChannelId : didiPayChannelId;
        mPayParam.tcTerminal = payParams.tcTerminal;
    }

    /**
     * 初始化control
     */
    private void initHummerPayManager() {
        // Each finish from the manager stores code, msg and extra, marks success only for code 1,
        // and closes through finishWithData, so the caller sees exactly the manager's values.
        mHummerPayBizManager.addCallback2(new IHummerPayBiz.CallBack2() {

            @Override
            public void onFinish(int code, String msg, String extra) {
                mPayCode = code;
                mPayMsg = msg;
                mPayExtra = extra;
                if (mPayCode == 1) {
                    paySuccess = true;
                }
                HummerPayBaseActivity.this.finishWithData();
            }
        });

    }

    /**
     * 返回入参
     */
    public HummerPayParam getPayParam() {
        return mPayParam;
    }

    /**
     * The result code is always RESULT_OK; the actual outcome travels in the "code", "msg" and
     * "extra" extras. The result is set before tracking and the exit animation, so it is in place
     * whenever finish runs.
     */
    public void finishWithData() {
        // save the result
        final Intent intent = new Intent();

        intent.putExtra("code", mPayCode);
        intent.putExtra("msg", mPayMsg);
        intent.putExtra("extra", mPayExtra);
        setResult(Activity.RESULT_OK, intent);

        trackEvent(mPayCode, mPayMsg, mPayExtra);
        doFinish();
    }

    /**
     * 关闭收银台
     */
    public void doFinish() {
        // payVG is null when onCreate returned early, so the screen finishes at once. Otherwise
        // finish waits for the container's exit animation to end, and the root is hidden when its
        // own exit animation ends.
        if (payVG != null) {
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.bottom_out_2);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    finish();
                }
            });

            // Clearing first drops the entry animation so the exit one replaces it.
            payVG.clearAnimation();
            payVG.setAnimation(anim);

            rootView.clearAnimation();
            Animation rootAnim;
            rootAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.background_out_2);
            rootView.setAnimation(rootAnim);
            rootAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rootView.setVisibility(View.GONE);
                }
            });
        } else {
            finish();
        }
    }

    /**
     * For the WX method only, starting a payment calls this activity's own onStop, and onFinish
     * below calls onStart to balance it; other methods are ignored.
     */
    @Override
    public void onStartPay(PAYMETHOD paymethod) {
        if (PAYMETHOD.WX == paymethod) {
            this.onStop();
        }
    }

    @Override
    public void onFinish(PAYMETHOD paymethod, PAYRESULT res) {
        if (PAYMETHOD.WX == paymethod) {
            this.onStart();
        }
    }

    /**
     * Sends "cashier_pay_result" with oid and outTradeId, each falling back to "error" when params
     * are null or the value is empty. The params are serialised with any field named token,
     * out_token or sign left out, and a null or empty msg or extra is sent as "".
     */
    private void trackEvent(int code, String msg, String extra) {
        final HashMap<String, Object> params = new HashMap<>();
        if (mPayParam != null && !TextUtils.isEmpty(mPayParam.orderID)) {
            params.put("oid", mPayParam.orderID);
        } else {
            params.put("oid", "error");
        }

        if (mPayParam != null && !TextUtils.isEmpty(mPayParam.outTradeID)) {
            params.put("outTradeId", mPayParam.outTradeID);
        } else {
            params.put("outTradeId", "error");
        }

        Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                String name = f.getName();
                return "token".equals(name) || "out_token".equals(name) || "sign".equals(name);
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
        String jsonParam = gson.toJson(mPayParam);
        params.put("param", jsonParam);
        params.put("payCode", code);
        params.put("payMsg", TextUtils.isEmpty(msg) ? "" : msg);
        params.put("payExtra", TextUtils.isEmpty(extra) ? "" : extra);
        RavenSdk.getInstance().trackEvent("1190", "cashier_pay_result", params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the HummerPay singleton that onCreate initialised with the application and this
        // activity.
        HummerPay.getInstance().release();
    }
}
