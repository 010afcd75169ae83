/*
 * Thin wrappers over EventBus.getDefault(). register and unregister check isRegistered first, so a
 * second call for the same subscriber does nothing instead of reaching the library twice.
 */
package com.garmetro.charge.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's calls to the default EventBus.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
