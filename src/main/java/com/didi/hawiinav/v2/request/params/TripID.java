/*
 * Builds a random trip id by concatenating the DDFP value, the last ten digits of the current time
 * and a random number, then returning the MD5 of that string.
 */
package com.didi.hawiinav.v2.request.params;

import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.Md5Util;
import com.didi.map.alpha.adapt.MapUtil;

public final class TripID {

    private TripID() {
    }

    /**
     * @return 随机生成 TripID
     */
    public static String randomTripID() {
        String ddfp = MapUtil.getDDFP();
        StringBuilder buffer = new StringBuilder(ddfp.length() + 20).append(ddfp);
        String time = Long.toString(HWSystem.currentTime());
        int len = time.length();
        // Requires at least ten digits in the time string; for "1234567890123" this appends
        // "4567890123".
        buffer.append(time.substring(len - 10, len));
        return Md5Util.getMD5(buffer.append((int) ((Math.random() * 9 + 1) * 1000000000)).toString());
    }
}
