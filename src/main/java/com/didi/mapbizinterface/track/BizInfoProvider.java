/*
 * Keeps the latest value for single-valued info types and a bounded first-in-first-out queue of
 * VDR location entries, shared through one lazily created instance. Every accessor is synchronized
 * on that instance. Page and trip-id values overwrite their slot on each put. VDR entries queue up
 * to 3600, and callers drain them in batches with pollBizInfoList.
 */
package com.didi.mapbizinterface.track;

import android.util.SparseArray;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class BizInfoProvider {

    public static final int INFO_TYPE_APPPAGE       = 0x1001;
    public static final int INFO_TYPE_VDR_LOCATION  = 0x1002;
    public static final int INFO_TYPE_NAVI_TRIPID   = 0x1003;

    private static final int MAX_LIST_SIZE = 3600;

    private SparseArray<Object> mBizInfo;
    /**
     * 注意线程安全
     */
    private SparseArray<Queue<Object>> mBizInfoList;


    private BizInfoProvider() {
        mBizInfo = new SparseArray<>();

        mBizInfoList = new SparseArray<>();
        Queue<Object> vdrList = new ArrayDeque<>();
        // Only the VDR type is given a queue, so callers must pass INFO_TYPE_VDR_LOCATION to the
        // list methods.
        mBizInfoList.put(INFO_TYPE_VDR_LOCATION, vdrList);
    }

    private static class SingletonHolder {
        static BizInfoProvider INSTANCE = new BizInfoProvider();
    }

    static BizInfoProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    synchronized void putBizInfo(int type, Object param) {
        // Types matched by no case are ignored.
        switch (type) {
            case INFO_TYPE_APPPAGE:
            case INFO_TYPE_NAVI_TRIPID:
                mBizInfo.put(type, param);
                break;
            case INFO_TYPE_VDR_LOCATION: {
                Queue<Object> queue = mBizInfoList.get(type);
                // When the queue is full, the oldest entry is dropped before the new one is added,
                // so the size never exceeds 3600.
                if (queue.size() >= MAX_LIST_SIZE) {
                    queue.poll();
                }
                queue.offer(param);
                break;
            }
        }
    }

    synchronized Object getBizInfo(int type) {
        return mBizInfo.get(type);
    }

    synchronized int getBizInfoListSize(int type) {
        return mBizInfoList.get(type).size();
    }

    synchronized <T> List<T> pollBizInfoList(int type, Class<T> cls, int max) {
        List<T> res = new ArrayList<>();
        Queue<Object> queue = mBizInfoList.get(type);
        // The loop removes at most max entries, oldest first. For example, with 5 queued and max
        // 3, three are returned and two remain.
        int i = 0;
        while (!queue.isEmpty() && i < max) {
            try {
                res.add((T) queue.poll());
            } catch (Exception e) {
            }
            i++;
        }
        return res;
    }

}
