/*
 * Stand-in for the fast-frame MVP library's date helper: a date text in one pattern written in
 * another.
 */
package com.didi.sdk.fastframe.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateUtil {

    private DateUtil() {
    }

    /** The date re-written in toPattern; text that does not parse comes back as it was. */
    public static String parseDate(String date, String fromPattern, String toPattern) {
        if (date == null) {
            return "";
        }
        try {
            return new SimpleDateFormat(toPattern, Locale.US)
                    .format(new SimpleDateFormat(fromPattern, Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
