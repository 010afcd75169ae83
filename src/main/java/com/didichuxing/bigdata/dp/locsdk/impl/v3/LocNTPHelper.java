package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didi.flp.data_structure.FLPLocation;
import com.didichuxing.coordinate.transformation.GCJ02Transform;

/**
 * Moves fix times onto the server (NTP) clock the coordinate library keeps.
 */
final class LocNTPHelper {
    private LocNTPHelper() {
    }

    static void adjustDIDIFLPTimestamp(FLPLocation location) {
        if (location == null) {
            return;
        }
        // Server clock minus device clock: if the server reads 1,000 ms ahead, each fix moves
        // 1,000 ms later.
        long offset = GCJ02Transform.getNTPTime() - System.currentTimeMillis();
        location.setTimestamp(location.getTimestamp() + offset);
    }
}
