/*
 * Stand-in for the map SDK's sunrise/sunset calculator: the NOAA sunrise equation (zenith 90.833
 * degrees) for a place and date, answered in local decimal hours (device time zone, e.g. 6.75 for
 * 6:45).
 */
package com.didi.map.common;

import java.util.Calendar;
import java.util.TimeZone;

public final class DiSunriseSunset {
    private DiSunriseSunset() {
    }

    public static double getSunriseDate(double lat, double lon, int year, int month, int day) {
        return compute(lat, lon, year, month, day, true);
    }

    public static double getSunsetDate(double lat, double lon, int year, int month, int day) {
        return compute(lat, lon, year, month, day, false);
    }

    private static double compute(double lat, double lon, int year, int month, int day, boolean rise) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 12, 0);
        int n = c.get(Calendar.DAY_OF_YEAR);
        double lngHour = lon / 15;
        double t = n + ((rise ? 6 : 18) - lngHour) / 24;
        double m = 0.9856 * t - 3.289;
        double l = norm(m + 1.916 * sin(m) + 0.020 * sin(2 * m) + 282.634, 360);
        double ra = norm(Math.toDegrees(Math.atan(0.91764 * Math.tan(Math.toRadians(l)))), 360);
        ra = (ra + (Math.floor(l / 90) * 90 - Math.floor(ra / 90) * 90)) / 15;
        double sinDec = 0.39782 * sin(l);
        double cosDec = Math.cos(Math.asin(sinDec));
        double cosH = (Math.cos(Math.toRadians(90.833)) - sinDec * sin(lat)) / (cosDec * Math.cos(Math.toRadians(lat)));
        cosH = Math.max(-1, Math.min(1, cosH));
        double h = rise ? 360 - Math.toDegrees(Math.acos(cosH)) : Math.toDegrees(Math.acos(cosH));
        double localMean = h / 15 + ra - 0.06571 * t - 6.622;
        double ut = norm(localMean - lngHour, 24);
        double offset = TimeZone.getDefault().getOffset(c.getTimeInMillis()) / 3600000.0;
        return norm(ut + offset, 24);
    }

    private static double sin(double deg) {
        return Math.sin(Math.toRadians(deg));
    }

    private static double norm(double v, double range) {
        double r = v % range;
        return r < 0 ? r + range : r;
    }
}
