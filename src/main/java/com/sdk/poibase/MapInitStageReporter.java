/*
 * Process-wide singleton that times map start-up stages and reports each one to a single listener
 * as a stage number, an event key and elapsed milliseconds. The caller records the start instant
 * with setBeforeNewMap, registers a listener, then calls notifyStageChange as stages happen. The
 * STAGE_MAP_INIT call stamps the init-finish time that the later stages are measured from. A
 * BitSet records which stages were already reported, and clearBitset resets it so they can be
 * reported again.
 */
package com.sdk.poibase;

import android.text.TextUtils;

import java.util.BitSet;

/**
 * Map init stage reporter
 * 地图初始化各阶段耗时监听
 */

public class MapInitStageReporter {
    /**
     * getInstance creates this lazily with an unsynchronized null check.
     */
    private static MapInitStageReporter mInstance;
    /**
     * -1 means "not recorded yet"; the same sentinel applies to mMapInitFinshTime.
     */
    private long mStartNewMapTime = -1;
    private long mMapInitFinshTime = -1;
    /**
     * Indexed directly by the stage constants 1 to 5; a BitSet grows if a larger index is set.
     */
    private BitSet mNotified = new BitSet(8);

    private MapInitStageReporter() {

    }

    public static MapInitStageReporter getInstance() {
        if (mInstance == null) {
            mInstance = new MapInitStageReporter();
        }
        return mInstance;
    }

    public void clearBitset() {
        mNotified.clear();
    }

    public static final int STAGE_MAP_INIT = 1;
    public static final int STAGE_MAP_RENDER_FINISH = 2;
    public static final int STAGE_MYLOCATION_SHOW = 3;
    public static final int STAGE_START_FILL = 4;
    public static final int STAGE_PIN_SHOW = 5;


    public static final String KEY_MAP_INIT = "key_map_init";
    public static final String KEY_MAP_RENDER_FINISH = "key_map_first_tile_rending";
    public static final String KEY_MYLOCATION_SHOW = "key_map_mylocation_show";
    public static final String KEY_START_FILL = "key_map_start_fill";
    public static final String KEY_PIN_SHOW = "key_map_pin_show";
    private MapInitStageChangeListener listener;

    // 每个阶段只回调一次；初始化阶段从新建地图起计时，其余阶段均从地图初始化完成时刻起计时
    public void notifyStageChange(int stage) {
        // This check and the listener check both come before the bit is set, so a stage raised
        // while no listener is registered can still be reported later.
        if (mNotified.get(stage)) {
            return;
        }
        if (listener == null) {
            return;
        }

        // The bit is set before the switch. A later stage raised before STAGE_MAP_INIT therefore
        // returns without a callback and stays marked until clearBitset.
        mNotified.set(stage);
        String eventKey = "";
        long start = 0;
        switch (stage) {
            case STAGE_MAP_INIT:
                start = mStartNewMapTime;
                eventKey = KEY_MAP_INIT;
                // With setBeforeNewMap(1000) and init at 1800, the cost is 800; render finish at
                // 2300 then reports 2300 - 1800 = 500.
                mMapInitFinshTime = System.currentTimeMillis();
                break;
            case STAGE_MAP_RENDER_FINISH:
                if (mMapInitFinshTime == -1) {
                    return;
                }
                start = mMapInitFinshTime;
                eventKey = KEY_MAP_RENDER_FINISH;
                break;
            case STAGE_MYLOCATION_SHOW:
                if (mMapInitFinshTime == -1) {
                    return;
                }
                start = mMapInitFinshTime;
                eventKey = KEY_MYLOCATION_SHOW;
                break;
            case STAGE_START_FILL:
                if (mMapInitFinshTime == -1) {
                    return;
                }
                start = mMapInitFinshTime;
                eventKey = KEY_START_FILL;
                break;
            case STAGE_PIN_SHOW:
                if (mMapInitFinshTime == -1) {
                    return;
                }
                start = mMapInitFinshTime;
                eventKey = KEY_PIN_SHOW;
                break;
        }
        // An unknown stage number leaves eventKey empty, so no callback fires, though its bit has
        // already been set.
        if (!TextUtils.isEmpty(eventKey)) {
            listener.onStageChage(stage, eventKey, System.currentTimeMillis() - start);
        }
    }

    public void setBeforeNewMap(long startTime) {
        mStartNewMapTime = startTime;
    }


    public void setMapInitStageChangeListener(MapInitStageChangeListener listener) {
        this.listener = listener;
    }

    public interface MapInitStageChangeListener {
        void onStageChage(int stage, String key, long cost);
    }

}
