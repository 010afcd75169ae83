package com.didi.payment.base.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Language and trip-region checks of the pay pages, read from the host's pay parameters
 * ("trip_country", "trip_city_id") and the language tag.
 */
public class AreaUtil {

    public static String getTripCountry(Context context) {
        return PayBaseParamUtil.getStringParam(context, "trip_country");
    }

    /** No trip country counts as China, the product's home market. */
    public static boolean isTripInChina(Context context) {
        String country = getTripCountry(context);
        // The match ignores case, so "cn" counts as well.
        return TextUtils.isEmpty(country) || "CN".equalsIgnoreCase(country);
    }

    public static boolean isChinese(String lang) {
        // Any "zh" tag counts, including "zh-HK" and "zh_TW". Null is false.
        return lang != null && lang.toLowerCase(Locale.ROOT).startsWith("zh");
    }

    public static boolean isChineseHK(String lang) {
        // An exact match after normalize, so "zh_HK" matches but "zh-Hant-HK" does not.
        return normalize(lang).equals("zh-hk");
    }

    public static boolean isChineseTW(String lang) {
        return normalize(lang).equals("zh-tw");
    }

    public static boolean isEngLish(String lang) {
        // A prefix match: "en", "en_US" and "EN-gb" all count.
        return normalize(lang).startsWith("en");
    }

    /** A language tag in lower case with "-" ("zh_HK" is "zh-hk"). */
    static String normalize(String lang) {
        return lang == null ? "" : lang.replace('_', '-').toLowerCase(Locale.ROOT);
    }

    /** A city is known to be in Taiwan when it is the trip city and the trip country is TW. */
    public static boolean isInTaiWan(int cityId) {
        // The null context means only host-set parameters are read. cityId 0 never matches,
        // because a missing or unparseable trip_city_id reads as 0.
        return cityId != 0 && cityId == PayBaseParamUtil.getIntParam(null, "trip_city_id")
                && "TW".equalsIgnoreCase(PayBaseParamUtil.getStringParam(null, "trip_country"));
    }
}
