/*
 * Wraps a named key/value store and keeps every value as text. Numbers and booleans are written in
 * their string form and parsed back on read, while objects and lists go through JsonUtil as Gson
 * JSON. One shared instance keeps the Context it was first created with and hands it to each
 * base-store call.
 */
package com.sdk.poibase.store;

import android.content.Context;

import com.didi.sdk.store.BaseStore;

import java.util.List;

public class AddressPoiStore extends BaseStore {

    private static AddressPoiStore store;
    //引入各个 product里面的各自的Id
    public static final String ID = "didimap_address";
    private static final String TAG = "AddressPoiStore";
    private Context mContext;
    /**
     * The null check inside the class lock stops a second thread from replacing an instance
     * another thread has just created. The context passed first is the one kept; contexts passed
     * to later calls are ignored.
     */
    private static void init(Context context) {
        synchronized (AddressPoiStore.class) {
            if (store == null) {
                store = new AddressPoiStore(context);
            }
        }
    }

    public static AddressPoiStore getInstance(Context context) {
        if (store == null) {
            init(context);
        }
        return store;
    }

    private AddressPoiStore(Context context) {
        super(ID);
        this.mContext = context;
    }

    public void putJsonObj(String key, Object obj) {
        if(obj == null) return;
        putAndSave(mContext,key, JsonUtil.jsonFromObject(obj));
    }

    /**
     * Returns null when the key is absent or holds neither a String nor a byte array. Otherwise
     * JsonUtil parses the text, and it also returns null on empty text or a parse error.
     */
    public <T> T getJsonObj(String key, Class<T> clz) {
        final String json = getString(key, null);
        if(json == null) return null;
        return JsonUtil.objectFromJson(json,clz);
    }

    public <T> List<T> getList(String key, Class<T> cls) {
        final String jsonList = getString(key, null);
        if(jsonList == null) return null;
        return JsonUtil.jsonToList(jsonList, cls);
    }


    /**
     * Byte arrays are decoded with the platform default charset. Any other stored type, or no
     * value at all, yields defValue.
     */
    public String getString(String key, String defValue) {
        final Object value = getInner(key);
        if (value instanceof byte[]) {
            return new String((byte[])  value);
        }else if(value instanceof String){
            return (String) value;
        }else {
            return defValue;
        }
    }

    /**
     * Passes the default as text, so a missing key parses back to defValue. Text that is not an
     * int, such as "12.5" or "abc", also falls back to defValue.
     */
    public int getInt(String key, int defValue) {
        String str = getString(key,defValue+"");
        try {
            return Integer.valueOf(str);
        }catch (Exception e){
            return defValue;
        }
    }

    public long getLong(String key, long defValue) {
        String str = getString(key,defValue+"");
        try {
            return Long.valueOf(str);
        }catch (Exception e){
            return defValue;
        }
    }

    /**
     * Boolean.valueOf does not throw, so stored text other than "true" (in any letter case) gives
     * false rather than defValue. A missing key still yields defValue through its text form.
     */
    public boolean getBoolean(String key, boolean defValue) {
        String str = getString(key,defValue+"");
        try {
            return Boolean.valueOf(str);
        }catch (Exception e){
            return defValue;
        }
    }

    public void putAndSave(String key, int v) {
        super.putAndSave(mContext,key,v+"");
    }

    public void putAndSave(String key, boolean v) {
        super.putAndSave(mContext,key,v+"");
    }

    public void putAndSave(String key, long v) {
        super.putAndSave(mContext,key,v+"");
    }

    public void putAndSave(String key, String v) {
        super.putAndSave(mContext,key,v);
    }

    public Object getInner(String key) {
        return super.getInner(mContext,key);
    }

    @Override
    public void remove(String key) {
        super.remove(key);
        super.wipe(key);
    }
}
