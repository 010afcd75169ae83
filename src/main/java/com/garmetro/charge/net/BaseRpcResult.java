/*
 * Holds the status code and message shared by RPC responses, and Gson reads each of them from any
 * of several JSON key spellings.
 */
package com.garmetro.charge.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseRpcResult implements Serializable {

    @SerializedName(value = "status", alternate = {"errNo", "errno"}) public int errNo;
    @SerializedName(value = "errMsg", alternate = {"msg", "errmsg"}) public String errMsg;

    @Override
    public String toString() {
        return "BaseRpcResult{" +
                "status=" + errNo +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }

    public boolean isAvailable() {
        // Both 0 and 10000 count as success, while any other code, such as 1, makes this false.
        return errNo == 10000 || errNo == 0;
    }

}
