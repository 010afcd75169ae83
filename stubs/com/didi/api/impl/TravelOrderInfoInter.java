/*
 * Stand-in for the universal pay SDK's hook that queries a trip order's pay information.
 */
package com.didi.api.impl;

import android.content.Context;

public interface TravelOrderInfoInter {

    void getTravelOrderInfo(Context context, String oid, String productId, ResultCallback resultCallback);
}
