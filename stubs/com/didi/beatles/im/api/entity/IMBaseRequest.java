/*
 * Stand-in for the IM SDK's request base: the request's type and the product it is sent for (the
 * IM server that takes it is absent).
 */
package com.didi.beatles.im.api.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IMBaseRequest implements Serializable {

    @SerializedName("type")
    public int type;
    @SerializedName("product_id")
    public int productId;

    public IMBaseRequest(int type, int productId) {
        this.type = type;
        this.productId = productId;
    }
}
