/*
 * Stand-in for the location SDK's business-state model: the driver/order states the host reports.
 */
package com.didichuxing.bigdata.dp.locsdk.biz;

public enum BizState {
    USER_DRIVER_START_OFF, USER_DRIVER_END_OFF, ORDER_PICKUP, ORDER_WAIT, ORDER_ONTRIP, ORDER_COMPLETE, ORDER_CANCEL
}
