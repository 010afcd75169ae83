/*
 * Stand-in for the Bluetooth charger SDK's data protocol (package com.didi.bluetooth.protocol has no first-commit source): written from the app's callers.
 */
package com.didi.bluetooth.protocol;

import com.didi.bluetooth.protocol.base.BaseBLEData;

import com.didi.bluetooth.protocol.gps.GPSDataProtocol;
import com.didi.bluetooth.protocol.gps.GPSMMDataProtocol;
import com.didi.bluetooth.protocol.gps.LocationInfo;
import com.didi.bluetooth.protocol.gps.LocationMMInfo;
import com.didi.bluetooth.protocol.verify.VerifyDataProtocol;
import com.didi.bluetooth.protocol.verify.VerifyInfo;

/**
 * Picks the protocol of a message by its data type.
 */
public final class BLEDataProtocolFactory {

    private BLEDataProtocolFactory() {
    }

    public static byte[] encode(BaseBLEData data, String key) {
        if (data == null) {
            return null;
        }
        switch (data.getDataType()) {
            case 1:
            case 4:
                return new VerifyDataProtocol().encode((VerifyInfo) data, key);
            case 2:
                return new GPSDataProtocol().encode((LocationInfo) data, key);
            case 3:
                return new GPSMMDataProtocol().encode((LocationMMInfo) data, key);
            default:
                return null;
        }
    }

    /**
     * The message of merged segment bytes (which end with the segments' checksum byte), or null
     * for an unknown type.
     */
    public static BaseBLEData decode(byte[] merged, String key) {
        if (merged == null || merged.length < 2) {
            return null;
        }
        byte[] data = java.util.Arrays.copyOf(merged, merged.length - 1);
        switch (data[0] & 0xff) {
            case 1:
            case 4:
                return new VerifyDataProtocol().decode(data, key);
            case 2:
                return new GPSDataProtocol().decode(data, key);
            case 3:
                return new GPSMMDataProtocol().decode(data, key);
            default:
                return null;
        }
    }
}
