/*
 * Watches location fixes for network-provider fixes that jump implausibly far from the preceding
 * GPS or other fix, and reports at most one such drift event per calendar day.
 * updateCurrentLocation picks the baseline fix. checkNlp then tests distance, time gap, implied
 * speed and a sampling percentage against thresholds from ApolloProxy.getMonitorSwitchsParams.
 * trackLocDriftNlp sends the event and records the time in SharedPreferences. The constructor
 * reads that record, so after an event this instance, and any created later that day, skip all
 * checks.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.didi.flp.utils.CoordinateUtils;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OmegaUtils;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class LocMonitorManager {

    private static final String TAG = "LocMonitorManager: ";
    private static final String PREFS_NAME = "locsdk_monitor";
    private static final String PREFS_DRIFT_NLP_OMAGED_TIME = "drift_nlp_omaged_time";

    private Context mContext;

    private final ApolloProxy.LocsdkMonitorParams mMonitorParams;

    private boolean mIsDriftNlpAleadyOmaged;

    public LocMonitorManager(Context context) {
        this.mContext = context.getApplicationContext();
        mMonitorParams = ApolloProxy.getMonitorSwitchsParams();

        Calendar savedCal = Calendar.getInstance();
        savedCal.setTimeInMillis(getDriftNlpOmagedTime());
        // A stored time of 0 (nothing saved) maps to 1970 and so never matches today.
        this.mIsDriftNlpAleadyOmaged = isTheSameday(savedCal, Calendar.getInstance());
        dolog("init p:" + mMonitorParams + ", mSavedDay:" + savedCal.get(Calendar.YEAR) + "-" + savedCal.get(Calendar.MONTH) + "-" + savedCal.get(Calendar.DATE) + ", mIsDriftNlpAleadyOmaged:" + mIsDriftNlpAleadyOmaged);
    }

    private DIDILocation mLastKnownlocation;
    private DIDILocation mLastKnownGpslocation;

    /**
     * Only the last fix and the last GPS fix are kept. A GPS fix is checked only if the previous
     * fix was a network fix. A network fix is checked against the last GPS fix ever seen,
     * otherwise against the previous fix of any kind.
     */
    public void updateCurrentLocation(DIDILocation location) {
        if (mIsDriftNlpAleadyOmaged) {
            return;
        }

        if (mMonitorParams == null) {
            return;
        }

        if(location == null) {
            return;
        }

        if (Utils.isGpsLocation(location)) {
            mLastKnownGpslocation = location;

            if (Utils.isNlpLocation(mLastKnownlocation)) {
                checkNlp(mLastKnownGpslocation, mLastKnownlocation);
            }
        } else if (Utils.isNlpLocation(location)) {
            if (mLastKnownGpslocation != null) {
                checkNlp(mLastKnownGpslocation, location);
            } else if (mLastKnownlocation != null) {
                checkNlp(mLastKnownlocation, location);
            }
        }

        // Assigned after the checks so they compare against the fix before this one.
        mLastKnownlocation = location;
    }

    /**
     * Scratch copies of the chosen threshold set, overwritten on each checkNlp call.
     */
    private int loc_drift_nlp_max_speed_ms;
    private int loc_drift_nlp_min_gap_time;
    private int loc_drift_nlp_min_gap_dis;

    private boolean checkNlp(DIDILocation lastKnownLoc, DIDILocation nlpLoc) {
        dolog("checkNlp last:" + lastKnownLoc + ", nlp:" + nlpLoc);

        int dis = (int) CoordinateUtils.calcdistance(lastKnownLoc.getLongitude(), lastKnownLoc.getLatitude(), nlpLoc.getLongitude(), nlpLoc.getLatitude());
        // The _ngps thresholds apply when the baseline is not a GPS fix.
        if (Utils.isGpsLocation(lastKnownLoc)) {
            loc_drift_nlp_max_speed_ms = mMonitorParams.loc_drift_nlp_max_speed_ms;
            loc_drift_nlp_min_gap_time = mMonitorParams.loc_drift_nlp_min_gap_time;
            loc_drift_nlp_min_gap_dis = mMonitorParams.loc_drift_nlp_min_gap_dis;
        } else {
            loc_drift_nlp_max_speed_ms = mMonitorParams.loc_drift_nlp_max_speed_ms_ngps;
            loc_drift_nlp_min_gap_time = mMonitorParams.loc_drift_nlp_min_gap_time_ngps;
            loc_drift_nlp_min_gap_dis = mMonitorParams.loc_drift_nlp_min_gap_dis_ngps;
        }

        final int detalTimeMillis = (int) Math.abs(lastKnownLoc.getTime() - nlpLoc.getTime());
        // Within the minimum gap a small move is ignored outright; a large move, or any move after
        // the gap, goes on to the speed test.
        if (detalTimeMillis < loc_drift_nlp_min_gap_time) {
            if (dis < loc_drift_nlp_min_gap_dis) {
                return false;
            }
        }

        float detalTime = detalTimeMillis / 1000.0f;

        // Example: 3000 m over 10000 ms gives 10 s and 300 m/s, which is reported if the maximum
        // is 100 and the sample hits.
        float speed = dis / detalTime;
        if (speed < loc_drift_nlp_max_speed_ms) {
            return false;
        }

        if (!OmegaUtils.isSampledByPercent(mMonitorParams.loc_drift_nlp_percent)) {
            return false;
        }

        dolog("do trackLocDriftNlp, dis:" + dis + ", gapt:" + detalTime + ", speed:" + speed);

        trackLocDriftNlp(lastKnownLoc, nlpLoc);
        return true;
    }

    private void trackLocDriftNlp(DIDILocation lastKnownLoc, DIDILocation nlpLoc) {  // 移动网络定位漂移过大
        Map<String, Object> locDriftNlpParam = new HashMap<>();
        locDriftNlpParam.put("gps_lat", lastKnownLoc.getLatitude());
        locDriftNlpParam.put("gps_lng", lastKnownLoc.getLongitude());
        locDriftNlpParam.put("gps_time", lastKnownLoc.getTime());
        locDriftNlpParam.put("gps_provider", lastKnownLoc.getProvider());
        locDriftNlpParam.put("nlp_lat", nlpLoc.getLatitude());
        locDriftNlpParam.put("nlp_lng", nlpLoc.getLongitude());
        locDriftNlpParam.put("nlp_time", nlpLoc.getTime());
        locDriftNlpParam.put("nlp_provider", nlpLoc.getProvider());
        locDriftNlpParam.put("ddfp", SystemUtil.getIMEI());
        locDriftNlpParam.put("gps_acc", lastKnownLoc.getAccuracy());
        final Bundle bundle = lastKnownLoc.getExtra();
        // The satellite count is -1 when the fix has no extras or lacks the key.
        final int numSate = bundle != null ? bundle.getInt("EXTRA_KEY_FIX_LOC_SATELLITE_NUM", -1) : -1;
        locDriftNlpParam.put("gps_sate", numSate);
        OmegaSDK.trackEvent("map_locsdk_monitor_drift_nlp_bt", locDriftNlpParam);
        dolog("trackLocDriftNlp:" + locDriftNlpParam);

        // Set before persisting so later updates on this instance return at once. apply() writes
        // asynchronously.
        mIsDriftNlpAleadyOmaged = true;

        // 保存今天采到过的标志
        final SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong(PREFS_DRIFT_NLP_OMAGED_TIME, System.currentTimeMillis());
        edit.apply();
    }

    /**
     * Returns 0 when nothing is stored or reading fails, for example when the key holds a value of
     * another type.
     */
    public long getDriftNlpOmagedTime() {
        long omaged = 0;
        final SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        try {
            omaged = sharedPreferences.getLong(PREFS_DRIFT_NLP_OMAGED_TIME, 0l);
        } catch (Exception e) {
            e.printStackTrace();
            dolog("getDriftNlpOmagedTime e:" + e.getMessage());
        }
        return omaged;
    }

    /**
     * Same day means equal YEAR and DAY_OF_YEAR, each in its Calendar's time zone, which
     * Calendar.getInstance() sets to the default zone.
     */
    private boolean isTheSameday(Calendar savedcal, Calendar nowcal) {
        return (savedcal != null && nowcal != null)  &&  (savedcal.get(Calendar.YEAR) == nowcal.get(Calendar.YEAR)) && (savedcal.get(Calendar.DAY_OF_YEAR) == nowcal.get(Calendar.DAY_OF_YEAR));
    }

    private void dolog(String msg) {
        LogHelper.forceLogBamai(TAG + msg);
    }
}
