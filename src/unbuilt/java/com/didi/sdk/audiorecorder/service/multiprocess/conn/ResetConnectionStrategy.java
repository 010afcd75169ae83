/*
 * Throttles reconnects of the recording service: each silence exception logs a timestamp, then
 * disconnects and reconnects the shared task unless the last four calls came within 18 seconds of
 * each other.
 */
package com.didi.sdk.audiorecorder.service.multiprocess.conn;

import android.os.SystemClock;

/**
 * 主动重置后台服务连接的策略
 */
class ResetConnectionStrategy {
    /**
     * Newest first, with zero marking an unfilled slot, so the first three calls always reset.
     */
    private final long[] RESET_TIME_POINTS = new long[MAX_RESET_COUNT + 1];

    private static final int MAX_RESET_COUNT = 3;
    /**
     * In seconds; compared as 18000 ms.
     */
    private static final int MIN_RESET_INTERVAL = 6 * MAX_RESET_COUNT;

    private MultiProcessRecordServiceConnection.ServiceConnectTask mConnectServiceTask;

    ResetConnectionStrategy(MultiProcessRecordServiceConnection.ServiceConnectTask connectServiceTask) {
        mConnectServiceTask = connectServiceTask;
    }

    public void handleSilenceException() {
        if (shouldHandleException()) {
            mConnectServiceTask.disconnect();
            mConnectServiceTask.connect();
        }
    }

    //连续重置超过3次且每次间隔都小于MIN_RESET_INTERVAL秒，则失败
    private boolean shouldHandleException() {
        boolean result = false;
        //队列向右移位
        System.arraycopy(RESET_TIME_POINTS, 0, RESET_TIME_POINTS, 1, RESET_TIME_POINTS.length - 1);

        // Stored even when the reset is refused, so refused calls still count.
        RESET_TIME_POINTS[0] = SystemClock.elapsedRealtime();

        for (int i = 0; i < RESET_TIME_POINTS.length - 1; i++) {
            long currentTimePoint = RESET_TIME_POINTS[i];
            long nextTimePoint = RESET_TIME_POINTS[i + 1];
            if(currentTimePoint == 0 || nextTimePoint == 0) {
                result = true;
                break;
            }
            long duration = currentTimePoint - nextTimePoint;
            // Example: calls at 0, 5, 10 and 15 s leave 5 s gaps, all under 18000 ms, so the
            // fourth call returns false.
            if(duration >= MIN_RESET_INTERVAL * 1000) {
                result = true;
                break;
            }
        }

        return result;
    }
}
