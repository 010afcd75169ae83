/*
 * Static helpers that the location code calls to read device state and to vet fixes. They cover
 * the location-mode and permission checks, network and cell-type codes, MCC/MNC parsing with a
 * fallback cache, and range tests for platform Location and DIDILocation fixes. A one-second
 * permission cache is shared by every permission-based check here, including the strategy methods.
 * Those methods combine the cached check with the location switch level according to
 * Config.sPermissionStrategy. Several process-wide flags (coordinate type, mocked GPS, abroad
 * mode) are plain static fields that callers set and read back.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.NRCellLocation;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utils {
    private static int iSdk;
    private static volatile String sChipInfo;

    /**
     * Counts time spent in deep sleep too, and wall-clock changes do not move it, so it suits
     * interval measurement.
     */
    public static long getTimeBoot() {
        // in milliseconds
         return SystemClock.elapsedRealtime();
    }

    public static int getSdk() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isLocationSwitchOff(Context context) {
        return getLocationSwitchLevel(context) == 0;
    }

    /**
     * Returns -1 below API 19 or when the setting can't be read; otherwise it returns the platform
     * LOCATION_MODE value mapped by the switch to 0..3 in the same order, and any other value
     * passes through unchanged.
     */
    public static int getLocationSwitchLevel(Context context) {
        // < 0 invalid value
        // =0 switch off
        // =1 on: sensor only
        // =2 on: battery saving
        // =3 on: high accuracy
        int locationMode = -1;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ContentResolver contentResolver = context.getContentResolver();
                // getInt throws when the setting is missing; the catch then leaves -1, which
                // isLocationSwitchOff treats as not off.
                locationMode = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE);
                switch (locationMode) {
                    case Settings.Secure.LOCATION_MODE_OFF:
                        locationMode = 0;
                        break;
                    case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                        locationMode = 1;
                        break;
                    case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                        locationMode = 2;
                        break;
                    case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
                        locationMode = 3;
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locationMode;
    }

    /**
     * Window during which isLocationPermissionGranted answers from mLastLocPermissionValue instead
     * of asking the platform.
     */
    private static final int CHECK_LOC_PERMISSION_ENABLE_BUFFER = 1 * 1000;
    private static long mLastCheckLocPermissionTimeMills = 0;
    private static boolean mLastLocPermissionValue = false;

    /**
     * Overwrites the cached answer, which later calls inside the current one-second window return
     * instead of a fresh check.
     */
    public static void resetLocPermission(boolean allow) {
        LogHelper.forceLogBamai("resetLocPermission old:" + mLastLocPermissionValue + ", new:" + allow);
        mLastLocPermissionValue = allow;
    }

    /**
     * Zeroing the timestamp makes the next isLocationPermissionGranted call do a real check, since
     * now minus 0 exceeds the window.
     */
    public static void resetLastCheckLocPermissionTimeMills() {
        mLastCheckLocPermissionTimeMills = 0;
    }

    /**
     * Either fine or coarse permission suffices. Example: after a real check at t=5000 ms, a call
     * at 5800 returns the cached value, while a call at 6001 asks the platform again. The
     * timestamp is stored before the check, so the new window starts at that call.
     */
    public static boolean isLocationPermissionGranted(Context context) {
        long nowTimeMills = System.currentTimeMillis();
        if ((nowTimeMills - mLastCheckLocPermissionTimeMills) > CHECK_LOC_PERMISSION_ENABLE_BUFFER) {
            mLastCheckLocPermissionTimeMills = nowTimeMills;
        } else {
            return mLastLocPermissionValue;
        }

        if (checkSystemPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager
                .PERMISSION_GRANTED || checkSystemPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
            mLastLocPermissionValue = true;
            return true;
        } else {
            mLastLocPermissionValue = false;
            return false;
        }
    }

    /**
     * Below API 29 (unless on a Q preview build) there is no separate background permission, so
     * foreground permission counts as all-the-time.
     */
    public static boolean isLocateAllTheTimePermissionGranted(Context context) {
        if (!isLocationPermissionGranted(context)) {
            return false;
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && !"Q".equals(Build.VERSION.CODENAME)) {
            return true;
        }
        int res = checkSystemPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        if (res == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Example: fine, coarse and background all granted gives 2|1|4 = 7; coarse only gives 1. The
     * background bit goes through the cached foreground check, so it can lag a just-changed grant
     * by up to one second.
     */
    public static int getLocationPermissionLevel(Context context) {
        // bit 2: fine, bit 1: coarse, bit 4: background
        int level = 0;
        if (checkSystemPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager
                .PERMISSION_GRANTED) {
            level |= 2;
        }
        if (checkSystemPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager
                .PERMISSION_GRANTED) {
            level |= 1;
        }
        if (isLocateAllTheTimePermissionGranted(context)) {
            level |= 4;
        }
        return level;
    }

    /**
     * Returns the ConnectivityManager type constant only for a network that is both available and
     * connected; a null or other network gives -1.
     */
    public static int getNetT(NetworkInfo networkInfo) {

        return ((networkInfo != null) && (networkInfo.isAvailable()) &&
                networkInfo.isConnected()) ? networkInfo.getType() : -1;
    }

    /**
     * The same string names both the preferences file and the key, and readAppVersion reads the
     * same pair.
     */
    public static void saveAppVersion(Context context, String versionName) {
        SharedPreferences sp = context.getSharedPreferences("prefs_name_appversion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("prefs_name_appversion", versionName).apply();
    }

    /**
     * Returns "" when nothing was saved or the read throws.
     */
    public static String readAppVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences("prefs_name_appversion", Context.MODE_PRIVATE);
        String appVersion = "";
        try {
            appVersion = sp.getString("prefs_name_appversion", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersion;

    }

    /**
     * Looks the service up through the application context; a null context or any throwable gives
     * null.
     */
    public static Object getServ(Context context, String name) {
        Object service = null;
        if (context == null) {
            return null;
        }
        try {
            Context applicationContext = context.getApplicationContext();
            service = applicationContext.getSystemService(name);
        } catch (Throwable e) {
            return null;
        }
        return service;
    }

    /**
     * False for a null manager, a null provider list or an exception from the manager.
     */
    public static boolean hasGpsProvider(LocationManager locationManager) {
        if (locationManager == null) {
            return false;
        }

        try {
            List<String> providers = locationManager.getAllProviders();
            if (providers == null) {
                return false;
            }
            return providers.contains(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            LogHelper.forceLogBamai("hasGpsProvider Exception" + e.getMessage());
            return false;
        }
    }

    /**
     * Same test as hasGpsProvider for the passive provider, but exceptions from getAllProviders
     * propagate to the caller.
     */
    public static boolean hasPassiveProvider(LocationManager locationManager) {
        if (locationManager == null) {
            return false;
        }
        List<String> providers = locationManager.getAllProviders();
        if (providers == null) {
            return false;
        }
        return providers.contains(LocationManager.PASSIVE_PROVIDER);
    }

    /**
     * Rejects null, an exact (0,0) without accuracy, values outside ±180/±90, and NaN. A (0,0) fix
     * that reports an accuracy is accepted.
     */
    public static boolean locCorrect(Location location) {
        if (location == null) {
            LogHelper.forceLogBamai("sys loc null!");
            return false;
        }
        boolean bVal = false;
        double lng = location.getLongitude();
        double lat = location.getLatitude();
        if (lng == 0 && lat == 0 && (!location.hasAccuracy())) {
            LogHelper.forceLogBamai("invalid loc: lon&lat 0, no acc.");
        } else if (lng > 180 || lat > 90) {
            LogHelper.forceLogBamai("invalid loc lon:lat : " + lng + ":" + lat);
        } else if (lng < -180 || lat < -90) {
            LogHelper.forceLogBamai("invalid loc lon:lat : " + lng + ":" + lat);
        } else if (Double.isNaN(lng) || Double.isNaN(lat)) {
            LogHelper.forceLogBamai("invalid loc lon:lat : " + lng + ":" + lat);
        } else {
            bVal = true;
        }
        return bVal;
    }

    /**
     * Fetched on the first isDIDILocationCorrect call and kept for the rest of the process; it is
     * not fetched again.
     */
    private static ApolloProxy.RestrictLatLngArea sRestrictLatLngArea;

    /**
     * Rejects null, a nonzero error code, both coordinates within 1e-7 of zero, and out-of-range
     * values. Then, when the configured area is enabled, it rejects any point outside its min/max
     * box.
     */
    public static boolean isDIDILocationCorrect(DIDILocation location) {
        if (location == null) {
            return false;
        }
        if (location.getError() != 0) {
            return false;
        }
        if (Math.abs(location.getLongitude()) < 1e-7 && Math.abs(location.getLatitude()) < 1e-7) {
            return false;
        }
        if (Math.abs(location.getLongitude()) > 180 || Math.abs(location.getLatitude()) > 90) {
            return false;
        }

        if (sRestrictLatLngArea == null) {
            sRestrictLatLngArea = ApolloProxy.getRestrictLatLngArea();
        }
        // Example: with isAllow true and a box spanning longitude 70..140, a fix at longitude 150
        // returns false here; with isAllow false every fix that passed the checks above returns
        // true.
        if (sRestrictLatLngArea.isAllow &&
                (location.getLongitude() < sRestrictLatLngArea.min_longitude
                        || location.getLongitude() > sRestrictLatLngArea.max_longitude
                        || location.getLatitude() < sRestrictLatLngArea.min_latitude
                        || location.getLatitude() > sRestrictLatLngArea.max_latitude)) {
            // Reports at most once per process, and only when sampling by omage_percent selects
            // the event. An unsampled miss leaves the flag false, so a later miss may still
            // report.
            if (!isReportedRestrictLatLngArea && OmegaUtils.isSampledByPercent(sRestrictLatLngArea.omage_percent)) {
                Map<String, Object> omage_params = new HashMap<String, Object>();
                omage_params.put("bad_lng", location.getLongitude());
                omage_params.put("bad_lat", location.getLatitude());
                omage_params.put("acy", location.getAccuracy());
                omage_params.put("spd", location.getSpeed());
                omage_params.put("src", location.getSource());
                omage_params.put("provider", location.getProvider());
                omage_params.put("ddfp", SystemUtil.getIMEI());
                OmegaSDK.trackEvent("map_locsdk_restrict_latlng_area_bt", omage_params);
                isReportedRestrictLatLngArea = true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Becomes true only after a report is actually sent.
     */
    private static boolean isReportedRestrictLatLngArea = false;

    /**
     * Codes: 0 in airplane mode or for null, 1 GSM, 4 LTE, 6 NR, 2 for any other type when the
     * CDMA class can be loaded, else 0 with a log line.
     */
    public static int getCellLocT(CellLocation cellLocation, Context context) {
        int t = 0;

        if (airPlaneModeOn(context)) return t;

        if (cellLocation != null) {

            if (cellLocation instanceof GsmCellLocation) {
                t = 1;
            } else if (cellLocation instanceof LteCellLocation) {
                t = 4;
            } else if (cellLocation instanceof NRCellLocation) {
                t = 6;
            } else {
                try {
                    // Only loads the class; the instance itself is not tested against it.
                    Class.forName("android.telephony.cdma.CdmaCellLocation");
                    t = 2;
                } catch (Exception e) {
                    LogHelper.logBamai(e.toString());
                }
            }
        }

        return t;
    }

    /**
     * False for a null context or when the setting can't be read.
     */
    public static boolean airPlaneModeOn(Context context) {
        boolean bModeOn = false;
        if (context == null) {
            return bModeOn;
        }
        ContentResolver cr = context.getContentResolver();

        // Before API 17 the flag lives in Settings.System, from 17 on in Settings.Global, under
        // the same key string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try { // Settings.System.AIRPLANE_MODE_ON
                bModeOn = (Settings.System.getInt(cr, "airplane_mode_on") == 1);
            } catch (Exception e) {
                LogHelper.logBamai("AIRPLANE_MODE: exceptioin 0: " + e.toString());
            }
        } else {
            try { // Settings.Global.AIRPLANE_MODE_ON
                bModeOn = (Settings.Global.getInt(cr, "airplane_mode_on") == 1);
            } catch (Exception e) {
                LogHelper.logBamai("AIRPLANE_MODE: exceptioin 1: " + e.toString());
            }
        }

        return bModeOn;
    }

    /**
     * Last MCC/MNC pair in which neither part was "0"; it is returned when a later read yields
     * "0","0".
     */
    private static String[] saCacheMccMnc = null;

    /**
     * Needs a digit-only operator string longer than four characters; the first three digits are
     * the MCC and the rest the MNC. Example: "12345" gives ["123","45"], "123456" gives
     * ["123","456"], and "1234" gives ["0","0"].
     */
    public static String[] getMccMnc(Context context) {
        String networkOperator = WsgSecInfo.networkOperator(context);
        String[] sMccMnc = new String[]{"0", "0"};
        boolean isValid = (!TextUtils.isEmpty(networkOperator)) && TextUtils.isDigitsOnly(networkOperator) && (networkOperator
                .length() > 4);
        if (isValid) {
            sMccMnc[0] = networkOperator.substring(0, 3);
            String mnc = networkOperator.substring(3);
            char[] chars = mnc.toCharArray();
            int size = chars.length;
            int index = 0;
            // Finds the last index of the leading digit run; the string is already digits-only, so
            // index ends at size-1 and the MNC is the whole remainder.
            for (int i = 0; i < size && Character.isDigit(chars[i]); i++) {
                index = i;
            }
            sMccMnc[1] = networkOperator.substring(3, 3 + index + 1);
        }
        // invalid mcc?
        int iMcc = 0;
        try {
            iMcc = Integer.parseInt(sMccMnc[0]);
        } catch (Exception e) {
            // ignore
        }
        // An MCC such as "000" parses to 0 and is normalised to "0", so the checks below treat it
        // as invalid.
        if (iMcc == 0) {
            sMccMnc[0] = "0";
        }
        // backup plan
        if (!(sMccMnc[0].equals("0") || sMccMnc[1].equals("0"))) {
            saCacheMccMnc = sMccMnc;
        } else if (sMccMnc[0].equals("0") && sMccMnc[1].equals("0") && (saCacheMccMnc != null)) {
            LogHelper.logBamai("try to fix mnc_sid mcc");
            sMccMnc = saCacheMccMnc;
        }

        return sMccMnc;
    }

    /**
     * @return 0 for unknow
     * 1 for wifi
     * 2 for mobile
     */
    public static int getConnectedType(Context context) {
        // Any value other than "UNKNOWN" or "WIFI", null included, is reported as mobile (2).
        String strNetType = WsgSecInfo.networkType(context);
        if ("UNKNOWN".equalsIgnoreCase(strNetType)) {
            return 0;
        }
        return "WIFI".equalsIgnoreCase(strNetType) ? 1 : 2;
    }

    public static boolean isMockLocation(Location loc) {
        // Below API 18 this is always false without touching loc; from 18 on, loc must be
        // non-null.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) && loc.isFromMockProvider();
    }

    /**
     * 1 by default; only 0 makes isGlobal true.
     */
    private static int mCoordinateType = 1;

    public static int getCoordinateType() {
        return mCoordinateType;
    }

    public static boolean isGlobal() {
        return (mCoordinateType == 0);
    }

    public static void setCoordinateType(int type) {
        mCoordinateType = type;
    }

    public static boolean isMockSettingsON(Context context) {
        return MockLocationChecker.isMockSettingsOn(context);
    }

    /**
     * Returns -1, the value of PERMISSION_DENIED, when the check throws, so a failure reads as
     * denied.
     */
    public static int checkSystemPermission(Context context, String permission) {
        int result = -1;
        try {
            result = ContextCompat.checkSelfPermission(context, permission);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * Process-wide flags that callers set and read back; nothing in this class changes them by
     * itself.
     */
    private static boolean mIsGpsMocked = false;

    public static void setIsGpsMocked(boolean isGpsMocked){
        mIsGpsMocked = isGpsMocked;
    }

    public static boolean isGpsMocked() {
        return mIsGpsMocked;
    }

    private static boolean onlyOSLocationAbroad = false;
    public static void setOnlyOSLocationAbroad(boolean isAbroad) {
        onlyOSLocationAbroad = isAbroad;
    }

    public static boolean isOnlyOSLocationAbroad() {
        return onlyOSLocationAbroad;
    }

    /**
     * IGNORE always allows; APP needs the cached permission check; SYSTEM needs the switch not
     * off; ALL needs both; any other value denies.
     */
    public static boolean isPermissionStrategyAllowed(Context context) {
        switch (Config.sPermissionStrategy) {
            case LOCATE_INGORE_PERMISSION:
                return true;
            case LOCATE_IF_APP_PERMISSON_ALLOWED:
                return isLocationPermissionGranted(context);
            case LOCATE_IF_SYSTEM_PERMISSON_ALLOWED:
                // Only level 0 counts as off, so an unreadable mode (-1) still allows locating.
                return !isLocationSwitchOff(context);
            case LOCATE_IF_ALL_PERMISSION_ALLOWED:
                if (!isLocationPermissionGranted(context) || isLocationSwitchOff(context)) {
                    return false;
                } else {
                    return true;
                }
            default:
                return false;
        }
    }

    /**
     * True when the cached permission check fails or the switch level is exactly 0.
     */
    public static boolean isLocPermissionOrLocSwitchOff(Context context) {
        if (!isLocationPermissionGranted(context) || isLocationSwitchOff(context)) {
            return true;
        }
        return false;
    }

    /**
     * 检查是APP是否允许在后台不间断的例行AP trace.
     */
    public static boolean isPermissionAllowAPTrace(Context context) {
        if (isLocPermissionOrLocSwitchOff(context)) {
            return false;
        }

        // From API 29 (or on a Q preview), a missing background grant blocks tracing only while
        // WsgSecInfo.isBackgroundBoolean reports the app in the background; in the foreground
        // tracing is allowed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P || "Q".equals(Build.VERSION.CODENAME)) {
            if (checkSystemPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == -1 &&
                    WsgSecInfo.isBackgroundBoolean(context)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for the two strategies that consult the app permission.
     */
    public static boolean needCheckAppPermissionStrategy() {
        return Config.sPermissionStrategy ==
                Config.LocatePermissonStrategy.LOCATE_IF_APP_PERMISSON_ALLOWED || Config.sPermissionStrategy
                == Config.LocatePermissonStrategy.LOCATE_IF_ALL_PERMISSION_ALLOWED ;
    }

    /**
     * True for the two strategies that consult the system location switch.
     */
    public static boolean needCheckSystemPermissionStrategy() {
        return Config.sPermissionStrategy ==
                Config.LocatePermissonStrategy.LOCATE_IF_SYSTEM_PERMISSON_ALLOWED ||
                Config.sPermissionStrategy ==
                        Config.LocatePermissonStrategy.LOCATE_IF_ALL_PERMISSION_ALLOWED;
    }

    /**
     * The empty-string concatenation leaves the key as one continuous name, used as a boolean key
     * in Location extras.
     */
    static final String LOC_EXTRA_KEY_USE_NTP_TIMESTAMP = "com.didichuxing.bigdata.dp.locsdk" + "" +
                                                                  ".EXTRA_KEY_USE_NTP_TIMESTAMP";
    /**
     * False when loc or its extras are null or the read throws.
     */
    static boolean getSystemLocationNTPFlag(Location loc) {
        if (loc != null && loc.getExtras() != null) {
            try {
               return loc.getExtras().getBoolean(LOC_EXTRA_KEY_USE_NTP_TIMESTAMP, false);
            } catch (Exception e) {}
        }
        return false;
    }

    /**
     * Reuses the existing extras or creates a Bundle, then passes it to setExtras so a new Bundle
     * gets attached. Any exception is swallowed.
     */
    public static void setSystemLocationNTPFlag(Location loc, boolean valid) {
        if (loc != null) {
            try {
                Bundle extras = null;
                if (loc.getExtras() != null) {
                    extras = loc.getExtras();
                } else {
                    extras = new Bundle();
                }
                extras.putBoolean(LOC_EXTRA_KEY_USE_NTP_TIMESTAMP, valid);
                loc.setExtras(extras);
            } catch (Exception e) {}
        }
    }

    /**
     * 返回列表中 confidence 最大的定位数据。
     */
    public static LocData getMaxConfiLoc(List<LocData> list) {
        // The list must be non-empty, because get(0) throws otherwise. The strict < keeps the
        // earliest maximum: confidences [0.3, 0.8, 0.8] return the second entry.
        LocData maxLocData = null;
        maxLocData = list.get(0);
        for (LocData locData : list) {
            LogHelper.write("-getMaxConfiLoc- confi=" + locData.confidence);
            if (maxLocData.confidence < locData.confidence) {
               maxLocData = locData;
            }
        }
        return maxLocData;
    }

    /**
     * Ranks entries by confidence times transprob; for example, 0.9*0.2 = 0.18 loses to 0.5*0.5 =
     * 0.25. It has the same non-empty precondition and the same earliest-tie rule.
     */
    public static LocData getMaxConfiTransprobLoc(List<LocData> list) {
        LocData maxLocData = null;
        maxLocData = list.get(0);
        for (LocData locData : list) {
            LogHelper.write("-getMaxConfiTransprobLoc- confi*transprob=" + (locData.confidence * locData.transprob));
            if ((maxLocData.confidence * maxLocData.transprob) < (locData.confidence * locData.transprob)) {
                maxLocData = locData;
            }
        }
        return maxLocData;
    }

    public static boolean isOnViechleMounted(Context context) {
        // Compares the app's package name from WsgSecInfo to a fixed value; isDrivingRecorder
        // applies the same literal to a supplied name.
        String packageName = WsgSecInfo.packageName(context);
        return ("com.didi.drivingrecorder".equals(packageName));
    }

    public static boolean isDrivingRecorder(String packageName) {
        return ("com.didi.drivingrecorder".equals(packageName));
    }

    public static long getSystemLocationElapsedRealtime(Location location) {
        // Converts the fix's nanoseconds to milliseconds, e.g. 5,000,000,000 ns gives 5000 ms. For
        // null or below API 17 it returns the current time since boot, not the fix time.
        if (location != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return location.getElapsedRealtimeNanos() / 1000000;
        } else {
            return SystemClock.elapsedRealtime();
        }
    }

    /**
     * Goes through the shortest decimal string, so 0.1f becomes 0.1 rather than
     * 0.10000000149011612.
     */
    public static double float2double(float x) {
        return new BigDecimal(String.valueOf(x)).doubleValue();
    }

    /**
     * Parses the double's decimal string and rounds it to the nearest float.
     */
    public static float double2float(double x) {
        return new BigDecimal(String.valueOf(x)).floatValue();
    }

    public static boolean isHuawei(Context context) {
        // Compares the brand from WsgSecInfo case-insensitively to a fixed name; isHonor follows
        // the same pattern.
        String brand = WsgSecInfo.brand(context);
        if ("Huawei".equalsIgnoreCase(brand)) {
            return true;
        }
        return false;
    }

    public static boolean isHonor(Context context) {
        String brand = WsgSecInfo.brand(context);
        if ("HONOR".equalsIgnoreCase(brand)) {
            return true;
        }
        return false;
    }

    /**
     * True only for the SDK's two network provider names, one for wifi and one for cell; null
     * gives false.
     */
    public static boolean isNlpLocation(DIDILocation location) {
        if (location == null) {
            return false;
        }

        if (("didi_wifi".equals(location.getProvider())
                || ("didi_cell".equals(location.getProvider())))) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean isGpsLocation(DIDILocation location) {
        if (location == null) {
            return false;
        }

        // Only the platform GPS provider name counts.
        if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Applies dBm = 2*asu − 113: asu 0 gives −113 dBm and asu 31 gives −51 dBm.
     */
    public static int asu2Dbm(int asu) {
        return asu * 2 - 113;
    }
}
