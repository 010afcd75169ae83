/*
 * Wraps a request as a numeric function type plus untyped data, built either from a JSONObject
 * through Gson or directly from values. Only types in the business range pass checkRequiredFields.
 */
package com.didi.sdk.map.web.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class RequestFunctionInfo {

    private static final int FUNC_TYPE_BUSINESS_BEGIN = 1000;
    private static final int FUNC_TYPE_BUSINESS_END = 10000;

    private static final Gson GSON = new Gson();

    /**
     * Source-retention marker on the type argument; it declares no values and has no runtime
     * effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BaseFunctionType {}

    @SerializedName("type")
    public int type;

    /**
     * Gson fills this with its generic types, such as a map for a JSON object or a Double for a
     * number.
     */
    @SerializedName("data")
    public Object data;

    /**
     * The JSONObject is serialized back to text and parsed by Gson. Any exception, including one
     * from a null params, leaves type 0 and data null, which then fails checkRequiredFields.
     */
    public RequestFunctionInfo(JSONObject params) {
        try {
            RequestFunctionInfo tmp = GSON.fromJson(params.toString(), RequestFunctionInfo.class);
            type = tmp.type;
            data = tmp.data;
        } catch (Exception e) {
        }
    }

    public RequestFunctionInfo(@BaseFunctionType int type, Object data) {
        this.type = type;
        this.data = data;
    }

    /**
     * The lower bound is inclusive and the upper bound exclusive: 1000 and 9999 pass, while 999
     * and 10000 do not.
     */
    public boolean isBusinessFunction() {
        return type >= FUNC_TYPE_BUSINESS_BEGIN && type < FUNC_TYPE_BUSINESS_END;
    }

    public boolean checkRequiredFields() {
        return isBusinessFunction();
    }
}
