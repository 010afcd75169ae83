// Stand-in for Huawei HMS analytics (com.huawei.hms.analytics, not on Maven Central): its log
// switch.
package com.huawei.hms.analytics;

public class HiAnalyticsTools {

    private static volatile boolean sLogEnabled;

    public static void enableLog() {
        sLogEnabled = true;
    }

    public static boolean isLogEnabled() {
        return sLogEnabled;
    }
}
