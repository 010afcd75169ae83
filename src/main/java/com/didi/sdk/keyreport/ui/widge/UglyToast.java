/*
 * Every public method funnels into show. show keeps one static last toast and cancels it before
 * showing the next, so messages replace each other instead of queueing.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** Toasts of the report SDK: a done message or an error, optionally raised by offsetY. */
public final class UglyToast {
    private static Toast sLast;

    private UglyToast() {
    }

    public static void showLongCompleteMessage(boolean isLong, Context context, String text) {
        show(context, text, 0, isLong);
    }

    public static void showLongCompleteMessage(Context context, String text, int offsetY, boolean isLong) {
        show(context, text, offsetY, isLong);
    }

    public static void showLongError(Context context, String text, boolean isLong) {
        show(context, text, 0, isLong);
    }

    public static void showShortError(Context context, String text, boolean isError) {
        show(context, text, 0, false);
    }

    public static void showLongError(Context context, String text, int offsetY, boolean isLong) {
        show(context, text, offsetY, isLong);
    }

    private static void show(Context context, String text, int offsetY, boolean isLong) {
        if (context == null) {
            return;
        }
        if (sLast != null) {
            sLast.cancel();
        }
        // Built on the application context rather than the caller's; a null context returned
        // above, before any cancel, so the previous toast stays.
        sLast = Toast.makeText(context.getApplicationContext(), text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // Offset 0 keeps the platform's default position; any other value anchors the toast
        // bottom-centre, raised by offsetY pixels.
        if (offsetY != 0) {
            sLast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, offsetY);
        }
        sLast.show();
    }
}
