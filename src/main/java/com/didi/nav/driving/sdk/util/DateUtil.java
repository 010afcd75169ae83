package com.didi.nav.driving.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date as the day key of per-day counters ("yyyy-MM-dd", local time).
 */
public final class DateUtil {
    private DateUtil() {
    }

    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}
