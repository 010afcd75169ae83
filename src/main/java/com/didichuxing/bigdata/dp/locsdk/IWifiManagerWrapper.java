/*
 * Declares WiFi access after init with a Context: enabled state, current connection info and the
 * latest scan results.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.List;

public interface IWifiManagerWrapper {
    void init(Context context);

    boolean wifiEnabled();

    WifiInfo getConnectionInfo();

    List<ScanResult> getScanResults();
}
