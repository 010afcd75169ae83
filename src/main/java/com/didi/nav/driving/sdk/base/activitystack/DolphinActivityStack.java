/*
 * Singleton that hands activity-stack work to an IDolphinActivityStackHandler found through
 * ServiceLoader. The order init, then add, remove or close-all, then release matters. Until init
 * has found a handler, the other calls only log and do nothing. release drops the handler and the
 * singleton, so the next getInstance builds a fresh instance that needs init again.
 */
package com.didi.nav.driving.sdk.base.activitystack;

import android.app.Application;

import com.didi.map.lib.activity.IDolphinActivity;
import com.didi.nav.driving.sdk.base.utils.DrivingLog;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class DolphinActivityStack {

    public static final String TAG = "DolphinStack";
    private static DolphinActivityStack sInstance;
    private IDolphinActivityStackHandler dolphinActivityStackHandler;

    /**
     * Creates the instance on first use, or again after release has cleared it.
     */
    public static DolphinActivityStack getInstance() {
        if (sInstance == null) {
            sInstance = new DolphinActivityStack();
        }
        return sInstance;
    }

    public void init(Application application) {
        DrivingLog.i(TAG,"application="+application);
        // The lookup runs only while no handler is set. A repeated init reuses the existing
        // handler, but still calls its init with the new application.
        if (dolphinActivityStackHandler == null) {
            Iterable<IDolphinActivityStackHandler> iterable = ServiceLoader.load(IDolphinActivityStackHandler.class);
            Iterator<IDolphinActivityStackHandler> it = iterable.iterator();
            // 使用最后一个加载到的实现
            while (it.hasNext()) {
                // Each provider overwrites the previous one, so with two providers the second is
                // kept. With none, the field stays null and init does nothing more.
                dolphinActivityStackHandler = it.next();
                DrivingLog.i(TAG,"dolphinActivityStackHandler="+dolphinActivityStackHandler);
            }
        }
        if (dolphinActivityStackHandler != null) {
            dolphinActivityStackHandler.init(application);
        }
    }

    public void addIDolphinActivity(IDolphinActivity iDolphinActivity) {
        DrivingLog.i(TAG,"addIDolphinActivity iDolphinActivity="+iDolphinActivity);
        if (dolphinActivityStackHandler != null) {
            dolphinActivityStackHandler.addIDolphinActivity(iDolphinActivity);
        }
    }

    public void removeActivity(IDolphinActivity iDolphinActivity) {
        DrivingLog.i(TAG,"removeActivity iDolphinActivity="+iDolphinActivity);

        if (dolphinActivityStackHandler != null) {
            dolphinActivityStackHandler.removeActivity(iDolphinActivity);
        }
    }

    public void closeAllDolphinActivity() {
        DrivingLog.i(TAG,"closeAll");

        if (dolphinActivityStackHandler != null) {
            dolphinActivityStackHandler.closeAllDolphinActivity();
        }
    }

    /**
     * Clearing sInstance as well means an instance that callers still hold keeps working only as a
     * logging no-op.
     */
    public void release(){
        if (dolphinActivityStackHandler != null) {
            dolphinActivityStackHandler.release();
            dolphinActivityStackHandler =null;
        }
        sInstance = null;
    }
}
