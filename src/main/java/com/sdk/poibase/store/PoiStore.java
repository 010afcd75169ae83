/*
 * Wraps BaseStore as a process-wide singleton. Every value is stored as a string through
 * putAndSave, and each typed getter reads it back with getInner and parses it. A getter falls back
 * to its default when nothing is stored, and the int and long getters also fall back when the text
 * does not parse.
 */
package com.sdk.poibase.store;

import android.content.Context;

import com.didi.sdk.store.BaseStore;

/**
 * Key-value store of the POI library under the ID "didimap" (flags such as whether the server
 * takes the search history).
 */
public class PoiStore extends BaseStore {

    public static final String ID = "didimap";
    private static PoiStore store;
    private final Context mContext;

    private PoiStore(Context context) {
        super(ID);
        this.mContext = context;
    }

    /**
     * Synchronized so two threads cannot create two stores; the first caller's context is kept and
     * later contexts are ignored.
     */
    public static synchronized PoiStore getInstance(Context context) {
        if (store == null) {
            store = new PoiStore(context);
        }
        return store;
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object value = getInner(mContext, key);
        // Boolean.parseBoolean never fails: only "true", in any case, gives true, so a stored "1"
        // reads as false rather than as defValue.
        return value == null ? defValue : Boolean.parseBoolean(value.toString());
    }

    public void putAndSave(String key, boolean v) {
        putAndSave(mContext, key, String.valueOf(v));
    }

    public void putAndSave(String key, String v) {
        putAndSave(mContext, key, v);
    }

    public void putAndSave(String key, int v) {
        putAndSave(mContext, key, String.valueOf(v));
    }

    public int getInt(String key, int defValue) {
        Object value = getInner(mContext, key);
        if (value == null) {
            return defValue;
        }
        try {
            // A stored "12.5" or "abc" fails to parse and returns defValue instead of throwing.
            return Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public void putAndSave(String key, long v) {
        putAndSave(mContext, key, String.valueOf(v));
    }

    public long getLong(String key, long defValue) {
        Object value = getInner(mContext, key);
        if (value == null) {
            return defValue;
        }
        try {
            return Long.parseLong(value.toString());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public String getString(String key, String defValue) {
        Object value = getInner(mContext, key);
        // Any stored object comes back through toString, so an int saved by putAndSave reads as
        // its digits, for example "42".
        return value == null ? defValue : value.toString();
    }
}
