/*
 * Shows payment dialogs through PayChinaDialog for script callers, using a Context held only
 * weakly. alert shows a title and a button only when the held context is still a FragmentActivity.
 * alertWithCallbackWithJson first reads an optional "cancelable" flag. It then tries the held
 * context and falls back to the top Activity from ActivityStackManager. Pressing OK reports the
 * string "1" to the JS callback. When no usable FragmentActivity is found, it only logs a warning.
 */
package com.didi.payment.hummer.alert;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.adapter.navigator.impl.ActivityStackManager;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.base.view.PayChinaDialog;

import java.lang.ref.WeakReference;
import java.util.Map;

public class UPAlert {

    private static final String MODULE = "UPAlertManager";

    /**
     * Weak, so the dialog helper does not keep the Context alive; get() can return null once it is
     * collected, which is why every use re-checks it.
     */
    private WeakReference<Context> sContext;

    public UPAlert(Context context) {
        this.sContext = new WeakReference<>(context);
    }

    /**
     * title and button must be non-null, because both are turned into text with toString() once
     * the context check passes.
     */
    public void alert(Object title, Object button) {
        if (sContext == null || sContext.get() == null
                || !(sContext.get() instanceof FragmentActivity)) {
            PayLogUtils.w("HummerBase", MODULE, "alert failed, sContext not valid.");
        } else {
            PayLogUtils.i("HummerBase", MODULE, "show alert, title: " + title + ", button: " + button);
            PayChinaDialog.show(((FragmentActivity) sContext.get()), title.toString(), button.toString(), null);
        }
    }

    /**
     * Passes no JSON options, so the dialog keeps the default cancelable value of true.
     */
    public void alertWithCallback(Object title, Object message, Object button, final JSCallback callback) {
        alertWithCallbackWithJson(title, message, button, null, callback);
    }

    public void alertWithCallbackWithJson(Object title, Object message, Object button, Map<String, Object> json, final JSCallback callback) {
        // Only a real Boolean under "cancelable" overrides the default; for example {"cancelable":
        // "false"} holds a String and leaves the dialog cancelable.
        boolean cancelable = true;
        if (json != null) {
            Object cancelableValue = json.get("cancelable");
            if (cancelableValue instanceof Boolean) {
                cancelable = (Boolean) cancelableValue;
            }
        }
        if (sContext != null && sContext.get() != null && (sContext.get() instanceof FragmentActivity)) {
            PayLogUtils.i("HummerBase", MODULE, "show alert, title: " + title + ", button: " + button);
            PayChinaDialog.show(((FragmentActivity) sContext.get()), title.toString(), message.toString(), button.toString(), cancelable, new PayChinaDialog.OkCallback() {
                @Override
                public void onOk() {
                    if (callback != null) {
                        // Only the OK action is reported, always with "1"; the shown code sends
                        // nothing to the callback for any other way the dialog closes.
                        callback.call("1");
                    }
                }
            });
        } else {
            // Reached when the held context is gone or is not a FragmentActivity; the top of the
            // Activity stack is tried instead.
            Activity currentActivity = ActivityStackManager.getInstance().getTopActivity();
            if (currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed()
                    && currentActivity instanceof FragmentActivity) {
                PayLogUtils.i("HummerBase", MODULE, "show alert, title: " + title + ", button: " + button);
                // The top Activity is known to be a FragmentActivity here, so the cast is safe.
                PayChinaDialog.show(currentActivity, ((FragmentActivity) currentActivity).getSupportFragmentManager(), title.toString(), message.toString(), button.toString(), cancelable, new PayChinaDialog.OkCallback() {
                    @Override
                    public void onOk() {
                        if (callback != null) {
                            callback.call("1");
                        }
                    }
                });
            } else {
                // Neither path found a live FragmentActivity, so no dialog is shown and the
                // callback is never called.
                PayLogUtils.w("HummerBase", MODULE, "alert failed, sContext not valid.");
            }
        }
    }
}
