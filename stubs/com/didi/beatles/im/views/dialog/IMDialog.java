/*
 * Stand-in for the IM SDK's dialog: an icon, a message and two buttons, answered through Callback.
 */
package com.didi.beatles.im.views.dialog;

import android.app.AlertDialog;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.didi.beatles.im.common.IMLifecycleHandler;

public class IMDialog {

    public interface Callback {
        void onCancel();

        void onSubmit();
    }

    private final AlertDialog.Builder builder;
    private AlertDialog dialog;

    public IMDialog(Context context, int iconRes, String message, String ok, String cancel, Callback callback) {
        builder = new AlertDialog.Builder(context)
                .setIcon(iconRes)
                .setMessage(message)
                .setPositiveButton(ok, (d, which) -> callback.onSubmit())
                .setNegativeButton(cancel, (d, which) -> callback.onCancel());
    }

    public void show(IMLifecycleHandler.Controller controller, FragmentManager fragmentManager, String tag) {
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
