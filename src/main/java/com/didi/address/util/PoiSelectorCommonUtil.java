package com.didi.address.util;

import android.text.TextUtils;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didichuxing.apollo.sdk.Apollo;
import com.sdk.poibase.PoiSelectParam;

/**
 * Values that every address request of the address pages carries.
 */
public final class PoiSelectorCommonUtil {
    private PoiSelectorCommonUtil() {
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
