/*
 * Stand-in for the voice assistant SDK's host-page contracts (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.nav;

/** The host's current order. */
public interface IOrderInfo {
    String getOrderId();
}
