/*
 * Turns navigation outcomes into events on the default EventBus and logs each one first. The
 * helper holds one event object per kind for its whole life. Each notify method writes its
 * argument into that object and posts the same object again, so subscribers always receive the
 * same instance carrying the latest value.
 */
package com.didi.nav.ui.outer;

import com.didi.nav.driving.sdk.base.event.NavCloseEvent;
import com.didi.nav.driving.sdk.base.event.NavFailedEvent;
import com.didi.nav.driving.sdk.base.event.NavSuccessEvent;
import com.didi.nav.driving.sdk.base.event.RemainDistanceEvent;
import com.didi.nav.sdk.common.utils.MR2Log;

import org.greenrobot.eventbus.EventBus;

public class XjcdAppNotifyHelper {

    private static final String TAG = "XjcdAppNotifyHelper";

    /**
     * Kept for reuse; the -1 given here is overwritten before every post.
     */
    private final RemainDistanceEvent remainDistanceEvent = new RemainDistanceEvent(-1);
    private final NavFailedEvent navFailedEvent = new NavFailedEvent("");
    private final NavCloseEvent navCloseEvent = new NavCloseEvent();
    private final NavSuccessEvent navSuccessEvent = new NavSuccessEvent();

    public void notifyRemainDistanceEvent(int distance) {
        MR2Log.i(TAG, "updateEda: " + distance);
        remainDistanceEvent.setRemainDistance(distance);
        EventBus.getDefault().post(remainDistanceEvent);
    }

    public void notifyNavFailEvent(String message) {
        MR2Log.i(TAG, "navFail Message: " + message);
        navFailedEvent.setMessage(message);
        EventBus.getDefault().post(navFailedEvent);
    }

    public void notifyNavClose(boolean isArrive) {
        MR2Log.i(TAG, "nav Arrive");
        navCloseEvent.setArrive(isArrive);
        EventBus.getDefault().post(navCloseEvent);
    }

    /**
     * Posts the success event unchanged, since it is given no data here.
     */
    public void notifyNavSuccess() {
        MR2Log.i(TAG, "nav Succes");
        EventBus.getDefault().post(navSuccessEvent);
    }

}
