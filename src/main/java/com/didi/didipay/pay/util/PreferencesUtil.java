/*
 * Keeps pay page settings in one private SharedPreferences file behind a lazily created singleton.
 * It stores the sheet height mode and reads a public key stored as Gson JSON.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.didipay.pay.model.DidipayEncKey;
import com.google.gson.Gson;

/** What the pay pages keep on the device: the sheet's height mode and the password encryption key. */
public final class PreferencesUtil {

    private static final String NAME = "didipay_preferences";
    private static PreferencesUtil sInstance;
    private final SharedPreferences mPreferences;

    private PreferencesUtil(Context context) {
        // Holding the application context keeps the singleton from keeping the first caller's
        // Activity alive.
        mPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context passed on
     * later calls is ignored.
     */
    public static synchronized PreferencesUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferencesUtil(context);
        }
        return sInstance;
    }

    public int getHeightMode() {
        // Returns 0 when no mode was ever stored.
        return mPreferences.getInt("height_mode", 0);
    }

    public void setHeightMode(int mode) {
        mPreferences.edit().putInt("height_mode", mode).apply();
    }

    public DidipayEncKey getPublicKey() {
        String json = mPreferences.getString("public_key", null);
        // Returns null when no key was stored.
        return json == null ? null : new Gson().fromJson(json, DidipayEncKey.class);
    }
}
