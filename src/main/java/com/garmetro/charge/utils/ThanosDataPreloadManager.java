/*
 * Prefetches station detail responses and keeps them in memory by station id, so a later
 * getStationDetail call can return without a request. Results arrive asynchronously in onSuccess,
 * so getStationDetail returns null until the response has been stored. The whole cache is cleared
 * once more than six hours have passed since the last request started.
 */
package com.garmetro.charge.utils;

import android.text.TextUtils;

import com.didi.sdk.util.TextUtil;
import com.weldavel.biz_core.network.compatible.AbsProCallback;
import com.garmetro.charge.api.task.StationDetailTask;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * 负责数据的源头加载
 */
public class ThanosDataPreloadManager {

    /**
     * Static cache shared by all callers: station id maps to the raw detail string.
     */
    private static HashMap<String, String> mThanosDataMap = new HashMap<>();

    /**
     * Time of the last request that was started; 0 means no request has been made yet.
     */
    private static long startTime = 0;

    public static void fetchStationDetail(String stationId) {
        if (TextUtil.isEmpty(stationId)) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (startTime != 0) {
            // 6 * 60 * 60 * 1000 = 21,600,000 ms. Every new request resets startTime, so the six
            // hours are counted from the latest request, not from the first.
            if (currentTime - startTime > 6 * 60 * 60 * 1000) {
                startTime = currentTime;
                mThanosDataMap.clear();
            } else {
                // Only ids that already have a stored response are skipped; an id whose request is
                // still in flight is requested again.
                if (mThanosDataMap.containsKey(stationId)) {
                    return;
                }
                startTime = currentTime;
            }
        } else {
            startTime = currentTime;
        }
        new StationDetailTask(new AbsProCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
                    String newDetail = new String(bytes, StandardCharsets.UTF_8);
                    mThanosDataMap.put(stationId, newDetail);
                }
            }

            @Override
            public void onError(String msg, int code) {
                // A failure stores nothing, so the next fetch for this id sends a new request.
                super.onError(msg, code);
            }
        }, stationId).exe();
    }


    public static String getStationDetail(String stationId) {
        if (!TextUtils.isEmpty(stationId) && mThanosDataMap.containsKey(stationId)) {
            return mThanosDataMap.get(stationId);
        }
        return null;
    }
}
