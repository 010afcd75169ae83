package com.didi.map.sdk.assistant.net;

import android.content.Context;

/** Who asks and from where: sent as query parameters with every assistant request. */
public class CommonParam {
    public String curPage;
    public String pageProperty;
    public String driverId;
    public String driverPhone;
    public String driverToken;
    public double driverLocLat;
    public double driverLocLng;
    public String orderId;
    public String productid;
    public String accKey;
    public String requesterType;

    /** The query part of a request: the caller, its product and its page. */
    public CommonParam getCommonParam(Context context) {
        // Only the page, driver id, product, accKey and requester type are copied; the phone,
        // token, location, order and page property stay unset in the copy.
        CommonParam common = new CommonParam();
        common.curPage = curPage;
        common.driverId = driverId;
        common.productid = productid;
        common.accKey = accKey;
        common.requesterType = requesterType;
        return common;
    }
}
