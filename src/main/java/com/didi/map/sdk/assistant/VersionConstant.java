package com.didi.map.sdk.assistant;

/** Version of the voice assistant module. */
public class VersionConstant {
    public static final String VERSION = "1.0.0";

    /**
     * Returns "voice assistant 1.0.0"; changing VERSION changes this text.
     */
    public static String dumpVersionInfo() {
        return "voice assistant " + VERSION;
    }
}
