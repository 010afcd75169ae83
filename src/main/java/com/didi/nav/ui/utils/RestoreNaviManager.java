/*
 * Singleton that persists the last navigation's end POI, type and end timestamp through the
 * preference store. A repeating main-thread task keeps rewriting the timestamp until stopped.
 * shouldRestoreLastNavi then reads those values back to decide whether to resume.
 */
package com.didi.nav.ui.utils;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.nav.driving.sdk.base.MainHandler;

/**
 * 记录导航状态
 */
public class RestoreNaviManager {

    private long timestamp;
    /**
     * Non-null while the periodic write loop is scheduled. saveNaviEndTimestamp uses it to avoid
     * starting a second loop.
     */
    private Runnable mCycleRecordTimestampRunnable;

    private static class Holder {
        static RestoreNaviManager sInstance = new RestoreNaviManager();
    }

    public static RestoreNaviManager getInstance() {
        return Holder.sInstance;
    }

    private RestoreNaviManager() {

    }

    /**
     * Needs a stored end POI and a non-zero stored timestamp. It then restores only while the
     * current time is still before that timestamp; for example, a stored time of now+5000 ms gives
     * true.
     */
    public boolean shouldRestoreLastNavi() {
        NaviPoi naviEndPoi = getNaviEndPoi();
        if (naviEndPoi == null) {
            return false;
        }

        long endTimestamp = getNaviEndTimestamp();
        if (endTimestamp == 0) {
            return false;
        }

        return System.currentTimeMillis() < endTimestamp;
    }

    /**
     * When the loop is already running, only the field changes, and the next cycle persists the
     * new value. The first call writes immediately. After that, each run rereads the interval, so
     * config changes apply from the next cycle.
     */
    public void saveNaviEndTimestamp(long timestamp) {
        if (mCycleRecordTimestampRunnable != null) {
            this.timestamp = timestamp;
            return;
        }
        this.timestamp = timestamp;

        mCycleRecordTimestampRunnable = new Runnable() {
            @Override
            public void run() {
                long intervalMills = ApolloUtils.getRestoreNaviRecordIntervalMills();
                DiDiNaviPrefUtil.getInstance().setNaviEndTimestamp(RestoreNaviManager.this.timestamp);
                MainHandler.postDelayed(this, intervalMills);
            }
        };

        mCycleRecordTimestampRunnable.run();
    }

    /**
     * Cancels the pending write and clears the field, so a later save starts a fresh loop.
     */
    public void stop() {
        MainHandler.removeCallbacks(mCycleRecordTimestampRunnable);
        mCycleRecordTimestampRunnable = null;
    }

    public void saveNaviType(int naviType) {
        DiDiNaviPrefUtil.getInstance().setNaviType(naviType);
    }

    public long getNaviEndTimestamp() {
        return DiDiNaviPrefUtil.getInstance().getNaviEndTimestamp();
    }

    public int getNaviType() {
        return DiDiNaviPrefUtil.getInstance().getNaviType();
    }

    public void saveNaviEndPoi(NaviPoi poi) {
        DiDiNaviPrefUtil.getInstance().setNaviEndPoi(poi);
    }

    public NaviPoi getNaviEndPoi() {
        return DiDiNaviPrefUtil.getInstance().getNaviEndPoi();
    }

    /**
     * Stops the loop first, so a pending write cannot restore the timestamp after the stored info
     * is cleared.
     */
    public void clearNaviPref() {
        stop();
        DiDiNaviPrefUtil.getInstance().clearLastNaviInfo();
    }
}
