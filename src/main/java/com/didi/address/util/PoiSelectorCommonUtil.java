package com.didi.address.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didichuxing.apollo.sdk.Apollo;
import com.sdk.poibase.PoiSelectParam;

/**
 * Values that every address request of the address pages carries.
 */
public final class PoiSelectorCommonUtil {
    /** The Wi-Fi the device is connected to, sent with recommendation requests; empty when none is known. */
    public static String connectWifi = "";

    private static long lastClickTime;

    private PoiSelectorCommonUtil() {
    }

    /** True when the last accepted click is at least a second old; the click is then accepted. */
    public static boolean isFastClick() {
        return isFastClick(1000);
    }

    /** True when the last accepted click is at least {@code interval} ms old; the click is then accepted. */
    public static boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= interval) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /** Fills the request's language with the current one when the caller set none. */
    public static void getCommonParams(PoiSelectParam param) {
        if (param != null && TextUtils.isEmpty(param.lang)) {
            param.lang = LocaleCodeHolder.getInstance().getCurrentLang();
        }
    }

    /** Whether the address pages set up their views on the main thread (a remote switch). */
    public static boolean isInitialViewInMainThread() {
        return Apollo.getToggle("address_initial_view_main_thread").allow();
    }
}
