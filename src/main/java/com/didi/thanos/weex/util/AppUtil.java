/*
 * Static helpers for an Android app: random numbers and strings, system-setting writes, package
 * and version lookups, crash-report text, byte reversal, dialing, SIM-operator labels and
 * debug-flag checks. Version and package name come from WsgSecInfo, and getPackageInfo caches the
 * package info in a volatile field using double-checked locking. createCrashMessage joins
 * getDeviceInfo with one getCrashInfo block per throwable in the cause chain into a single string.
 */
package com.didi.thanos.weex.util;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.List;
import java.util.Random;

public final class AppUtil {
    private static volatile PackageInfo sPackageInfo = null;
    private static volatile int sVersionCode;
    private static volatile String sVersionName = null;
    private static volatile String sPackageName = null;
    /**
     * Alphabet for getRandomString: lowercase letters and digits, 36 characters.
     */
    private static final String RANDOM_BASE = "abcdefghijklmnopqrstuvwxyz0123456789";

    private AppUtil() {
    }

    /**
     * Both ends are included. Example: getRandom(2, 5) gives 2..5.
     */
    public static int getRandom(int min, int max) {
        Random random = new Random();

        // nextInt(n) yields 0..n-1, so shifting by min gives min..max; max must be at least min,
        // otherwise the bound is not positive and nextInt throws IllegalArgumentException.
        return random.nextInt(max - min + 1) + min;
    }

    public static String getRandomString(int length) {

        // A zero length passes this check and yields an empty string.
        if (length < 0) {
            throw new IllegalArgumentException("length < 0");
        }
        Random random = new Random();
        char[] array = new char[length];
        for (int i = 0; i < array.length; i++) {
            // Each character is drawn independently and uniformly from RANDOM_BASE.
            array[i] = RANDOM_BASE.charAt(random.nextInt(RANDOM_BASE.length()));
        }
        return new String(array);
    }

