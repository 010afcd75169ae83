/*
 * Integer message codes from 2001 to 2008 that name connection-stage events: connection and
 * discovery timeouts, reconnection, sending verify data, service discovery, notification setup and
 * data sending.
 */
package com.didi.loc.btclient;

public class BLEMessage {

    public static final int BLE_CONNECTION_TIMEOUT = 2001;
    public static final int BLE_RECONNECTION_START = 2002;
    public static final int BLE_SEND_VERIFY_DATA = 2003;
    public static final int BLE_DISCOVER_SERVICES = 2004;
    public static final int BLE_DISCOVER_TIMEOUT = 2005;
    public static final int BLE_SEND_DATA = 2006;
    public static final int BLE_SET_NOTIFICATION = 2007;
    public static final int BLE_RECONNECT_4_VERIFY_FAIL = 2008;

}
