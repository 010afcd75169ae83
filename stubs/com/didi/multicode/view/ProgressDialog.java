/* Stand-in for the scan library's loading dialog: one plain spinner dialog at a time. */
package com.didi.multicode.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

public final class ProgressDialog {

    private static Dialog dialog;

    private ProgressDialog() {
    }

    public static void show(Activity activity) {
        dismissDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(activity));
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
                // the window is already gone
            }
            dialog = null;
        }
    }
}
