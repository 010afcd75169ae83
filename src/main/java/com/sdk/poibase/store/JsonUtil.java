/*
 * Converts between objects and JSON with one shared Gson instance and turns failures into a null
 * result instead of an exception. AddressPoiStore relies on it to store objects and lists as text.
 */
package com.sdk.poibase.store;

import android.text.TextUtils;

import com.didi.sdk.log.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class JsonUtil {

    private static final Gson gson = new GsonBuilder().create();

    private static final String TAG = "JsonUtil";

    /**
     * Returns null for null input. It also returns null when Gson throws, after printing the stack
     * trace.
     */
    public static String jsonFromObject(Object obj) {
        if(obj == null) return null;
        try {
            return gson.toJson(obj);
        }catch (Throwable t){t.printStackTrace();}
        return null;
    }

    /**
     * Only j is logged; the second argument is the JSON text that gets parsed. Empty text, a null
     * target class or any parse error gives null.
     */
    public static <T> T objectFromJson(String j, String clz, Class<T> clzT) {
        if(!TextUtils.isEmpty(j)) {
            Logger.d(TAG,j);
        }
        if(TextUtils.isEmpty(clz)) return null;
        if(clzT == null){
            return null;
        }
        try {
            return gson.fromJson(clz, clzT);
        }catch (Throwable t){
            t.printStackTrace();
        }
        return null;
    }

    public static <T> T objectFromJson(String clz, Class<T> clzT){
        return objectFromJson(null,clz,clzT);
    }

    /**
     * Reads the text as a JSON array and converts each element to cls. Primitive classes take the
     * JsonPrimitive path, so "[1,2]" with int.class gives an ArrayList holding Integer 1 and 2.
     * For any other class, every element must be a JSON object.
     */
    public static<T> ArrayList<T> jsonToList(String json, Class<T> cls) {
        ArrayList<T> list = new ArrayList<T>();
        if (cls.isPrimitive()) {
            Type type = new TypeToken<ArrayList<JsonPrimitive>>() {
            }.getType();
            ArrayList<JsonPrimitive> jsonPrimitives = gson.fromJson(json, type);
            for (JsonPrimitive b : jsonPrimitives) {
                list .add(gson.fromJson(b, cls));
            }
        } else {
            Type type = new TypeToken<ArrayList<JsonObject>>() {
            }.getType();
            ArrayList<JsonObject> jsonObjs = gson.fromJson(json, type);
            for (JsonObject b : jsonObjs) {
                list .add(gson.fromJson(b, cls));
            }
        }
        return list ;
    }
}
