/*
 * Stand-in for the host SDK's key-value store: one SharedPreferences file per store id, values
 * kept as strings.
 */
package com.didi.sdk.store;

import android.content.Context;
import android.content.SharedPreferences;

public class BaseStore {
    private final String id;
    private SharedPreferences prefs;

    public BaseStore(String id) {
        this.id = id;
    }

    private SharedPreferences prefs(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences(id, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public void putAndSave(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public Object getInner(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public void remove(String key) {
        removeKey(key);
    }

    public void clearAll(String key) {
        removeKey(key);
    }

    // not through remove(): a store's own remove() calls wipe()
    public void wipe(String key) {
        removeKey(key);
    }

    private void removeKey(String key) {
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }
}
