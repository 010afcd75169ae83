package com.didichuxing.diface.utils;

import com.didichuxing.dfbasesdk.http.AbsOkHttpCallback;
import com.didichuxing.dfbasesdk.utils.DFApi;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

/**
 * The face services' plain JSON posts and the extra parameters that go with every request.
 */
public class DifaceApi {

    /** Posts the parameters as JSON to the service URL with its query (API version and signature). */
    public static <T> void postNew(String url, Map<String, Object> params, AbsOkHttpCallback<T> callback) {
        String json = new Gson().toJson(params);
        StringBuilder full = new StringBuilder(url);
        // A URL that already has a query gets the new parameters after '&'.
        char sep = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, Object> e : HttpUtils.getQueryParam(json).entrySet()) {
            // Values are appended without URL encoding. The version string and the hex MD5 contain
            // nothing to encode.
            full.append(sep).append(e.getKey()).append('=').append(e.getValue());
            sep = '&';
        }
        DFApi.postWithoutEnv(full.toString(), json, callback);
    }

    /** The extra parameters that go with every request: nothing in the tree adds one, so none. */
    public static Map<String, Object> getCommonExtra() {
        // A new mutable map on every call, so a caller may add to it.
        return new TreeMap<>();
    }
}
