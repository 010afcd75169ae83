/*
 * Stand-in for the face base SDK's request helpers: the signed query of a JSON body, the body as a
 * map, and the hand-over of answers to the face callbacks.
 */
package com.didichuxing.dfbasesdk.utils;

import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public class HttpParamUtils {

    public static Map<String, Object> getQueryParam(String bodyJson) {
        return HttpUtils.getQueryParam(bodyJson);
    }

    public static Map<String, Object> convertObj2Map(String json) {
        return new Gson().fromJson(json, new TypeToken<TreeMap<String, Object>>() { }.getType());
    }

    public static <T> void successCallbackSwitch(AbsHttpCallback<T> callback, T result) {
        HttpUtils.successCallbackSwitch(callback, result);
    }

    public static <T> void failedCallbackSwitch(AbsHttpCallback<T> callback, IOException e) {
        HttpUtils.failedCallbackSwitch(callback, e);
    }
}
