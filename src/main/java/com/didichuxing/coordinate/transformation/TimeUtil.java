package com.didichuxing.coordinate.transformation;

import java.util.Calendar;
import java.util.TimeZone;

public final class TimeUtil {

    /**
     * Returns the Modified Julian Date of the current NTP time.
     */
    private static double getMJD() {
        long localCurrentTime = GCJ02Transform.getNTPTime();
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(localCurrentTime);
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH) + 1;

        int hh = c.get(Calendar.HOUR_OF_DAY);
        int mm = c.get(Calendar.MINUTE);
        int ss = c.get(Calendar.SECOND);
        int date = c.get(Calendar.DATE);

        int curSecond = hh * 3600 + mm * 60 + ss;
        // curSecond is always below 86400, so realdate is date plus the fraction of the day.
        double realdate = date + curSecond / 86400.0;
        int jm, ja;

        // Counts the year from an earlier epoch, and treats January and February as months 13 and
        // 14 of the previous year, so leap days fall at the end.
        ja = y + 4800;
        if (m <= 2) {
            jm = m + 12;
            ja--;
        } else {
            jm = m;
        }

        double monthDays = Math.floor((jm + 1) * 30.6);
        // ja / 100 is integer division, so floor receives a value that is already truncated.
        double century = Math.floor(ja / 100);

        // 1582-10-15 起按格里高利历做世纪修正，之前使用儒略历的固定修正
        double calendarCorrection;
        if (y >= 1582 && (y != 1582 || m >= 10) && (y != 1582 || m != 10 || realdate >= 15)) {
            calendarCorrection = Math.floor(century / 4.0 - century);
        } else {
            calendarCorrection = -38.0;
        }

        return calendarCorrection + Math.floor(ja * 365.25) + monthDays + realdate - 32167.5 - 2400000.5;

    }

    /**
     * Returns {GPS week, seconds into that week}; seconds is rounded, and days carries the
     * time-of-day fraction.
     */
    public static double[] getWeekParams() {
        // 44244 为 GPS 起始时刻（1980-01-06）的 MJD
        double days = getMJD() - 44244.0;
        double week = Math.floor(days / 7.0);
        double seconds = Math.round((days - 7.0 * week) * 86400.0);
        return new double[]{week, seconds};
    }
}
