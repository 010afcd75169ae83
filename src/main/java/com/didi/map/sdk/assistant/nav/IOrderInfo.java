package com.didi.map.sdk.assistant.nav;

/** The host's current order. */
public interface IOrderInfo {
    String getOrderId();
}
