/*
 * Stand-in for the push SDK's manager: keeps the registered listeners. No push channel connects
 * here; a message arrives only when a test's own call delivers it (deliver), as the channel would,
 * and goes to each listener of that channel whose topic matches (an empty topic takes all).
 */
package com.didi.sdk.push.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DPushManager {

    private static final DPushManager INSTANCE = new DPushManager();

    private final List<DPushLisenter> listeners = new CopyOnWriteArrayList<>();

    public static DPushManager getInstance() {
        return INSTANCE;
    }

    public void registerPush(DPushLisenter listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterPush(DPushLisenter listener) {
        listeners.remove(listener);
    }

    public void deliver(DPushType type, String topic, byte[] data) {
        for (DPushLisenter listener : listeners) {
            String wanted = listener.topic();
            if (listener.pushType() == type && (wanted == null || wanted.isEmpty() || wanted.equals(topic))) {
                listener.pushBody(new DPushBody(topic, data));
            }
        }
    }

    /** A message of a channel named as DPushType.getName(), to every listener of that channel. */
    void deliver(String channel, DPushBody body) {
        for (DPushLisenter listener : listeners) {
            if (listener.pushType() != null && listener.pushType().getName().equals(channel)) {
                listener.pushBody(body);
            }
        }
    }
}
