/*
 * Creates the IM's confirmation dialog without showing it; the caller decides when to show it.
 */
package com.didi.beatles.im.views;

import android.app.Activity;

import com.didi.beatles.im.views.dialog.IMDialog;

/**
 * Builds the IM's dialogs.
 */
public final class IMDialogFactory {

    private IMDialogFactory() {
    }

    public static IMDialog getConfirmDialog(Activity activity, int iconRes, String message, String ok, String cancel,
            IMDialog.Callback callback) {
        // Every argument goes straight through to the IMDialog constructor.
        return new IMDialog(activity, iconRes, message, ok, cancel, callback);
    }
}
