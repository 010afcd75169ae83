/*
 * Stand-in for the speech SDK's date helpers: the day format of the stats and whole days between
 * two times.
 */
package com.didi.speechsynthesizer.publicutility;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeUtils {

    public static final SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private TimeUtils() {
    }

    /** Calendar days from the first time's day to the second's. */
    public static int getDays(long from, long to) {
        try {
            long dayFrom = sdfDate.parse(sdfDate.format(from)).getTime();
            long dayTo = sdfDate.parse(sdfDate.format(to)).getTime();
            return (int) Math.round((dayTo - dayFrom) / (24 * 3600 * 1000.0));
        } catch (java.text.ParseException e) {
            return 0;
        }
    }
}
