/*
 * Decides for each phone GPS fix whether to drop it while the fused output is coming from the
 * Bluetooth device. estimate returns false unless every one of these holds: the toggle is on, the
 * fix is not itself Bluetooth, the last output has a Bluetooth source, all six limits are
 * configured, the drop counter is under its limit, the recent history is straight, and the speed
 * is low. Only then is the fix dropped, and only if its bearing strays from the line or its HDOP
 * is too high. The one shared instance keeps the drop counter across calls; only reset clears it.
 */
package com.didi.flp.v2;

import android.location.Location;

import com.didi.flp.Const;
import com.didi.flp.data_structure.FLPLocation;
import com.didi.flp.utils.CoordinateUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import org.json.JSONObject;

import java.util.List;

/**
 * While the fused output follows the Bluetooth device on a straight line, a phone GPS fix that
 * points away from that line (bearing off by more than FILTER_ANGLE_MAX, or HDOP above
 * FILTER_HDOP_MAX, at most FILTER_SPEED_MAX m/s) is dropped, FILTER_COUNT_MAX times in a row at
 * most (toggle flpsdk_filter_gps_using_bt_loc; off, or without all six limits: nothing is dropped).
 */
public class FilterGpsInUsingBtLocEstimator {
    /**
     * Single shared instance, so every caller adds to the same drop counter.
     */
    private static final FilterGpsInUsingBtLocEstimator INSTANCE = new FilterGpsInUsingBtLocEstimator();
    private static final String[] LIMITS = {Const.AB_FILTER_GPS_USING_BTLOC_ANGLE, Const.AB_FILTER_GPS_USING_BTLOC_COUNT,
            Const.AB_FILTER_GPS_USING_BTLOC_HDOP, Const.AB_FILTER_GPS_USING_BTLOC_LINE_ANGLE,
            Const.AB_FILTER_GPS_USING_BTLOC_LINE_COUNT, Const.AB_FILTER_GPS_USING_BTLOC_SPEED};

    /**
     * Drops since the last reset. It is only ever incremented here, so once it reaches the count
     * limit nothing more is dropped until reset is called.
     */
    private int mFilteredCount;

    public static FilterGpsInUsingBtLocEstimator getInstance() {
        return INSTANCE;
    }

    /** True when {@code gps} is to be dropped. */
    public boolean estimate(List<FLPLocation> history, FLPLocation last, Location gps, double hdop) {
        IToggle toggle = Apollo.getToggle(Const.AB_FILTER_GPS_USING_BTLOC);
        // A Bluetooth fix is never dropped by this check.
        if (!toggle.allow() || gps == null || last == null || LocUtils.isBluetoothLocation(gps)) {
            return false;
        }
        int source = last.getSource();
        if (source != Const.FLP_SOURCE_BLUETOOTH_GPS_ABSOLUTE && source != Const.FLP_SOURCE_BLUETOOTH_GPS_RELATIVE) {
            return false;
        }
        IExperiment exp = toggle.getExperiment();
        JSONObject limits = exp.toJsonObject();
        // Any one key missing from the experiment's JSON means nothing is dropped, even though
        // getParam below would otherwise fall back to 0.
        for (String limit : LIMITS) {
            if (!limits.has(limit)) {
                return false;
            }
        }
        int maxCount = exp.getParam(Const.AB_FILTER_GPS_USING_BTLOC_COUNT, 0);
        // With a count limit of 3, the first three off-line fixes are dropped and the fourth
        // passes. A limit of 0 drops nothing. straightLine also ensures the history holds at least
        // 2 entries, which keeps the index size-2 below in range.
        if (mFilteredCount >= maxCount || !straightLine(history, exp)) {
            return false;
        }
        // Above the speed limit the fix is kept, so dropping happens only at low speeds.
        if (gps.getSpeed() > exp.getParam(Const.AB_FILTER_GPS_USING_BTLOC_SPEED, 0.0)) {
            return false;
        }
        // Heading of the line from the next-to-last history entry to the given last output; this
        // is the direction the fix's bearing is compared against.
        double lineAngle = CoordinateUtils.computeLocAngle(history.get(history.size() - 2).getLongitude(),
                history.get(history.size() - 2).getLatitude(), last.getLongitude(), last.getLatitude());
        // A fix without a bearing can only be dropped for high HDOP.
        boolean off = gps.hasBearing()
                && CoordinateUtils.getAbsDiffAngle(lineAngle, gps.getBearing())
                > exp.getParam(Const.AB_FILTER_GPS_USING_BTLOC_ANGLE, 0.0);
        boolean poor = hdop > exp.getParam(Const.AB_FILTER_GPS_USING_BTLOC_HDOP, 0.0);
        if (off || poor) {
            // The counter rises only when a fix is actually dropped.
            mFilteredCount++;
            return true;
        }
        return false;
    }

    /** The last LOC_LINE_COUNT outputs turn by at most LOC_LINE_ANGLE_CHANGED_MAX degrees. */
    private static boolean straightLine(List<FLPLocation> history, IExperiment exp) {
        // Looks at the last count entries, which form count-1 segments and count-2 turns. For
        // example, with count 4 and 10 entries, i runs over 6, 7 and 8, giving segments 6→7, 7→8
        // and 8→9, and two turns are compared.
        int count = exp.getParam(Const.AB_FILTER_GPS_USING_BTLOC_LINE_COUNT, 0);
        double maxTurn = exp.getParam(Const.AB_FILTER_GPS_USING_BTLOC_LINE_ANGLE, 0.0);
        // A count below 2 gives no segment at all, so the line is treated as not straight and
        // nothing is dropped.
        if (history == null || count < 2 || history.size() < count) {
            return false;
        }
        Double previous = null;
        for (int i = history.size() - count; i + 1 < history.size(); i++) {
            FLPLocation a = history.get(i);
            FLPLocation b = history.get(i + 1);
            double angle = CoordinateUtils.computeLocAngle(a.getLongitude(), a.getLatitude(), b.getLongitude(), b.getLatitude());
            // The first segment only sets previous; after that, any single turn above maxTurn ends
            // the check.
            if (previous != null && CoordinateUtils.getAbsDiffAngle(previous, angle) > maxTurn) {
                return false;
            }
            previous = angle;
        }
        return true;
    }

    public void reset() {
        mFilteredCount = 0;
    }
}
