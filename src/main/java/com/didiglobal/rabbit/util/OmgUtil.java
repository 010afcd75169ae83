/*
 * Forwards an event name and parameters to the tracking SDK, swallowing any Throwable.
 */
package com.didiglobal.rabbit.util;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

public class OmgUtil {

    public void up(String event, HashMap<String, Object> params) {
        try {
            OmegaSDK.trackEvent(event, params);
        } catch (Throwable e) {
        }
    }
}
