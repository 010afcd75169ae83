/*
 * Wraps a raw, untyped map and reads values by key with lenient type conversion. A caller-supplied
 * default is returned when the key is missing or the value cannot be converted. Every getter goes
 * through getObject, so a null map behaves like an empty one.
 */
package com.didi.payment.base.utils;

import java.util.Map;

public class MapParamWrapper {
    /**
     * 请只在工具方法内使用。原始数据，不要轻易使用
     */
    private Map mParam;

    public MapParamWrapper(Map param) {
        mParam = param;
    }

    public void setParam(Map param) {
        mParam = param;
    }

    public Map getParam() {
        return mParam;
    }

    public double getDouble(String key, double defaultValue) {
        Object object = getObject(key);
        if (object == null) {
            return defaultValue;
        }
        // Any Number is converted directly, and a String is parsed. Other types fall through to
        // the default.
        if (object instanceof Number) {
            return ((Number) object).doubleValue();
        }

        if (object instanceof String) {
            try {
                return Double.parseDouble((String) object);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object object = getObject(key);
        if (object == null) {
            return defaultValue;
        }
        if (object instanceof Number) {
            return ((Number) object).longValue();
        }

        if (object instanceof String) {
            try {
                // Strings are parsed as a double and then truncated, so "3.9" gives 3.
                return (long) Double.parseDouble((String) object);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        // This is a narrowing cast, so longs beyond the int range wrap instead of falling back to
        // the default.
        return (int) getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        Object object = getObject(key);
        if (object == null) {
            return defaultValue;
        }
        // Any non-null value is converted with toString, so an Integer 5 becomes "5".
        return object.toString();
    }

    public Map getMap(String key) {
        Object object = getObject(key);
        // Also returns null when the value exists but is not a Map.
        if (!(object instanceof Map)) {
            return null;
        }
        return (Map) object;
    }

    public boolean contains(String key) {
        // A key mapped to null counts as absent.
        return mParam != null && mParam.get(key) != null;
    }

    public Object getObject(String key) {
        return mParam == null ? null : mParam.get(key);
    }

}
