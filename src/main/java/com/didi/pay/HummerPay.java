/*
 * Process-wide holder that prepares the Hummer script engine for payments and exposes native pay
 * and verify calls to scripts. initWithApp runs once: it exports the widget classes and sets a JS
 * init callback, then starts HummerBase. Each context that callback receives gets
 * UPPayMethods.call, UPPayVerify.call and UPPayVerify.getOpenid bound, and then the generated pay
 * registrar runs. initWithActivity hands the current activity to both channel classes.
 * setInjectedData stores the parameter map that the bound calls forward, and release releases the
 * channels and drops that map.
 */
package com.didi.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.register.HummerRegister$$pay;
import com.didi.pay.channel.UPPayMethods;
import com.didi.pay.channel.UPPayVerify;
import com.didi.pay.widget.Button;
import com.didi.pay.widget.Image;
import com.didi.pay.widget.ScrollYogaView;
import com.didi.pay.widget.Text;
import com.didi.pay.widget.UPActivityIndicator;
import com.didi.pay.widget.UPAnimateImageView;
import com.didi.pay.widget.UPLoadingView;
import com.didi.pay.widget.UPScrollView;
import com.didi.pay.widget.UPSuccessView;
import com.didi.pay.widget.View;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.CustomJSInitCallback;
import com.didi.payment.hummer.HummerBase;
import com.didi.payment.hummer.utils.CommonUtil;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didichuxing.apollo.sdk.Apollo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HummerPay {
    public static final String LOG_TAG = "HummerPay";
    public static final String MODULE = "HummerPay";
    public static final String EVENT_ID = "hummer_pay";

    /**
     * Once true, later initWithApp calls only log a warning and return; release does not reset it.
     */
    private boolean appInited = false;

    /**
     * Read when a script call runs, not when the function is bound, so a later setInjectedData or
     * release changes what the calls forward; it is null after release.
     */
    private Map<String, Object> injectedData; // 注入的数据

    private HummerPay() {
    }

    /**
     * The holder class delays creating the instance until getInstance first runs, and class
     * initialization creates it exactly once.
     */
    private static class SingleHolder {
        private static final HummerPay sInstance = new HummerPay();
    }

    public static HummerPay getInstance() {
        return SingleHolder.sInstance;
    }

    /**
     * Returns false for a null context or when the Apollo toggle is off; apart from the null
     * check, the context is not used.
     */
    public boolean isSupport(Context context) {
        if (context == null) {
            PayLogUtils.i(LOG_TAG, MODULE, "context can not be null");
            return false;
        }

        // 通过apollo管理
        if (!Apollo.getToggle("Unipay_NetCar_China_Android_Switch").allow()) {
            PayLogUtils.i(LOG_TAG, MODULE, "apollo config not support");
            return false;
        }
        return true;
    }

    public void initWithApp(Application app) {
        if (appInited) {
            PayLogUtils.w(LOG_TAG, MODULE, "inited, abort.");
            return;
        }
        appInited = true;
        // Widget classes made available to scripts; they are handed to HummerBase before its init
        // call.
        List<Class> addClassList = new ArrayList<>();
        addClassList.add(Image.class);
        addClassList.add(Button.class);
        addClassList.add(Text.class);
        addClassList.add(View.class);
        addClassList.add(UPActivityIndicator.class);
        addClassList.add(UPAnimateImageView.class);
        addClassList.add(UPLoadingView.class);
        addClassList.add(UPScrollView.class);
        addClassList.add(UPSuccessView.class);
        addClassList.add(ScrollYogaView.class);

        PayLogUtils.i(LOG_TAG, MODULE, "addExportClass");
        HummerBase.getInstance().addExportClass(addClassList);
        // The callback binds the native functions onto the given context before
        // HummerRegister$$pay registers its own.
        HummerBase.getInstance().setJSInitCallback(new CustomJSInitCallback() {
            @Override
            public void initJSContext(HummerContext context) {
                PayLogUtils.i(LOG_TAG, MODULE, "register custom JSContext");
                registerPayMethod(context);
                registerPayVerify(context);

                HummerRegister$$pay.init(context);
            }
        });
        HummerBase.getInstance().init(app);
    }

    /**
     * Has no guard like initWithApp, so each call hands the newest activity to both channel
     * classes.
     */
    public void initWithActivity(Activity activity) {
        PayLogUtils.i(LOG_TAG, MODULE, "initWithActivity...");
        UPPayMethods.init(activity);
        UPPayVerify.init(activity);
    }

    /**
     * Package-private; HummerPayBizManager calls it with its parameter map during its own setup.
     */
    void setInjectedData(Map<String, Object> data) {
        this.injectedData = data;
    }

    private void registerPayMethod(HummerContext context) {
        if (context == null) {
            return;
        }
        context.registerJSFunction("UPPayMethods.call", new ICallback() {
            @Override
            public Object call(Object... args) {
                // Expects args[0] to be a Map and args[1] a JSCallback. A wrong type, too few
                // arguments or any exception from the call is caught, logged, tracked and sent to
                // Raven, and the script always gets null back.
                try {
                    UPPayMethods.call((Map<String, Object>) args[0], (JSCallback) args[1], injectedData);
                } catch (Exception e) {
                    PayLogUtils.e(HummerPay.LOG_TAG, MODULE, "invoke UPPayMethods.call error.", e);
                    PayTracker.getTracker().createErrorEvent("CATCHED_EXCEPTION", "invoke UPPayMethods.call error.", "").exception(e).track();
                    UPRavenUtil.traceError("HummerPay_registerJSFunction_UPPayMethods_call", CommonUtil.reportException(e));
                }

                return null;
            }
        });
    }

    private void registerPayVerify(HummerContext context) {
        if (context == null) {
            return;
        }
        context.registerJSFunction("UPPayVerify.call", new ICallback() {
            @Override
            public Object call(Object... args) {
                try {
                    UPPayVerify.call((Map<String, Object>) args[0], (JSCallback) args[1], injectedData);
                } catch (Exception e) {
                    PayLogUtils.e(HummerPay.LOG_TAG, MODULE, "invoke UPPayVerify.call error.", e);
                    PayTracker.getTracker().createErrorEvent("CATCHED_EXCEPTION", "invoke UPPayVerify.call error.", "").exception(e).track();
                    UPRavenUtil.traceError("HummerPay_registerJSFunction_UPPayVerify_call", CommonUtil.reportException(e));
                }
                return null;
            }
        });

        // Unlike the two call bindings, getOpenid is given no injected data; its Raven tag is the
        // only text that tells its errors apart from UPPayVerify.call's.
        context.registerJSFunction("UPPayVerify.getOpenid", new ICallback() {
            @Override
            public Object call(Object... args) {
                try {
                    UPPayVerify.getOpenid((Map<String, Object>) args[0], (JSCallback) args[1]);
                } catch (Exception e) {
                    PayLogUtils.e(HummerPay.LOG_TAG, MODULE, "invoke UPPayVerify.call error.", e);
                    PayTracker.getTracker().createErrorEvent("CATCHED_EXCEPTION", "invoke UPPayVerify.call error.", "").exception(e).track();
                    UPRavenUtil.traceError("HummerPay_registerJSFunction_UPPayVerify_getOpenid", CommonUtil.reportException(e));
                }
                return null;
            }
        });
    }

    /**
     * Called from HummerPayBizManager.onDestroy; appInited stays true, so initWithApp will not run
     * again in this process.
     */
    public void release() {
        UPPayMethods.release();
        UPPayVerify.release();
        injectedData = null;
    }


}
