/*
 * Stand-in for the in-house pay SDK's event bus (package com.didi.didipay.pay.eventbus has no
 * first-commit source): named events published to the listeners subscribed to that name, on the
 * publishing thread.
 */
package com.didi.didipay.pay.eventbus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DidipayEventBus {

    private static final DidipayEventBus PUBLISHER = new DidipayEventBus();

    private final Map<String, List<OnEventListener>> mListeners = new HashMap<>();

    public interface OnEventListener<T> {
        void onEvent(String event, T data);
    }

    public static DidipayEventBus getPublisher() {
        return PUBLISHER;
    }

    public synchronized void subscribe(String event, OnEventListener listener) {
        List<OnEventListener> list = mListeners.get(event);
        if (list == null) {
            list = new ArrayList<>();
            mListeners.put(event, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unsubscribe(String event, OnEventListener listener) {
        List<OnEventListener> list = mListeners.get(event);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void publish(String event) {
        publish(event, null);
    }

    @SuppressWarnings("unchecked")
    public void publish(String event, Object data) {
        List<OnEventListener> list;
        synchronized (this) {
            List<OnEventListener> subscribed = mListeners.get(event);
            list = subscribed == null ? new ArrayList<OnEventListener>() : new ArrayList<>(subscribed);
        }
        for (OnEventListener listener : list) {
            listener.onEvent(event, data);
        }
    }
}
