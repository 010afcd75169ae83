package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

/**
 * The user who confirmed a QR-code login session.
 */
public class QueryUidBySessionIdResponse extends BaseResponse {

    /**
     * 0 when uid is absent from the response.
     */
    @SerializedName("uid")
    private long uid;

    public long getUid() {
        return uid;
    }
}
