/*
 * Process-wide navigation-running flag, readable anywhere but settable only within this package.
 */
package com.didi.nav.ui;

public class DidiNaviStatus {

    private static transient boolean sNaviRunning = false;

    public static boolean isNaviRunning() {
        return sNaviRunning;
    }

    static void setNaviRunning(boolean running) {
        sNaviRunning = running;
    }
}
