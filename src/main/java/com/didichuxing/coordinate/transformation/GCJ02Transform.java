/*
 * Converts longitude/latitude to GCJ-02 coordinates, choosing per call between a closed-form
 * offset formula and a native JNI conversion. The public three-argument transform first calls
 * isUseOldTransform, which compares the NTP-synced clock (from getNTPTime, fed by init) with a
 * cutoff date; past that date, or on any exception, it returns the formula result. Otherwise it
 * scales the inputs to fixed point, takes the GPS week and seconds from TimeUtil, and calls
 * JniUtils. It keeps the native answer only if it is nonzero and within 30 m of the formula
 * answer.
 */
package com.didichuxing.coordinate.transformation;

import android.util.Log;

import com.didi.vdr.VDRApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.jni.JniUtils;

import java.util.Calendar;

public class GCJ02Transform {

    private static final double semiMajorAxis = 6378245.0;
    private static final double eccentricitySquared = 0.00669342162296594323;
    private static final double pi = 3.14159265358979324;
    /**
     * Starts at 0; the first native conversion passes 0, then sets it to 1 and repeats the call,
     * so each later conversion makes a single call with 1.
     */
    private static int flag = 0;

    private static NTPTimeSyncInterface sNTPTimeSyncInterface;

    /**
     * Stores the clock source; until this is called, getNTPTime returns the device clock.
     */
    public static void init(NTPTimeSyncInterface ntpTimeSyncInterface) {
        sNTPTimeSyncInterface = ntpTimeSyncInterface;
    }

    public static long getNTPTime() {
        if (sNTPTimeSyncInterface != null) {
            return sNTPTimeSyncInterface.getNTPCurrentTimeMillis();
        } else {
            return System.currentTimeMillis();
        }
    }

    /**
     * The offsets from transformLat/transformLon are computed relative to (105, 35), converted
     * from metres to degrees using the ellipsoid radii at this latitude, and then added to the
     * input.
     */
    private static double[] transform(double lng, double lat) {
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLon(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * pi;
        double magic = Math.sin(radLat);
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // The longitude offset is divided by the parallel radius (prime-vertical radius times cos
        // lat), and the latitude offset by the meridian radius a(1-e²)/(1-e² sin²φ)^1.5.
        dLng = (dLng * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * pi);
        dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * pi);
        double mgLat = lat + dLat;
        double mgLng = lng + dLng;
        return new double[]{mgLng, mgLat};
    }

    public static double[] transform(double lng, double lat, double alt) {
        final String label = VDRApolloProxy.useOLDSO() ? "v1" : "v2";
        
        try {
            if (isUseOldTransform()) {
                LogHelper.getInstance().printForceLog("use old transform" + label);
                return transform(lng, lat);
            }
        }catch (Exception e){
            LogHelper.getInstance().printForceLog("isUseOldTransform has exception , so use old transform" + label);
            return transform(lng, lat);
        }

        // Converts to fixed point in 1/1024 arcsecond: 116.0° becomes 116*3600*1024 = 427,622,400,
        // well within int range. The casts truncate, and the altitude drops its fraction.
        int lngV2 = (int)(lng * 3600.0 * 1024.0);
        int latV2 = (int)(lat * 3600.0 * 1024.0);
        int altV2 = (int)alt;

        int weekNumber = (int) TimeUtil.getWeekParams()[0];
        int timeOfWeekSec = (int) TimeUtil.getWeekParams()[1];

        try {
            int[] pos = JniUtils.wgToChinaGjc(flag, lngV2, latV2, altV2, weekNumber, timeOfWeekSec);
            // The result of the flag-0 call is discarded, so pos comes only from the call made
            // with 1.
            if(flag == 0){
                flag = 1;
                pos = JniUtils.wgToChinaGjc(flag, lngV2, latV2, altV2, weekNumber, timeOfWeekSec);
            }

            double lngRes = pos[0] / (3600.0* 1024.0);
            double latRes = pos[1] / (3600.0* 1024.0);
            // A zero coordinate from native code is treated as failure.
            if(lngRes == 0 || latRes == 0){
                LogHelper.getInstance().printForceLog("transform" + label + " fail: use old wg to gcj");
                return transform(lng, lat);
            }
            // The formula result is computed anyway as a reference; if the native answer lies more
            // than 30 m from it, the formula answer is returned instead.
            double[] result = transform(lng, lat);
            //如果大于30m 直接使用原来的结果
            if(isMoreThan30m(result[0],result[1],lngRes,latRes)){
                LogHelper.getInstance().printForceLog("transform" + label + "  more than 30m");
                return result;
            }
            LogHelper.getInstance().printForceLog("transform" + label + " success: newTrans:" + lngRes + "," + latRes + " oldTrans:" + result[0] + "," + result[1]);
            return new double[]{lngRes, latRes};
        } catch (Exception e) {
            LogHelper.getInstance().printForceLog(Log.getStackTraceString(e));
            LogHelper.getInstance().printForceLog("transform" + label + "use old wg to gcj");
            return  transform(lng, lat);
        }

    }

    /**
     * 计算距离（米）
     */
    public static double calcdistance(double lon1,double lat1,double lon2, double lat2) {
        double radLat1 = lat1 * Math.PI / 180.0;

        // The radius grows linearly from 6,356,725 m at lat1=90 to 6,378,137 m at lat1=0; at 45 it
        // is 6,356,725+10,706 = 6,367,431.
        double _eR =  6356725.0 + (21412.0 * (90.0 - lat1) / 90.0);

        // Uses a flat-earth approximation in which only the first latitude's cosine scales the
        // east-west span, which suits short gaps such as the 30 m check.
        double dx = (lon2 * Math.PI / 180.0 - lon1 * Math.PI / 180.0) * (Math.cos(radLat1) * _eR);
        double dy =(lat2 * Math.PI / 180.0 - lat1 * Math.PI / 180.0) * _eR;

        return Math.sqrt(dx*dx + dy*dy);
    }

    private static double transformLat(double x, double y) {
        double ret =  -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }


    private static boolean isMoreThan30m(double lon1,double lat1,double lon2, double lat2){
        return calcdistance( lon1,  lat1, lon2, lat2) > 30.0;
    }


    /**
     * Returns true once the NTP-synced time is after a fixed cutoff. useOLDSO selects which of two
     * cutoffs applies, and futureDate uses the default time zone.
     */
    private static boolean isUseOldTransform() {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(getNTPTime());

        Calendar futureDate = Calendar.getInstance();
        if (VDRApolloProxy.useOLDSO()) {
            futureDate.set(2023, Calendar.MAY, 1, 0, 0, 0);
        } else {
            futureDate.set(2024, Calendar.JUNE, 1, 0, 0, 0);
        }

        return currentDate.after(futureDate);
    }
}
