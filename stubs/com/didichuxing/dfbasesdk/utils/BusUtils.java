/*
 * Stand-in for the face base SDK's event bus helper: one otto Bus for the face pages, usable from
 * any thread.
 */
package com.didichuxing.dfbasesdk.utils;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class BusUtils {

    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    public static void register(Object subscriber) {
        BUS.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        try {
            BUS.unregister(subscriber);
        } catch (IllegalArgumentException notRegistered) {
            LogUtils.d("unregister of a subscriber that is not registered: " + subscriber);
        }
    }

    public static void post(Object event) {
        BUS.post(event);
    }
}
