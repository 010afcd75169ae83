package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.net.wifi.ScanResult;

import com.didichuxing.bigdata.dp.locsdk.Cgi;

import java.util.ArrayList;
import java.util.List;

/**
 * A network-location request: the scanned Wi-Fi access points and cells, the GPS fix it was asked
 * near, and which of them it holds (valid_flag, a ValidFlagEnum ordinal).
 */
class LocationServiceRequest {
    /**
     * Starts as invalid. The field holds an ordinal, so reordering ValidFlagEnum changes what a
     * stored value means.
     */
    int valid_flag = ValidFlagEnum.invalid.ordinal();
    final List<ScanResult> wifis = new ArrayList<>();
    final List<Cgi> cells = new ArrayList<>();
    pre_gps_t gps;
}
