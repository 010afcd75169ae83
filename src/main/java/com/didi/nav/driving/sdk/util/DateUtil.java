package com.didi.nav.driving.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date as the day key of per-day counters ("yyyy-MM-dd", local time), and the end of a
 * timestamp's day.
 */
public final class DateUtil {
    private DateUtil() {
    }

    public static String getDate() {
        // A new formatter is made per call, since SimpleDateFormat must not be shared across
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /** 24:00 (local time) of the day that {@code timeMillis} falls in: the next midnight. */
    public static long get24ThTime(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Truncate, then add a day. 15:30 gives the following 00:00, and 00:00 itself gives the
        // midnight after it.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }
}
