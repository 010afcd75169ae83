/*
 * Shows short messages to the user as toasts. toast passes plain text to PayBaseToast.
 * successToast builds a custom long toast with a success icon through createToast, which inflates
 * the hummerpay_toast layout, applies theme styling from ProductControllerStyleManager and reuses
 * one shared Toast. showShort and showLong differ only in duration, and both skip showing when
 * createToast returns null.
 */
package com.didi.payment.hummer.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.hummer.R;
import com.didi.sdk.view.dialog.ProductControllerStyleManager;
import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * Hummer module -- Toast
 */
public class UPToast {

    private static final String MODULE = "UPToast";

    /**
     * Created once from the application Context and then reused, so each new toast overwrites the
     * view and duration of the same instance instead of creating another Toast.
     */
    private static Toast sToast;

    private UPToast() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    public static void toast(Context context, Object toastText) {
        if (context == null) {
            PayLogUtils.w("HummerBase", MODULE, "context is null");
            return;
        }

        // Null or empty text is dropped with a warning, so no blank toast appears.
        if (toastText == null || toastText.toString() == null || toastText.toString().length() == 0) {
            PayLogUtils.w("HummerBase", MODULE, "toastText is null");
            return;
        }

        PayBaseToast.showInfo(context, toastText.toString());
    }

    public static void successToast(Context context, Object toastText) {
        if (context == null) {
            PayLogUtils.w("HummerBase", MODULE, "context is null");
            return;
        }

        if (toastText == null || toastText.toString() == null || toastText.toString().length() == 0) {
            PayLogUtils.w("HummerBase", MODULE, "toastText is null");
            return;
        }

        showLong(context, toastText.toString(), R.drawable.success_progress_icon);
    }

    public static void showShort(Context context, String message, int res) {
        Toast toast = createToast(context, message, res, Toast.LENGTH_SHORT);
        if (toast != null) {
            toast.show();
        }
    }

    public static void showLong(Context context, String message, int res) {
        Toast toast = createToast(context, message, res, Toast.LENGTH_LONG);
        if (toast != null) {
            toast.show();
        }
    }

    /**
     * create the toast of custom style
     */
    private static Toast createToast(Context context, String message, int res, int duration) {
        if (context == null) {
            PayLogUtils.w("", MODULE, message);
            //there is no show toast when context is null;
            return null;
        }
        PayLogUtils.w(WsgSecInfo.packageName(context), MODULE, message);
        // The application Context is used for inflation and for the cached sToast, so the Toast,
        // which outlives this call, holds no Activity.
        Context ctx = context.getApplicationContext();
        View container = LayoutInflater.from(ctx).inflate(R.layout.hummerpay_toast, (ViewGroup) null);

        // When the current theme has a toast style, the background switches to a fixed color from
        // resources; otherwise the layout's own background stays.
        if (ProductControllerStyleManager.getInstance().getProductThemeStyle() != null
                && ProductControllerStyleManager.getInstance().getProductThemeStyle().getToastStyle() != null) {
            container.setBackgroundColor(ctx.getResources().getColor(R.color.qr_code_color_25262D));
        }

        // A res of -1 or below hides the icon view. Any other value is set as the icon, such as
        // the success drawable passed by successToast.
        if (res > -1) {
            ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
            img.setImageResource(res);
        } else {
            container.findViewById(R.id.iv_icon).setVisibility(View.GONE);
        }

        TextView contentView = (TextView) container.findViewById(R.id.tv_msg);
        contentView.setText(message);
        // The max line count is applied only when the current theme style is set, like the
        // background check.
        if (ProductControllerStyleManager.getInstance().getProductThemeStyle() != null) {
            contentView.setMaxLines(ProductControllerStyleManager.getInstance().getProductThemeStyle().getMaxToastContentLines());
        }
        contentView.setContentDescription(message);

        if (sToast == null) {
            sToast = new Toast(ctx);
        }
        // Duration, view and gravity are set on every call because the shared instance may still
        // carry the settings of an earlier toast.
        sToast.setDuration(duration);
        sToast.setView(container);
        sToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        return sToast;
    }
}
