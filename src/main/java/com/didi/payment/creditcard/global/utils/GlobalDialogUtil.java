/*
 * Shows a two-button system alert dialog on the given activity. The caller supplies the title,
 * message and both button texts, and each button forwards to its own listener. Nothing is shown
 * when the activity is null or finishing.
 */
package com.didi.payment.creditcard.global.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * The global add-card page's failure dialog: back home or wait.
 */
public final class GlobalDialogUtil {

    private GlobalDialogUtil() {
    }

    public static void showAddCardFailureGuideDialog(Activity activity, String title, String content,
                                                     String confirmText, String cancelText,
                                                     final View.OnClickListener confirmListener,
                                                     final View.OnClickListener cancelListener) {
        // A dialog built on a finishing activity has no live window to attach to, so the dialog is
        // dropped instead and neither listener is ever called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(confirmText, (dialog, which) -> confirmListener.onClick(null))
                .setNegativeButton(cancelText, (dialog, which) -> cancelListener.onClick(null))
                .show();
    }
}
