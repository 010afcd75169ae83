package com.didi.nav.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The navigation SDK's stored choices: whether the last navigation was the fast (light) one, which
 * the entry pages read to pick the navigation type. Kept in one private preferences file.
 */
public class DidiNaviPref {
    private static final String PREF_NAME = "didi_navi_pref";
    private static final String KEY_LAST_NAVI_IS_FAST = "last_navi_is_fast";

    /**
     * volatile keeps the double-checked lock below sound, so no thread sees a half-built instance.
     */
    private static volatile DidiNaviPref sInstance;

    private final SharedPreferences mPref;

    private DidiNaviPref(Context context) {
        // The application context is used, so the singleton never holds an Activity.
        mPref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The context matters only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static DidiNaviPref getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DidiNaviPref.class) {
                if (sInstance == null) {
                    sInstance = new DidiNaviPref(context);
                }
            }
        }
        return sInstance;
    }

    /** False until a fast navigation has been recorded. */
    public boolean getLastNaviIsFast() {
        return mPref.getBoolean(KEY_LAST_NAVI_IS_FAST, false);
    }
}
