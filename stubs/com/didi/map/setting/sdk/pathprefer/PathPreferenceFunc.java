/*
 * Stand-in for the map setting SDK's route preference reader (package com.didi.map.setting.sdk.pathprefer has
 * no first-commit source): reads the bit flags PathPreferenceView keeps in the path preference; no
 * flag set is the automatic recommendation, a value with other bits is unknown.
 */
package com.didi.map.setting.sdk.pathprefer;

public final class PathPreferenceFunc {
    private static final int ALL = PathPreferenceView.AVOID_JAM | PathPreferenceView.AVOID_HIGHWAY
            | PathPreferenceView.AVOID_TOLL | PathPreferenceView.HIGHWAY_FIRST;

    private PathPreferenceFunc() {
    }

    public static boolean isAutoRec(int preference) {
        return preference == 0;
    }

    public static boolean isUnknown(int preference) {
        return (preference & ~ALL) != 0;
    }

    public static boolean isAvoidCharge(int preference) {
        return (preference & PathPreferenceView.AVOID_TOLL) != 0;
    }

    public static boolean isAvoidJam(int preference) {
        return (preference & PathPreferenceView.AVOID_JAM) != 0;
    }

    public static boolean isHighWayFirst(int preference) {
        return (preference & PathPreferenceView.HIGHWAY_FIRST) != 0;
    }

    /** The view offers no time-first choice. */
    public static boolean isTimeFirst(int preference) {
        return false;
    }
}
