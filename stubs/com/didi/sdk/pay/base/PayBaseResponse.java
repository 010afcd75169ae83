/*
 * Stand-in for the host pay SDK's reply base (package com.didi.sdk.pay.base has no first-commit
 * source): written from the app's callers.
 */
package com.didi.sdk.pay.base;

import com.google.gson.annotations.SerializedName;

/** A pay server reply that carries only its error number and message (errno 0 = success). */
public class PayBaseResponse {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
}
