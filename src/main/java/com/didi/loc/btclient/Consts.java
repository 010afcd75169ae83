/*
 * Shared constants: a debug switch, the SDK log tag, the UUIDs of the GATT service, its read/write
 * characteristic and descriptor, and one host package name.
 */
package com.didi.loc.btclient;

public class Consts {
    public static final boolean DEBUG = false;

    public static final String SDK_TAG = "BT-CLIENT";

    public static final String DESCRIPTOR_UUID = "0000D111-0000-1000-8000-00805F9B34FB";

    public static final String SERVICE_UUID = "0000D001-0000-1000-8000-00805F9B34FB";

    public static final String CHARACTERISTIC_UUID_RW = "0000D101-0000-1000-8000-00805F9B34FB";

    public static final String PACKAGE_NAME_CHINA_DRIVER = "com.sdu.didi.gsui";

}
