/*
 * Exposes native navigation, alert, dialog, toast and loading-indicator helpers to Hummer
 * JavaScript by registering named functions on a HummerContext. The constructor keeps the Android
 * context, and init must then run once. init builds the router, alert and dialog helpers before
 * registering every function, because each registered callback reads those fields whenever JS
 * invokes it. Every callback unpacks the JS arguments by position, forwards them to a helper and
 * returns null to JS. The loading-indicator pair shares one ProgressDialogFragment field, so show
 * and hide act on the same instance.
 */
package com.didi.payment.hummer.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.R;
import com.didi.payment.hummer.alert.UPAlert;
import com.didi.payment.hummer.dialog.UPDialog;
import com.didi.payment.hummer.router.UPRouter;
import com.didi.payment.hummer.toast.ProgressDialogFragment;
import com.didi.payment.hummer.toast.UPToast;
import com.didi.payment.hummer.utils.CommonUtil;
import com.didi.payment.hummer.utils.UPRavenUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

class UPRegisterManager {

    private static final String MODULE = "UPRegisterManager";

    private Context mContext;
    /**
     * Static weak reference to the context of the most recently constructed manager; each new
     * instance overwrites it, and the reference does not keep the context alive.
     */
    private static WeakReference<Context> sContext;
    private UPAlert mUpAlert;
    private UPRouter mUPRouter;
    private UPDialog mUpDialog;
    private ProgressDialogFragment mProgressDialogFragment;

    /**
     * The context is used by every helper and toast callback, and no registered function exists
     * until init is called.
     */
    UPRegisterManager(Context context) {
        mContext = context;
        sContext = new WeakReference<>(context);
    }

    /**
     * If hummerContext is null, the helpers are still created but no JS function is registered,
     * since each register method returns early.
     */
    void init(HummerContext hummerContext) {
        mUPRouter = new UPRouter(mContext);
        mUpAlert = new UPAlert(mContext);
        mUpDialog = new UPDialog(mContext);
        registerRouter(hummerContext);
        registerAlert(hummerContext);
        registerToast(hummerContext);
        registetDialog(hummerContext);
    }

    /**
     * Returns null until init has run.
     */
    UPRouter getUPRouter() {
        return mUPRouter;
    }

    private void registerRouter(HummerContext hummerContext) {
        if (hummerContext == null) return;
        // JS callers must pass at least three arguments, because objects is indexed without a
        // length check and a shorter call throws out of the callback.
        hummerContext.registerJSFunction("UPRouter.openPage", new ICallback() {
            @Override
            public Object call(Object... objects) {
                mUPRouter.openPage(objects[0], objects[1], objects[2]);
                return null;
            }
        });
        hummerContext.registerJSFunction("UPRouter.popPage", new ICallback() {
            @Override
            public Object call(Object... objects) {
                mUPRouter.popPage(objects[0]);
                return null;
            }
        });
        hummerContext.registerJSFunction("UPRouter.popToPage", new ICallback() {
            @Override
            public Object call(Object... objects) {
                mUPRouter.popToPage(objects[0]);
                return null;
            }
        });
        hummerContext.registerJSFunction("UPRouter.popToRootPage", new ICallback() {
            @Override
            public Object call(Object... objects) {
                mUPRouter.popToRootPage(objects[0]);
                return null;
            }
        });
    }

    private void registerAlert(HummerContext hummerContext) {
        if (hummerContext == null) return;
        hummerContext.registerJSFunction("UPAlertManager.alert", new ICallback() {
            @Override
            public Object call(Object... objects) {
                mUpAlert.alert(objects[0], objects[1]);
                return null;
            }
        });
        hummerContext.registerJSFunction("UPAlertManager.alertWithCallback", new ICallback() {
            @Override
            public Object call(Object... objects) {
                // The fourth argument must be a JS function, because it is cast to JSCallback; any
                // other type throws ClassCastException.
                mUpAlert.alertWithCallback(objects[0], objects[1], objects[2], (JSCallback) objects[3]);
                return null;
            }
        });
        hummerContext.registerJSFunction("UPAlertManager.alertWithCallbackWithJson", new ICallback() {
            @Override
            public Object call(Object... objects) {
                // Expects five arguments: the fourth a Map and the fifth a JS function, both cast
                // without checks.
                mUpAlert.alertWithCallbackWithJson(objects[0], objects[1], objects[2], (Map) objects[3], (JSCallback) objects[4]);
                return null;
            }
        });
    }

