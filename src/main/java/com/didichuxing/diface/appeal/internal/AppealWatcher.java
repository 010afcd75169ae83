/*
 * Brackets an appeal session for logging. Construction reports the enter-SDK event, and the first
 * cancel or done event, from native or H5 code, reports the exit event and unregisters the
 * watcher. The exit report also clears the log implementation in LogEvents, so later reports are
 * dropped until setLogImpl is called again.
 */
package com.didichuxing.diface.appeal.internal;

import com.didichuxing.dfbasesdk.ottoevent.H5AppealCancelEvent;
import com.didichuxing.dfbasesdk.ottoevent.H5AppealDoneEvent;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.squareup.otto.Subscribe;

/**
 * 申诉监听类
 */
public class AppealWatcher {

    public AppealWatcher(boolean fromDf) {
        this.fromDf = fromDf;
        LogEvents.reportEnterSdkEvent();
    }

    @Subscribe
    public void onCancel(AppealCanceledEvent event) {
        reportExitSdkEvent();
    }

    @Subscribe
    public void onH5Cancel(H5AppealCancelEvent event) {
        reportExitSdkEvent();
    }

    @Subscribe
    public void onDone(AppealDoneEvent event) {
        reportExitSdkEvent();
    }

    @Subscribe
    public void onH5Done(H5AppealDoneEvent event) {
        reportExitSdkEvent();
    }

    private void reportExitSdkEvent() {
        LogEvents.reportExitSdkEvent();
        BusUtils.unregister(this);
    }

    private final boolean fromDf;

}
