/*
 * Static helpers that show a centred toast with an optional icon and a message, and log each
 * message. Every show method builds a fresh content view through createToast and puts it on one
 * shared Toast instance. A null context makes createToast return null, and show skips the display.
 * String-resource overloads check the context before resolving the string.
 */
package com.didi.payment.wallet.china.signlist.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.wallet.R;
import com.didi.sdk.view.dialog.ProductControllerStyleManager;
import com.didichuxing.security.safecollector.WsgSecInfo;

public class WalletToast {

    private static String MODULE = "WalletToast";
    /**
     * One Toast is reused by every call. Each call replaces its view and duration rather than
     * creating a second toast.
     */
    private static Toast sToast;

    public static void showShort(Context context, String msg) {
        show(createToast(context, msg, R.drawable.dialog_icon_exclam, Toast.LENGTH_SHORT));
    }

    public static void showShort(Context context, int strId) {
        // The context is checked before getString because resolving the resource needs it.
        show(context == null ? null : createToast(context, context.getString(strId), R.drawable.dialog_icon_exclam, Toast.LENGTH_SHORT));
    }

    public static void showShort(Context context, String msg, int icon) {
        show(createToast(context, msg, icon, Toast.LENGTH_SHORT));
    }

    public static void showLong(Context context, String msg) {
        show(createToast(context, msg, R.drawable.dialog_icon_exclam, Toast.LENGTH_LONG));
    }

    public static void showLong(Context context, int strId) {
        show(context == null ? null : createToast(context, context.getString(strId), R.drawable.dialog_icon_exclam, Toast.LENGTH_LONG));
    }

    public static void showLong(Context context, String mgr, int icon) {
        show(createToast(context, mgr, icon, Toast.LENGTH_LONG));
    }

    private static void show(Toast toast) {
        if (toast != null) {
            toast.show();
        }
    }

    private static Toast createToast(Context ctx, String msg, int icon, int duration) {
        // A null context logs the message and returns null, and the caller then shows nothing.
        if (ctx == null) {
            PayLogUtils.w("", MODULE, msg);
            return null;
        }
        PayLogUtils.w(WsgSecInfo.packageName(ctx), MODULE, msg);
        // The application context is used both for inflation and for the shared Toast, which may
        // outlive the caller.
        Context tempCtx = ctx.getApplicationContext();
        View v = LayoutInflater.from(tempCtx).inflate(R.layout.wallet_toast, null);

        // The background colour is overridden only when the theme style defines a toast style.
        if (ProductControllerStyleManager.getInstance().getProductThemeStyle() != null
                && ProductControllerStyleManager.getInstance().getProductThemeStyle().getToastStyle() != null) {
            v.setBackgroundColor(tempCtx.getResources()
                    .getColor(R.color.qr_code_color_25262D));
        }
        // An icon of -1 or less hides the icon, as in showShort(ctx, msg, -1). The default
        // overloads pass an exclamation drawable.
        if (icon > -1) {
            ImageView iconView = v.findViewById(R.id.iv_icon);
            iconView.setImageResource(icon);
        } else {
            View iconView = v.findViewById(R.id.iv_icon);
            iconView.setVisibility(View.GONE);
        }
        TextView tv = v.findViewById(R.id.tv_msg);
        tv.setText(msg);
        // Like the background check above, this applies only when getProductThemeStyle() is non-null.
        if (ProductControllerStyleManager.getInstance().getProductThemeStyle() != null) {
            tv.setMaxLines(ProductControllerStyleManager.getInstance().getProductThemeStyle().getMaxToastContentLines());
        }
        // Accessibility services read the same message that is displayed.
        tv.setContentDescription(msg);

        if (sToast == null) {
            sToast = new Toast(tempCtx);
        }
        sToast.setDuration(duration);
        sToast.setView(v);
        // Centred horizontally with zero offsets.
        sToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        return sToast;
    }
}
