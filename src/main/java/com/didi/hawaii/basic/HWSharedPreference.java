package com.didi.hawaii.basic;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The hawaii SDK's own preference file, opened on the running application (the SDK has no context
 * of its own here). Null before an application exists.
 */
public final class HWSharedPreference {
    private static final String NAME = "hawaii_sdk";

    private HWSharedPreference() {
    }

    /**
     * Callers must handle null, both before an application exists and when the reflective call
     * fails.
     */
    public static SharedPreferences getSharePreference() {
        try {
            // currentApplication is reached by reflection, and any failure to reach or call it
            // returns null.
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? null : app.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        } catch (Exception e) {
            return null;
        }
    }
}
