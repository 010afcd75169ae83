/*
 * A singleton that wraps every read of the platform WifiManager. Before init, or when the platform
 * throws, Wi-Fi reads as disabled, the connection as null and the scan as an empty list. init
 * needs a context whose application context is non-null.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.didichuxing.bigdata.dp.locsdk.IWifiManagerWrapper;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The location SDK's Wi-Fi access on the platform's WifiManager: a refused or failed read gives
 * no connection and an empty scan.
 */
public class WifiManagerWrapper implements IWifiManagerWrapper {
    private static final WifiManagerWrapper INSTANCE = new WifiManagerWrapper();

    /**
     * Volatile so that a manager set by init on one thread is seen by readers on other threads.
     */
    private volatile WifiManager mWifiManager;

    private WifiManagerWrapper() {
    }

    public static WifiManagerWrapper getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public boolean wifiEnabled() {
        try {
            // Exceptions such as a SecurityException from a missing permission are turned into
            // false.
            return mWifiManager != null && mWifiManager.isWifiEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public WifiInfo getConnectionInfo() {
        try {
            return mWifiManager == null ? null : mWifiManager.getConnectionInfo();
        } catch (Exception e) {
            LogHelper.logBamai("wifi connection info: " + e);
            return null;
        }
    }

    @Override
    public List<ScanResult> getScanResults() {
        List<ScanResult> results = null;
        try {
            results = mWifiManager == null ? null : mWifiManager.getScanResults();
        } catch (Exception e) {
            LogHelper.logBamai("wifi scan results: " + e);
        }
        // Callers never receive null: an uninitialized wrapper, a null from the platform and a
        // thrown exception all give a new empty list.
        return results == null ? new ArrayList<ScanResult>() : results;
    }
}
