/*
 * Stand-in for the map SDK's logger (package com.didi.hawaii.log has no first-commit source): written from the app's callers.
 */
package com.didi.hawaii.log;

/** Settings of the engine log: the driver's phone number and the folder that the log goes to. */
public final class LoggerInit {

    private static volatile String sPhoneNumber;
    private static volatile String sPath;

    private LoggerInit() {
    }

    public static void setPhoneNumber(String phoneNumber) {
        sPhoneNumber = phoneNumber;
    }

    public static String getPhoneNumber() {
        return sPhoneNumber;
    }

    public static void setPath(String path) {
        sPath = path;
    }

    public static String getPath() {
        return sPath;
    }
}
