package com.didi.beatles.im.utils;

import java.util.Calendar;

/**
 * Date helpers of the IM.
 */
public final class IMDateUtil {

    private IMDateUtil() {
    }

    /** Whether today is a later calendar day than the one of time (ms). */
    public static boolean isCurrentAfterDay(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        // A later year always counts; within a year the day of year decides. E.g. 31 Dec then, 1
        // Jan now gives true; a future time gives false.
        return now.get(Calendar.YEAR) > then.get(Calendar.YEAR)
                || now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) > then.get(Calendar.DAY_OF_YEAR);
    }
}
