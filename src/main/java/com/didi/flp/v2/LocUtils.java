package com.didi.flp.v2;

import android.location.Location;
import android.os.Bundle;

import com.didi.flp.Const;

/**
 * Location helpers of the fused provider.
 */
public final class LocUtils {
    private LocUtils() {
    }

    /** A fix from the Bluetooth device, absolute or relative, as marked by its GPS source extra. */
    public static boolean isBluetoothLocation(Location location) {
        // A null location or one without extras is not Bluetooth.
        Bundle extras = location == null ? null : location.getExtras();
        if (extras == null) {
            return false;
        }
        // A missing source key counts as system GPS, so only fixes marked Bluetooth pass.
        int source = extras.getInt(Const.KEY_GPS_SOURCE, Const.GPS_SOURCE_SYSTEM);
        return source == Const.GPS_SOURCE_BLUETOOTH_ABSOLUTE || source == Const.GPS_SOURCE_BLUETOOTH_RELATIVE;
    }
}
