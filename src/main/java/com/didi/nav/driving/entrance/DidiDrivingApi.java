/*
 * Shuts down the self-driving screens: logs the call, closes every activity tracked by
 * DolphinActivityStack, then releases the stack.
 */
package com.didi.nav.driving.entrance;

import com.didi.nav.driving.sdk.base.activitystack.DolphinActivityStack;
import com.didi.nav.sdk.common.utils.MR2Log;

public class DidiDrivingApi {

    private static final String TAG = "DidiDrivingApi";

    public static void destroySelfDriving() {
        MR2Log.i(TAG, "destroySelfDriving");
        DolphinActivityStack.getInstance().closeAllDolphinActivity();
        DolphinActivityStack.getInstance().release();
    }
}
