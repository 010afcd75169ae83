/*
 * Decides whether location data may be collected by combining the runtime location permission
 * check with the system location mode setting. On releases newer than Android 9 (P), or with
 * codename Q, it also requires background location permission or a false result from
 * WsgSecInfo.isBackgroundBoolean. isPermissionAllowTraceUpload is the top-level gate and builds on
 * isLocPermissionOrLocSwitchOff, which uses checkSystemPermission and getLocationSwitchLevel. All
 * methods are static and keep no state, and a failing platform call becomes a denied or -1 result
 * instead of an exception.
 */
package com.didi.vdr;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * vdr sdk 定位打点权限相关管理
 */
public class PermissionUtils {

    /** 位置信息被设置为从不共享 **/
    public static final int LOCATION_LEVEL_OFF = 0;

    /** 位置信息仅由 GPS、GLONASS 和传感器提供 **/
    public static final int LOCATION_LEVEL_SENSORS_ONLY = 1;

    /** 位置信息由定位模式决定，低功耗/省电模式 **/
    public static final int LOCATION_LEVEL_BATTERY_SAVING = 2;

    /** 位置信息由定位模式决定，高精度模式 **/
    public static final int LOCATION_LEVEL_HIGH_ACCURACY = 3;

    /**
     * 检查是否拥有系统指定权限，比如定位
     *
     * @param context 上下文
     * @param key 指定的权限名称，比如定位权限传Manifest.permission.ACCESS_FINE_LOCATION
     *
     * @return -1说明还没有申请该权限
     */
    public static int checkSystemPermission(Context context, String key) {
        // Any exception from the permission lookup is reported as PERMISSION_DENIED (-1), so
        // callers treat a failed check the same as a missing grant.
        try {
            return ContextCompat.checkSelfPermission(context, key);
        } catch (Exception e) {
            return PackageManager.PERMISSION_DENIED;
        }
    }

    /**
     * 检测locaion switch是否关闭
     *
     * @param context 上下文
     *
     * @return true:switch off
     */
    public static boolean isLocationSwitchOff(Context context) {
        // A failed lookup returns -1, which is not LOCATION_LEVEL_OFF, so an unreadable setting
        // counts as switched on here.
        return getLocationSwitchLevel(context) == LOCATION_LEVEL_OFF;
    }

    /**
     * 定位权限未开启或者switch未开启
     */
    public static boolean isLocPermissionOrLocSwitchOff(Context context) {
        return !PermissionUtils.isLocationPermissionGranted(context) || isLocationSwitchOff(context);
    }

    public static boolean isLocationPermissionGranted(Context context) {
        // Either grant is enough; the coarse check runs only when the fine one is not granted.
        return checkSystemPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || checkSystemPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取location switch定位级别
     *
     * @param context 上下文
     *
     * @return 可以取PermissionUtils.LOCATION_LEVEL_*中的值，-1表示获取失败
     */
    public static int getLocationSwitchLevel(Context context) {
        // The result stays -1 before KitKat, where LOCATION_MODE does not exist, and when reading
        // the setting throws, e.g. SettingNotFoundException.
        int state = -1;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                state = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                // The LOCATION_LEVEL_* constants equal the platform LOCATION_MODE_* values 0 to 3,
                // so each case maps a mode to the same number; a mode outside these four is
                // returned unchanged.
                switch (state) {
                    case Settings.Secure.LOCATION_MODE_OFF:
                        state = PermissionUtils.LOCATION_LEVEL_OFF;
                        break;
                    case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                        state = PermissionUtils.LOCATION_LEVEL_SENSORS_ONLY;
                        break;
                    case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                        state = PermissionUtils.LOCATION_LEVEL_BATTERY_SAVING;
                        break;
                    case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
                        state = PermissionUtils.LOCATION_LEVEL_HIGH_ACCURACY;
                        break;
                }
            }

        } catch (Exception e){
            e.printStackTrace();
        }
        return state;
    }

    /**
     * android Q权限变更：
     * Q之前的系统，或后台定位权限已通过，或应用不在后台时，允许采集上传。
     *
     * 返回true则允许采数，上传
     */
    public static boolean isPermissionAllowTraceUpload(Context context){
        // A null context denies upload outright. In the final return, && binds tighter than ||, so
        // upload is allowed when the system is at most Android 9 and not a Q preview, or
        // background location is not denied, or isBackgroundBoolean is false; e.g. on Android 10
        // with only foreground permission, upload is allowed only while that call returns false.
        if (context == null) return false;

        // 用户权限已关闭
        if (isLocPermissionOrLocSwitchOff(context)){
            return false;
        }

        // Android Q权限变更
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && !"Q".equals(Build.VERSION.CODENAME)
                || checkSystemPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_DENIED
                || !WsgSecInfo.isBackgroundBoolean(context);
    }

}
