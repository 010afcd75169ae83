package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * errno 0 means success; otherwise error holds the server's message.
 */
public class BaseResponse implements Serializable {

    /**
     * A missing errno also reads as 0, since int defaults to 0.
     */
    @SerializedName("errno")
    public int errno;

    @SerializedName("error")
    public String error;
}