    public static void enableAutoTime(Context context) {
        try {
            // Each setting is written in its own try, so a failure on auto time still lets auto
            // time zone be attempted; both failures are silently ignored.
            Settings.System.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        } catch (Exception e) {
        }
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        } catch (Exception e) {
        }
    }

    private static ComponentName getTopComponentName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Asks for only the most recent task; a null or empty result returns null instead of
        // failing on get(0).
        List<ActivityManager.RunningTaskInfo> recentTasks = am.getRunningTasks(1);
        if (recentTasks == null || recentTasks.size() < 1) {
            return null;
        }
        ActivityManager.RunningTaskInfo recentInfo = recentTasks.get(0);
        return recentInfo.topActivity;
    }

    public static boolean isSystemApp(ApplicationInfo applicationInfo) {
        // True for apps flagged as system apps or as updated system apps.
        return 0 != (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) || 0 != (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
    }

    public static PackageInfo getPackageInfo(Context context) {
        // Double-checked: the volatile field lets later calls skip the lock once it is set; if the
        // lookup throws, the field stays null and the next call tries again.
        if (null == sPackageInfo) {
            synchronized (DeviceUtil.class) {
                if (null == sPackageInfo) {
                    try {
                        PackageManager manager = context.getPackageManager();
                        sPackageInfo = manager.getPackageInfo(getPackageName(context), 16384);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sPackageInfo;
    }

    public static String getVersionName(Context context) {
        return WsgSecInfo.appVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return WsgSecInfo.appVersionCode(context);
    }
    public static String getPackageName(Context context) {
        return WsgSecInfo.packageName(context);
    }

    /**
     * 返回当前程序可用的最大内存(in M)
     */
    public static int getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // getMemoryClass is the per-app heap limit the system assigns, not the memory free right
        // now.
        return am.getMemoryClass();

    }

    public static String createCrashMessage(Context context, Throwable ex) {
        StringBuilder message = new StringBuilder();

        // 1. Base device data
        message.append(getDeviceInfo(context));
        message.append("\n");
        // 2. 添加出错时间
        message.append("crashtime: ");
        message.append(System.currentTimeMillis());
        message.append("\n");

        // 3. 添加错误堆栈
        message.append("crashlog:");
        message.append("\n");
        message.append(getCrashInfo(ex, true));

        // Walks the cause chain so each nested throwable adds its own "Caused by:" block after the
        // top one.
        Throwable ourCause = ex.getCause();
        while (ourCause != null) {
            message.append(getCrashInfo(ourCause, false));
            ourCause = ourCause.getCause();
        }

        return message.toString();
    }

    public static String getDeviceInfo(Context context) {
        StringBuilder deviceMessage = new StringBuilder();

        // 1. 获取设备型号: Xiaomi MI 4LTE
        deviceMessage.append("device: ");
        deviceMessage.append(android.os.Build.MANUFACTURER).append(" ");
        deviceMessage.append(DeviceUtil.getModel()).append("(");
        deviceMessage.append(WsgSecInfo.osVersion(context)).append(")");
        deviceMessage.append("\n");

        // 2. 设备 imei
        deviceMessage.append("imei: ").append(DeviceUtil.getIMEI(context)).append("\n");

        deviceMessage.append("app_ver: ").append(getVersionName(context));

        return deviceMessage.toString();
    }

    /**
     * A null throwable yields an empty string; otherwise each stack frame prints as a tab, "at: ",
     * then class.method(file:line), one per line.
     */
    private static String getCrashInfo(Throwable throwable, boolean isTopCause) {
        if (null == throwable) {
            return "";
        }
        StringBuilder messsage = new StringBuilder();

        // 1. Caused by (仅针对嵌套的异常)
        messsage.append(isTopCause ? "" : "Caused by: ");
        // 2. 异常类: 异常信息
        messsage.append(throwable.getClass().getName()).append(": ");
        messsage.append(throwable.getLocalizedMessage());
        messsage.append("\n");

        StackTraceElement[] stackElementList = throwable.getStackTrace();
        if (stackElementList != null && stackElementList.length > 0) {
            for (StackTraceElement stackElement : stackElementList) {
                messsage.append("\tat: ");
                messsage.append(stackElement.getClassName()).append(".");
                messsage.append(stackElement.getMethodName()).append("(");
                messsage.append(stackElement.getFileName()).append(":");
                messsage.append(stackElement.getLineNumber()).append(")");
                messsage.append("\n");
            }
        }

        return messsage.toString();
    }

    public static byte[] reverse(final byte[] bytes) {

        // 原地反转数组
        final int half = bytes.length >> 1;
        // For odd lengths the middle element stays put: [1,2,3] gives half 1, one swap, and
        // [3,2,1]. The input array itself is changed and returned, not copied.
        for (int i = 0; i < half; i++) {
            final byte t = bytes[i];
            bytes[i] = bytes[bytes.length - i - 1];
            bytes[bytes.length - i - 1] = t;
        }

        return bytes;
    }

    public static void call(Context context, String number) {
        // Null or empty numbers do nothing; the string is parsed as a URI unchanged, and a missing
        // dialer activity is ignored.
        if (!TextUtils.isEmpty(number)) {
            try {
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(number)));
            } catch (ActivityNotFoundException ex) {
            }
        }

    }

    /**
     * 获取 SIM 卡运营商
     */
    public static String getMobileOperators(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = manager.getSimOperator();
        //国内的移动 电信  联通
        if (!TextUtils.isEmpty(code)) {
            //中国移动
            if ("46000".equals(code) | "46002".equals(code) | "46007".equals(code)) {
                return "CMCC";
            }
            //中国联通
            if ("46001".equals(code)) {
                return "CU";
            }
            //中国电信
            if ("46003".equals(code)) {
                return "CT";
            }
        }
        // Reached for an empty code and for any code not matched above.
        return "UNKNOWN";
    }

    public static boolean isDebuggable(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        // A null ApplicationInfo counts as not debuggable.
        return appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
