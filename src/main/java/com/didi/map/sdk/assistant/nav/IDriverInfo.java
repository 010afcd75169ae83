package com.didi.map.sdk.assistant.nav;

/** The signed-in driver, as the host tells the assistant. */
public interface IDriverInfo {
    String getDriverId();

    String getDriverPhone();

    String getDriverToken();
}
