/*
 * Gives typed, defaulting reads over a String-keyed map whose values may be numbers, strings, maps
 * or JSON text. Every getter goes through getObject, which tolerates a null map, then converts the
 * value or falls back to the caller's default.
 */
package com.valrelin.adapter.psnger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Map类型参数 方便参数的获取及类型转化
 *
 */
public class MapParamWrapper {
    /**
     * Holds the caller's map by reference, so later changes to that map show through every getter.
     */
    private Map<String, Object> mParam;

    public MapParamWrapper(Map map) {
        // 强转Map
        mParam = map;
    }

    public void setParam(Map map) {// 强转Map
        mParam = map;
    }

    public Map getParam() {
        return mParam;
    }

    public double getDouble(String key, double defaultValue) {
        Object value = getObject(key);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        // Numeric text is parsed, e.g. "2.5" gives 2.5; text that does not parse falls through to
        // the default.
        if (value instanceof String) {
            try {
                return Double.parseDouble((String)value);
            } catch (NumberFormatException e) {
            }
        }
        return defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object value = getObject(key);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                // Parsing through double accepts decimal text and truncates it, so "12.9" gives
                // 12; out-of-range values clamp to Long.MAX_VALUE or Long.MIN_VALUE.
                return (long) Double.parseDouble((String)value);
            } catch (NumberFormatException e) {
            }
        }
        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        // A plain cast narrows the long, so values outside int range wrap instead of using the
        // default, e.g. 4294967297 gives 1.
        return (int) getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        Object value = getObject(key);
        return (value != null) ? value.toString() : defaultValue;
    }

    public Map getMap(String key) {
        Map retMap = null;
        Object value = getObject(key);
        // JSON object text is copied into a new HashMap, with nested objects kept as JSONObject
        // values; an empty object or invalid JSON leaves retMap null, so the result is null.
        if (value instanceof String) {
            try {
                JSONObject jsonObject = new JSONObject((String) value);
                Map<String, Object> params = new HashMap<String, Object>();
                for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
                    String field = (String)iterator.next();
                    params.put(field, jsonObject.get(field));
                }
                retMap = params.size() != 0 ? params : null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A Map value is returned as the same object, not copied.
        if (retMap == null && value instanceof Map) {
            retMap = (Map) value;
        }
        return retMap;
    }

    public boolean contains(String key) {
        // A key mapped to null counts as absent, matching what getObject returns.
        return mParam != null && mParam.get(key) != null;
    }

    public Object getObject(String key) {
        return mParam == null ? null : mParam.get(key);
    }
}
