package com.didichuxing.bigdata.dp.locsdk;

/**
 * Choices of the location SDK.
 */
public class Config {

    /** Which permission must be granted before locating. */
    public enum LocatePermissonStrategy {
        /**
         * The first constant is the default of sPermissionStrategy. These names are public API, so
         * renaming one breaks callers.
         */
        LOCATE_IF_ALL_PERMISSION_ALLOWED,
        LOCATE_IF_APP_PERMISSON_ALLOWED,
        LOCATE_IF_SYSTEM_PERMISSON_ALLOWED,
        LOCATE_INGORE_PERMISSION
    }

    /** The strategy in force. */
    public static LocatePermissonStrategy sPermissionStrategy = LocatePermissonStrategy.LOCATE_IF_ALL_PERMISSION_ALLOWED;

    /** Which sources the SDK locates with. */
    public enum LocateMode {
        HIGH_ACCURACY, SAVE_POWER, ONLY_GPS
    }
}
