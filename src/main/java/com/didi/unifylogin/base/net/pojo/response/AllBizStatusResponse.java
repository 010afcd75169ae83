package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The businesses in which the ticket's user is logged in.
 */
public class AllBizStatusResponse extends BaseResponse {

    /**
     * Null when biz_status is missing from the response, because Gson leaves absent fields unset.
     */
    @SerializedName("biz_status")
    private List<Integer> statusData;

    public List<Integer> getStatusData() {
        return statusData;
    }
}
