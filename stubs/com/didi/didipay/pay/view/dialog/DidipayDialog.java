/*
 * Stand-in for the in-house pay SDK's dialog helper (package com.didi.didipay.pay.view.dialog has
 * no first-commit source): one common two-button dialog at a time.
 */
package com.didi.didipay.pay.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

public final class DidipayDialog {

    private static AlertDialog sDialog;

    private DidipayDialog() {
    }

    public static void showCommonDialog(Activity activity, String message, String cancel, String confirm,
                                        final View.OnClickListener cancelListener,
                                        final View.OnClickListener confirmListener) {
        dismiss();
        sDialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(cancel, (dialog, which) -> cancelListener.onClick(null))
                .setPositiveButton(confirm, (dialog, which) -> confirmListener.onClick(null))
                .create();
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
