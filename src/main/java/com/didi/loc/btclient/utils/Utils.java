/*
 * Converts the two location types to and from string maps that use a fixed set of keys, so a map
 * built by convert2Map can be parsed back by the matching convert2 method. It also offers checks
 * for OS version, BLE hardware and host package. The parse methods assume that every key is
 * present and well formed.
 */
package com.didi.loc.btclient.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.didi.bluetooth.protocol.gps.LocationInfo;
import com.didi.bluetooth.protocol.gps.LocationMMInfo;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;

public class Utils {

    public static LocationInfo convert2LocationInfo(Map<String, String> map) {
        // Data type 2 tags a plain location, while convert2LocationMMInfo uses 3. A missing or
        // malformed value makes the matching valueOf throw, so a partial map produces no object.
        LocationInfo pLocationInfo = new LocationInfo();
        pLocationInfo.setDataType(2);
        pLocationInfo.setLng(Float.valueOf(map.get("lng")));
        pLocationInfo.setLat(Float.valueOf(map.get("lat")));
        pLocationInfo.setAccuracy(Float.valueOf(map.get("accuracy")));
        // source must fit a byte: "200" throws NumberFormatException.
        pLocationInfo.setSource(Byte.valueOf(map.get("source")));
        pLocationInfo.setBearing(Float.valueOf(map.get("bearing")));
        pLocationInfo.setSpeed(Float.valueOf(map.get("speed")));
        pLocationInfo.setAltitude(Float.valueOf(map.get("altitude")));
        pLocationInfo.setLocationTime(Long.valueOf(map.get("timestamp_loc")));
        pLocationInfo.setMobileTime(Long.valueOf(map.get("timestamp_mobile")));
        return pLocationInfo;
    }

    public static LocationMMInfo convert2LocationMMInfo(Map<String, String> map) {
        LocationMMInfo result = new LocationMMInfo();
        result.setDataType(3);
        result.setLocationTime(Long.valueOf(map.get("timestamp_loc")));
        result.setLinkId(Long.valueOf(map.get("linkId")));
        // The projected coordinates must be whole numbers: "1.5" throws NumberFormatException.
        result.setProjLng(Integer.valueOf(map.get("projLng")));
        result.setProjLat(Integer.valueOf(map.get("projLat")));
        return result;
    }

    public static Map<String, String> convert2Map(LocationInfo location) {
        // Null in gives null out. The keys here must stay identical to those read in
        // convert2LocationInfo, or the round trip breaks.
        if (location == null) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("lng", String.valueOf(location.getLng()));
        map.put("lat", String.valueOf(location.getLat()));
        map.put("accuracy", String.valueOf(location.getAccuracy()));
        map.put("source", String.valueOf(location.getSource()));
        map.put("bearing", String.valueOf(location.getBearing()));
        map.put("speed", String.valueOf(location.getSpeed()));
        map.put("altitude", String.valueOf(location.getAltitude()));
        map.put("timestamp_loc", String.valueOf(location.getLocationTime()));
        map.put("timestamp_mobile", String.valueOf(location.getMobileTime()));
        return map;
    }

    public static Map<String, String> convert2Map(LocationMMInfo mmInfo) {
        // Only four keys are written, with no data type, matching what convert2LocationMMInfo
        // reads.
        if (mmInfo == null) {
            return null;
        }
        Map<String, String> rst = new HashMap<String, String>();
        rst.put("linkId", String.valueOf(mmInfo.getLinkId()));
        rst.put("projLng", String.valueOf(mmInfo.getProjLng()));
        rst.put("projLat", String.valueOf(mmInfo.getProjLat()));
        rst.put("timestamp_loc", String.valueOf(mmInfo.getLocationTime()));
        return rst;
    }

    public static boolean osVersionAllow(){
        // JELLY_BEAN_MR2 is API level 18, the release that added the platform BLE API.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isDeviceSupport(Context context) {
        // Reports whether the hardware declares Bluetooth Low Energy support, independent of the
        // OS version check.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isAppSupport(Context context) {
        // TextUtils.equals treats null safely, so a null package name simply yields false.
        if (TextUtils.equals(WsgSecInfo.packageName(context), "com.sdu.didi.gsui")) {
            return true;
        } else {
            return false;
        }
    }
}