    private void registetDialog(HummerContext hummerContext) {
        if (hummerContext == null) return;
        hummerContext.registerJSFunction("UPDialogManager.dialog", new ICallback() {
            @Override
            public Object call(Object... objects) {
                // Unlike the router and alert callbacks, wrong argument types or counts are caught
                // here. The error is written to the log, the tracker and Raven, and JS still gets
                // null.
                try {
                    mUpDialog.dialog((String) objects[0], (String) objects[1], (String) objects[2], (String) objects[3], (JSCallback) objects[4]);
                } catch (Exception e) {
                    PayLogUtils.e(MODULE, MODULE, "invoke UPDialogManager.dialog error.", e);
                    PayTracker.getTracker().createErrorEvent("CATCHED_EXCEPTION", "invoke UPDialogManager.dialog error.", "").exception(e).track();
                    String msg = CommonUtil.reportException(e);
                    // Falls back to a fixed message when reportException yields a null or empty
                    // string.
                    UPRavenUtil.traceError("UPRegisterManager_registetDialog_dialog", TextUtils.isEmpty(msg) ? "invoke UPDialogManager.dialog error" : msg);
                }
                return null;
            }
        });
        hummerContext.registerJSFunction("UPDialogManager.dialogWithLink", new ICallback() {
            @Override
            public Object call(Object... objects) {
                try {
                    // Handled like dialog but with six arguments: five strings and a final JS
                    // callback.
                    mUpDialog.dialogWithLink((String) objects[0], (String) objects[1], (String) objects[2], (String) objects[3], (String) objects[4], (JSCallback) objects[5]);
                } catch (Exception e) {
                    PayLogUtils.e(MODULE, MODULE, "invoke UPDialogManager.dialog error.", e);
                    PayTracker.getTracker().createErrorEvent("CATCHED_EXCEPTION", "invoke UPDialogManager.dialog error.", "").exception(e).track();
                    String msg = CommonUtil.reportException(e);
                    UPRavenUtil.traceError("UPRegisterManager_registetDialog_dialogWithLink", TextUtils.isEmpty(msg) ? "invoke UPDialogManager.dialog error" : msg);
                }
                return null;
            }
        });
    }

    private void registerToast(HummerContext hummerContext) {
        if (hummerContext == null) return;
        hummerContext.registerJSFunction("UPToast.toast", new ICallback() {
            @Override
            public Object call(Object... objects) {
                // The raw argument is handed over without conversion, whereas showShort and
                // showLong below require a String and throw ClassCastException otherwise.
                UPToast.toast(mContext, objects[0]);
                return null;
            }
        });
        hummerContext.registerJSFunction("UPToast.showShort", new ICallback() {
            @Override
            public Object call(Object... objects) {
                UPToast.showShort(mContext, (String) objects[0], -1);
                return null;
            }
        });
        hummerContext.registerJSFunction("UPToast.showLong", new ICallback() {
            @Override
            public Object call(Object... objects) {
                UPToast.showLong(mContext, (String) objects[0], -1);
                return null;
            }
        });
        hummerContext.registerJSFunction("UPToast.showToastLoading", new ICallback() {
            @Override
            public Object call(Object... objects) {
                // A missing or empty text shows nothing and leaves any current loader on screen.
                if (objects[0] == null || objects[0].toString().length() == 0) {
                    return null;
                }
                // The previous loader is dismissed first so that at most one is shown, and the
                // field is then replaced by the new instance.
                if (mProgressDialogFragment != null) {
                    mProgressDialogFragment.dismiss();
                }
                mProgressDialogFragment = new ProgressDialogFragment();
                mProgressDialogFragment.setIndeterminateDrawable(R.drawable.wallet_loading_progress_bar);
                mProgressDialogFragment.setContent((String) objects[0], false);
                if (!mProgressDialogFragment.isAdded()) {
                    // Requires mContext to be a FragmentActivity, since the cast is unchecked.
                    mProgressDialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "");
                }
                return null;
            }
        });
        hummerContext.registerJSFunction("UPToast.hideToastLoading", new ICallback() {
            @Override
            public Object call(Object... objects) {
                // The field still holds the dismissed fragment afterwards, so a later show
                // dismisses it again before creating a new one.
                if (mProgressDialogFragment != null) {
                    mProgressDialogFragment.dismiss();
                }
                return null;
            }
        });
        hummerContext.registerJSFunction("UPToast.successToast", new ICallback() {
            @Override
            public Object call(Object... objects) {
                UPToast.successToast(mContext, objects[0]);
                return null;
            }
        });
    }
}
