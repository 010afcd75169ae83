/*
 * Stand-in for the voice assistant SDK's host-page contracts (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.nav;

/** The signed-in driver, as the host tells the assistant. */
public interface IDriverInfo {
    String getDriverId();

    String getDriverPhone();

    String getDriverToken();
}
