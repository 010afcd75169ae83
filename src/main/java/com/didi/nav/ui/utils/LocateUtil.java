/*
 * Static helpers that check coordinates, format a distance as a number and a unit, estimate the
 * distance in metres between two points, and turn location objects into LatLng.
 */
package com.didi.nav.ui.utils;

import android.location.Location;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.utils.IMathUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.Locale;

/**
 * 定位相关catagory
 */
public class LocateUtil {
    private static final double pi = 3.1415926535897932384626;

    /**
     * 地点是否正确
     *
     * @param lat 纬度
     * @param lng 经度
     */
    public static boolean locateCorrect(double lat, double lng) {
        // zero point
        if (IMathUtil.equal(lat, 0) && IMathUtil.equal(lng, 0)) {
            return false;
        }
        // Bounds are inclusive, so exactly ±90 latitude and ±180 longitude still pass. Only the
        // case where both coordinates are zero is rejected above; a point with one zero coordinate
        // passes.
        if (lng > 180 || lat > 90 || lng < -180 || lat < -90) {
            return false;
        }
        return true;
    }

    public static boolean locateCorrect(DIDILocation location) {
        if (location == null) {
            return false;
        }
        return locateCorrect(location.getLatitude(), location.getLongitude());
    }

    /**
     * @param meters 米数
     * @return {"3.6","公里"}
     */
    public static String[] getEDAText(int meters) {
        String temp[] = new String[2];
        StringBuilder result = new StringBuilder();
        // Below 1000 the raw count is shown with the metre unit.
        if (meters < 1000) {
            result.append(String.valueOf(meters));
            temp[1] = "米";
        } else {
            // Integer division runs before the float cast, so anything under 100 metres is
            // dropped. 3650 gives 36 and shows 3.6 kilometres; 5049 gives 50 and shows 5 with no
            // decimal.
            float temp2 = meters / 100;
            if (Math.round(temp2) % 10 == 0) {
                result.append(String.valueOf(Math.round(temp2) / 10));
            } else {
                result.append(
                        String.format(Locale.CHINA, "%.1f", Math.round(temp2) * 1.0 / 10));
            }
            temp[1] = "公里";
        }
        temp[0] = result.toString();
        return temp;
    }

    /**
     * 计算两点之间的距离
     *
     * @param startPoint
     * @param endPoint
     * @return 距离:m
     */
    public static double calcdistance(LatLng startPoint, LatLng endPoint) {
        return calcdistance(startPoint.longitude, startPoint.latitude, endPoint.longitude,
                endPoint.latitude);
    }

    /**
     * 计算两点之间的距离
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return 距离:m
     */
    public static double calcdistance(double x1, double y1, double x2, double y2) {
        // x is longitude and y is latitude, in degrees. The radius runs from 6378137 at the
        // equator to 6356725 at the poles and uses only the start latitude. The east-west span is
        // scaled by cos(y1), and the result is the flat hypotenuse in metres.
        double iRadius = 6356725 + 21412 * (90 - y1) / 90; // 地球半径随纬度的变化

        double s = iRadius * Math.cos(y1 * pi / 180) * (x2 * pi / 180 - x1 * pi / 180);
        double l = iRadius * (y2 * pi / 180 - y1 * pi / 180);
        return Math.sqrt(s * s + l * l);
    }

    private static LatLng beijingDefaultPosition = null;

    /**
     * Created on the first call and then returned as the same instance every time.
     */
    public static LatLng getBeijingDefaultPosition() {
        if (beijingDefaultPosition == null) {
            beijingDefaultPosition = new LatLng(40.067439, 116.274998);
        }
        return beijingDefaultPosition;
    }

    /**
     * Returns null for a null location.
     */
    public static LatLng convertToLatLng(DIDILocation location) {
        if (location != null) {
            return new LatLng(location.getLatitude(), location.getLongitude());
        }
        return null;
    }

    public static LatLng convertToLatLng(Location location) {
        if (location != null) {
            return new LatLng(location.getLatitude(), location.getLongitude());
        }
        return null;
    }


}
