package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The businesses the host can navigate to.
 */
public class NavIdListResponse extends BaseResponse {

    /**
     * Null when app_data is missing from the response.
     */
    @SerializedName("app_data")
    public List<Integer> mAppData;
}
