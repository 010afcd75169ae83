package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

/**
 * A one-time ticket for the signed-in user.
 */
public class RutResponse extends BaseResponse {

    /**
     * The one-time ticket; null when absent.
     */
    @SerializedName("ticket")
    public String ticket;
}
