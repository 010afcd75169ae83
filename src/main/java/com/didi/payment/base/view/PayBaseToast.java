/*
 * Shows short toasts. Both message kinds go through one private show method that skips a null
 * context and null or empty messages.
 */
package com.didi.payment.base.view;

import android.content.Context;
import android.widget.Toast;

/** Short toasts of the pay pages: information and success messages. */
public class PayBaseToast {

    public static void showInfo(Context context, String message) {
        show(context, message);
    }

    public static void showInfo(Context context, int messageRes) {
        // The null check comes before getString, which needs the context.
        if (context != null) {
            show(context, context.getString(messageRes));
        }
    }

    public static void showSucc(Context context, String message) {
        show(context, message);
    }

    private static void show(Context context, String message) {
        if (context == null || message == null || message.isEmpty()) {
            return;
        }
        // The application context is used so the toast keeps no reference to the calling page.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
