/*
 * Decides whether it is night at a location by comparing the current clock time, in decimal hours,
 * with cached sunrise and sunset hours. isNight first asks DayNightFromNet for network times when
 * the remote switch is on. It then recomputes the times with DiSunriseSunset on the first call, or
 * when the day reported by DayNightFromNet changes. All state is static and shared by every
 * caller: the cached times, the day they belong to and the last location. init hands the
 * application context to DayNightFromNet.
 */
package com.didi.nav.sdk.common.daynight;

import android.content.Context;

import com.didi.map.common.DiSunriseSunset;
import com.didi.map.common.utils.MathUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavApollo;

import java.util.Date;

public class DayNightManager {

    /**
     * Day string from DayNightFromNet that the cached times belong to; isRegain compares it with
     * the current day.
     */
    private static String sDate = "";
    /**
     * Double.MIN_VALUE, the smallest positive double, marks "not yet computed" for isRegain.
     */
    private static double sRise = Double.MIN_VALUE;
    private static double sSunset = Double.MIN_VALUE;
    /**
     * Refreshed by each isNight call and then read by calculateTwilightFromNative, so the computed
     * times use the date of the latest call.
     */
    private static Date dt = new Date();
    private static LatLng sLastLocation = null;
    private static final int DISTANCE = 50000;  //50km

    public static void init(final Context mContext) {
        DayNightFromNet.setContext(mContext.getApplicationContext());
    }

    /**
     * 判断是否是夜晚：当前时间不在日出与日落之间即为夜晚
     * @param latLng 定位点
     * @return 是否是夜晚
     */
    public static boolean isNight(LatLng latLng) {
        if (!isLocationValid(latLng)) {
            return false;
        }
        boolean flag = true;
        dt = new Date();
        // For example, 18:30 gives 18 + 30/60 = 18.5, on the same hour scale as sRise and sSunset.
        double curHourLocationDecimal = dt.getHours() + (double) dt.getMinutes() / 60;
        // While the switch is on, this request runs on every call, apart from the cache check
        // below.
        fromNet(latLng);
        if(isRegain(latLng)){
            calculateTwilightFromNative(latLng);
            sLastLocation = latLng;
        }

        // The comparisons are strict, so a time exactly at sunrise or sunset counts as night.
        if(curHourLocationDecimal > sRise && curHourLocationDecimal < sSunset){
            flag = false;
        }
        return flag;
    }

    private static boolean fromNet(LatLng latLng){
        if(!MapNavApollo.getTwilightFromNet()){
            return false;
        }
        DayNightFromNet.getTwilightTime(latLng);
        return true;
    }


    /**
     * 需要重新计算日出日落时间的条件：
     * 1. 第一次或
     * 2. 跨天
     * @param latLng 定位点
     * @return 是否需要重新计算
     */
    private static boolean isRegain(LatLng latLng) {
        //第一次
        if (sRise == Double.MIN_VALUE || sSunset == Double.MIN_VALUE) {
            return true;
        }
        //跨天
        if (!sDate.equals(DayNightFromNet.getCurrentDay())) {
            return true;
        }
        return false;
    }


    /**
     * 得到日出日落时间
     */
    private static boolean calculateTwilightFromNative(LatLng latLng) {
        if (!isLocationValid(latLng)) {
            return false;
        }
        double rise = calculateSunriseDate(latLng.latitude, latLng.longitude, dt.getYear() + 1900,
                dt.getMonth() + 1, dt.getDate());
        double sunset = calculateSunsetDate(latLng.latitude, latLng.longitude, dt.getYear() + 1900,
                dt.getMonth() + 1, dt.getDate());

        if (MapNavApollo.getTwilightFromNet()) {
            double riseExtra = 0d;
            double sunsetExtra = 0d;
            try {
                // Config extras are minutes; dividing by 60 gives hours, so "30" adds 0.5.
                riseExtra = (Double.valueOf(MapNavApollo.getSunriseExtra())) / 60;
                sunsetExtra = (Double.valueOf(MapNavApollo.getSunsetExtra())) / 60;
                MR2Log.i("daynight", "FromNative--setExtra:" + sunsetExtra + " riseExtra:" + riseExtra);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            rise = rise + riseExtra;
            sunset = sunset + sunsetExtra;
        }
        setSunRiseAndSet(rise, sunset, latLng);
        MR2Log.i("daynight", "FromNative sRise : " + sRise + " sSunset : " + sSunset);
        return true;
    }

    /**
     * 记录日出日落时间、当前日期以及定位点
     */
    static void setSunRiseAndSet(double rise, double sunset, LatLng latLng) {
        // Stamping the current day keeps isRegain from recomputing until the day changes.
        sDate = DayNightFromNet.getCurrentDay();
        sRise = rise;
        sSunset = sunset;
        if (latLng != null) {
            sLastLocation = latLng;
        }
    }

    /**
     * 判断两点是否相距很远
     */
    static boolean isFarAway(LatLng locA, LatLng locB) {
        if (locA == null || locB == null) {
            return false;
        }
        double distance = MathUtil.calcDistance(locA, locB);
        // True only when the distance exceeds DISTANCE; a null on either side gives false.
        return distance > DISTANCE;
    }

    /**
     * 计算日出日落时间
     */
    private static double calculateSunriseDate(double lat, double lon, int year, int month, int day) {
        return DiSunriseSunset.getSunriseDate(lat, lon, year, month, day);
    }

    private static double calculateSunsetDate(double lat, double lon, int year, int month, int day) {
        return DiSunriseSunset.getSunsetDate(lat, lon, year, month, day);
    }

    /**
     * 判断定位点是否有效
     */
    private static boolean isLocationValid(LatLng latLng) {
        if (latLng == null) {
            return false;
        }
        // A point at (-1, -1) is treated as having no fix.
        return !(latLng.latitude == -1 && latLng.longitude == -1);
    }


}
