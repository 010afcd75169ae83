/* Stand-in for the push SDK's listener registry: hands a body to the listeners of its channel. */
package com.didi.sdk.push.manager;

import java.util.ArrayList;
import java.util.List;

public final class DPushManager {
    private static final DPushManager INSTANCE = new DPushManager();
    private final List<DPushLisenter> listeners = new ArrayList<>();

    private DPushManager() {
    }

    public static DPushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerPush(DPushLisenter listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterPush(DPushLisenter listener) {
        listeners.remove(listener);
    }

    void deliver(String channel, DPushBody body) {
        List<DPushLisenter> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners);
        }
        for (DPushLisenter listener : targets) {
            if (listener.pushType() != null && listener.pushType().getName().equals(channel)) {
                listener.pushBody(body);
            }
        }
    }
}
