/*
 * Reply to the restricted-number query, parsed from JSON by the key on each field. A ret of 0 is
 * the success code that the other replies in this package use. nums holds the numbers as strings,
 * and tips holds a message that can be shown.
 */
package com.didi.nav.driving.sdk.carmgr.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取当前城市限行号
 */
public class FetchRestricNumResponse {
    @SerializedName("ret")
    public int ret;

    @SerializedName("msg")
    public String msg;

    @SerializedName("nums")
    public List<String> nums;       // 限号信息

    @SerializedName("showType")
    public int showType;

    @SerializedName("tips")
    public String tips;             // 提示信息


    @Override
    public String toString() {
        return "FetchRestricNumResponse{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                ", nums=" + nums +
                ", showType=" + showType +
                ", tips='" + tips + '\'' +
                '}';
    }
}
