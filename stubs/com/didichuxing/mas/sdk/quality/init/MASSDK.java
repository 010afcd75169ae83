// Stand-in for the MAS quality SDK (crash and network reports): started once; network events are
// kept in memory instead of being uploaded.
package com.didichuxing.mas.sdk.quality.init;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MASSDK {

    private static volatile boolean sInit;
    private static final List<Map<String, Object>> sHttpEvents =
            Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    public static synchronized void init(Context context) {
        sInit = true;
    }

    public static boolean isInit() {
        return sInit;
    }

    public static void trackHttpTransactionEvent(Map<String, Object> eventProps) {
        if (eventProps != null) {
            sHttpEvents.add(eventProps);
        }
    }

    public static List<Map<String, Object>> getHttpEvents() {
        synchronized (sHttpEvents) {
            return new ArrayList<>(sHttpEvents);
        }
    }
}
