/*
 * Base for request bodies; Gson writes the shared visitor info under the key visitorInfo.
 */
package com.didi.nav.driving.sdk.net;

import com.didi.nav.driving.sdk.carmgr.model.VisitorInfo;
import com.google.gson.annotations.SerializedName;

public abstract class BaseRequest {
    /**
     * 公共业务参数
     */
    @SerializedName("visitorInfo")
    public VisitorInfo visitorInfo;
}
