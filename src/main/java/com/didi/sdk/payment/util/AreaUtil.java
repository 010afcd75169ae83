package com.didi.sdk.payment.util;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;

import java.util.Locale;

/**
 * Language and region checks of the older pay pages (language tags such as "zh-CN", "zh-HK",
 * "en-US"; regions from the host's pay parameters "trip_country" and "trip_city_id").
 */
public final class AreaUtil {

    private AreaUtil() {
    }

    public static boolean isChinese(String lang) {
        return com.didi.payment.base.utils.AreaUtil.isChinese(lang);
    }

    /**
     * Examples: zh_CN becomes zh-cn and matches, zh-Hans-CN matches through zh-hans, and plain zh
     * matches. zh-TW, zh-HK and null give false.
     */
    public static boolean isChineseCN(String lang) {
        String tag = normalize(lang);
        return tag.equals("zh") || tag.equals("zh-cn") || tag.startsWith("zh-hans");
    }

    public static boolean isChineseHK(String lang) {
        return com.didi.payment.base.utils.AreaUtil.isChineseHK(lang);
    }

    public static boolean isEngLish(String lang) {
        return com.didi.payment.base.utils.AreaUtil.isEngLish(lang);
    }

    public static boolean isInTaiWan(int cityId) {
        return com.didi.payment.base.utils.AreaUtil.isInTaiWan(cityId);
    }

    /** A city is known to be in Hong Kong when it is the trip city and the trip country is HK. */
    public static boolean isInHongKong(int cityId) {
        // A cityId of 0 never counts, so an unset trip city of 0 can't match a city of 0. Both
        // trip parameters must agree.
        return cityId != 0 && cityId == PayBaseParamUtil.getIntParam(null, "trip_city_id")
                && "HK".equalsIgnoreCase(PayBaseParamUtil.getStringParam(null, "trip_country"));
    }

    public static boolean isTripInJapan(Context context) {
        // The comparison ignores case, and a null country gives false.
        return "JP".equalsIgnoreCase(com.didi.payment.base.utils.AreaUtil.getTripCountry(context));
    }

    /**
     * null becomes empty, which matches no tag. Underscores turn to hyphens, and lowercasing under
     * Locale.ROOT keeps zh_CN and ZH-cn equal whatever the device locale.
     */
    private static String normalize(String lang) {
        return lang == null ? "" : lang.replace('_', '-').toLowerCase(Locale.ROOT);
    }
}
