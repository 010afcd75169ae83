/*
 * Persists a single sunrise/sunset record in shared preferences under one key, as a
 * comma-separated string. It reads the record back only when the stored day matches the requested
 * one. Each save overwrites the previous record, so only the latest day is available.
 */
package com.didi.nav.sdk.common.daynight;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.hawaii.basic.HWSharedPreference;
import com.didi.map.outer.model.LatLng;

public class DayNightDB {
    private static final String KEY_TWILIGHT_TIME = "twilightTime";

    public static boolean save(DayInfo in) {
        if (in == null) {
            return false;
        }

        SharedPreferences prefs = HWSharedPreference.getSharePreference();
        if (prefs != null) {
            StringBuilder sb = new StringBuilder();
            // Field order is day, sunrise, sunset, city, then latitude and longitude when a
            // location exists. For example, a sunrise of 6.5 and a sunset of 18.25 are stored as
            // the second and third fields.
            sb.append(in.day).append(",").append(in.sunRise).append(",").append(in.sunSet).append(",").append(in.cityName);
            if (in.location != null) {
                sb.append(",").append(in.location.latitude)
                        .append(",").append(in.location.longitude);
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_TWILIGHT_TIME, sb.toString());
            editor.commit();
            return true;
        }

        return false;
    }

    public static DayInfo getInfo(String day) {
        if (TextUtils.isEmpty(day)) {
            return null;
        }

        // Get time
        SharedPreferences prefs = HWSharedPreference.getSharePreference();
        if (prefs == null) {
            return null;
        }
        String dataString = prefs.getString(KEY_TWILIGHT_TIME, null);
        if (dataString == null) {
            return null;
        }

        // Check date
        String[] array = dataString.split(",");
        String date = array[0];
        if (date == null) {
            return null;
        }
        if (!date.equals(day)) {
            return null;
        }

        try {
            double sunRise = Double.valueOf(array[1]);
            double sunSet = Double.valueOf(array[2]);
            // A record saved without a location has only four fields, so reading index 4 throws,
            // and the catch below turns that into null.
            double latValue = Double.valueOf(array[4]);
            double lonValue = Double.valueOf(array[5]);
            // The stored city name is skipped, and an empty name is returned in its place.
            return new DayInfo(date, sunRise, sunSet, "", new LatLng(latValue, lonValue));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
