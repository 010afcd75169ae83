/*
 * Shows centered toasts with a confirm or warning icon, and checks network connectivity. The
 * resource-id and default-duration overloads of each show method all lead to the String/duration
 * form. That form drops null or empty text, then either hands off to the provider fetched at class
 * load or builds its own toast through createToast. The static usePsgStyle flag, set by
 * usePsgStyle(boolean), is shared by every call. It turns on the provider path, and on the
 * built-in path it picks the passenger layout and, for warnings, the passenger icon.
 */
package com.didi.nav.sdk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.provider.NavToastProvider;
import com.didi.nav.sdk.common.provider.ProviderManager;

/**
 * Toast帮助类
 */
public final class ToastHelper {

    /**
     * Fetched once when the class initializes and may be null; when it is null, every toast uses
     * the built-in layout whatever usePsgStyle says.
     */
    private final static NavToastProvider TOAST_PROVIDER_IMPL = ProviderManager.getInstance().getNavToastProvider();

    private static boolean usePsgStyle;

    /**
     * 是否使用乘客端样式
     */
    public static void usePsgStyle(boolean usePsgStyle) {
        ToastHelper.usePsgStyle = usePsgStyle;
    }

    //确认图标

    public static void showConfirmToast(Context context, int msgResId) {
        // A null context makes getString return null, so the call ends silently in the String
        // overload without showing anything.
        showConfirmToast(context, getString(context, msgResId), Toast.LENGTH_SHORT);
    }

    public static void showConfirmToast(Context context, String msg) {
        showConfirmToast(context, msg,Toast.LENGTH_SHORT);
    }

    public static void showConfirmToast(Context context, int msgResId, int duration) {
        showConfirmToast(context, getString(context, msgResId), duration);
    }

    public static void showConfirmToast(Context cxt, String msg, int duration) {
        // TextUtils.isEmpty already treats null as empty; either way, an empty message shows
        // nothing and never reaches the provider.
        if (msg == null || TextUtils.isEmpty(msg)){
            return;
        }
        // Both conditions are needed: with the flag on but no provider, the built-in toast still
        // appears, drawn with the passenger layout.
        if (TOAST_PROVIDER_IMPL != null && usePsgStyle) {
            TOAST_PROVIDER_IMPL.showConfirmToast(cxt,msg,duration);
        } else {
            // The confirm icon is the same drawable in both styles, unlike the warning icon chosen
            // by getSighIcon.
            int resId = R.drawable.nav_toast_icon_confirm;
            Toast customToast = createToast(cxt, msg, resId, duration);
            customToast.show();
        }
    }

    //警告图标

    public static void showSighToast(Context context, int msgResId) {
        showSighToast(context, getString(context, msgResId), Toast.LENGTH_SHORT);
    }

    public static void showSighToast(Context context, String msg) {
        showSighToast(context, msg,Toast.LENGTH_SHORT);
    }

    public static void showSighToast(Context context, int msgResId, int duration) {
        showSighToast(context, getString(context, msgResId), duration);
    }

    public static void showSighToast(Context cxt, String msg, int duration) {
        if (msg == null || TextUtils.isEmpty(msg)){
            return;
        }
        if (TOAST_PROVIDER_IMPL != null && usePsgStyle) {
            TOAST_PROVIDER_IMPL.showSighToast(cxt,msg,duration);
        } else {
            Toast customToast = createToast(cxt, msg, getSighIcon(), duration);
            customToast.show();
        }
    }

    /**
     * timeout goes straight to setDuration; the overloads without it pass Toast.LENGTH_SHORT.
     */
    private static Toast createToast(Context cxt, String msg,int resId, int timeout) {
        final View view;
        if (usePsgStyle) {
            // Inflated without a parent, so any root layout params in the XML are not applied;
            // both layouts must define iv_icon and tv_msg, or findViewById returns null below.
            view = LayoutInflater.from(cxt).inflate(R.layout.nav_toast_view_psg, null);
        } else {
            view = LayoutInflater.from(cxt).inflate(R.layout.nav_toast_view, null);
        }
        ImageView ivIcon = view.findViewById(R.id.iv_icon);
        ivIcon.setImageResource(resId);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        tvMsg.setText(msg);
        // The content description mirrors the text so that accessibility services read the message
        // aloud.
        tvMsg.setContentDescription(msg);

        Toast customToast = new Toast(cxt);
        customToast.setDuration(timeout);
        customToast.setView(view);
        // Places the toast at the screen center with no offset instead of the system default
        // position.
        customToast.setGravity(Gravity.CENTER, 0, 0);
        return customToast;
    }

    private static int getSighIcon() {
        return usePsgStyle ? R.drawable.nav_toast_icon_sigh_psg:R.drawable.nav_toast_icon_sigh;
    }

    private static String getString(Context cxt, int msgResId) {
        // Returns null rather than throwing when the context is missing; an unknown resource id
        // still throws from Resources.getString.
        return cxt != null ? cxt.getResources().getString(msgResId) : null;
    }

    /**
     * 是否有网络
     */
    public static boolean isNetWork(Context context) {
        //获得网络连接服务
        ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null and counts as offline, and an active but unconnected
        // network is also offline; a roaming connection still returns true.
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        if (activeInfo == null) {
            return false;
        } else if (activeInfo.isConnected()) {
            if (activeInfo.isRoaming()) {
                //漫游
            }
            return true;
        } else {
            return false;
        }
    }

}
