// Stand-in for the Reyun ad-attribution SDK (com.reyun.tracking, not on Maven Central): events are
// kept in memory in order instead of being sent; exitSdk ends the session.
package com.reyun.tracking.sdk;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tracking {

    private static final List<String> sEvents = Collections.synchronizedList(new ArrayList<String>());
    private static volatile boolean sExited;

    public static void setEvent(String eventName, JSONObject params) {
        sExited = false;
        sEvents.add(eventName + (params == null ? "" : params.toString()));
    }

    public static void exitSdk() {
        sExited = true;
    }

    public static boolean isExited() {
        return sExited;
    }

    /** The events so far, oldest first, each as its name followed by its parameters. */
    public static List<String> getEvents() {
        synchronized (sEvents) {
            return new ArrayList<>(sEvents);
        }
    }
}
