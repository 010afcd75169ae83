package com.didi.hawaii.log;

/** Settings of the engine's log files: the user's phone number and the folder they go to. */
public final class LoggerInit {
    private static volatile String phoneNumber;
    private static volatile String path;

    private LoggerInit() {}

    public static void setPhoneNumber(String phone) {
        phoneNumber = phone;
    }

    public static void setPath(String logPath) {
        path = logPath;
    }
}
