/*
 * Tracks whether the app is still inside a cold-start window. The first onAppCreate call sets the
 * window from ApolloUtils.getLaunchModeTime and records the start time; isLaunchCold compares
 * elapsed time against that window.
 */
package com.didi.nav.driving.sdk.util;

public class AppLaunchModel {
    /**
     * 冷启动时间（毫秒），默认5秒
     */
    private static long LAUNCH_MAX_TIME = 5000;

    private static long appLaunchTime;
    private static boolean isFirstLaunch = true;

    public static void onAppCreate() {
        if (isFirstLaunch) {
            int launchTime = ApolloUtils.getLaunchModeTime();
            // 1000L makes the multiplication a long, so 5 seconds becomes 5000 ms.
            LAUNCH_MAX_TIME = launchTime * 1000L;
            appLaunchTime = System.currentTimeMillis();
            isFirstLaunch = false;
        }
    }

    public static boolean isLaunchCold() {
        // Before onAppCreate, appLaunchTime is 0, so elapsed equals the wall clock and the result
        // is false. With a 5000 ms window, 4,999 ms after start still counts as cold.
        if ((System.currentTimeMillis() - appLaunchTime) < LAUNCH_MAX_TIME) {
            return true;
        }
        return false;
    }

}
