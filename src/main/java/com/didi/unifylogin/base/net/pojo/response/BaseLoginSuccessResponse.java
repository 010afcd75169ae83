package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A response that signs the user in: the ticket, the user id, the phone and the businesses the
 * user is now logged in to.
 */
public class BaseLoginSuccessResponse extends BaseResponse {

    @SerializedName("ticket")
    public String ticket;

    /**
     * 0 when uid is missing, because long fields default to 0.
     */
    @SerializedName("uid")
    public long uid;

    @SerializedName("cell")
    public String cell;

    @SerializedName("role")
    public int role;

    /**
     * Same biz_status key as AllBizStatusResponse; null when it is absent.
     */
    @SerializedName("biz_status")
    private List<Integer> statusData;

    public List<Integer> getStatusData() {
        return statusData;
    }
}
