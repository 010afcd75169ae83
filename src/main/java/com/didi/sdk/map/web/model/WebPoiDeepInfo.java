/*
 * Holds a type and content pair and reports whether both are non-empty.
 */
package com.didi.sdk.map.web.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class WebPoiDeepInfo {

    /**
     * 必填
     * */
    @SerializedName("type")
    public String type;

    /**
     * 必填
     * */
    @SerializedName("content")
    public String content;

    public boolean checkRequiredFields() {

        // TextUtils.isEmpty rejects both null and zero-length strings.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(content) ){
            return false;
        } else {
            return true;
        }
    }

}
