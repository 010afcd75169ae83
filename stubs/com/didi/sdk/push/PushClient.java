/*
 * Stand-in for the push SDK's long-link client: there is no push server here, so it never
 * connects. It keeps the listeners the app registers and refuses requests while disconnected.
 */
package com.didi.sdk.push;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushClient {

    /** Returned by sendRequest when there is no connection to send on. */
    public static final int ERROR_NOT_CONNECTED = -1;

    private static final PushClient CLIENT = new PushClient();

    private final List<PushConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final Map<PushKey, List<PushReceiveListener>> messageListeners = new ConcurrentHashMap<>();

    public static PushClient getClient() {
        return CLIENT;
    }

    public boolean isConnected() {
        return false;
    }

    public String getConnectIp() {
        return "";
    }

    public int getConnectPort() {
        return 0;
    }

    public int sendRequest(PushRequest request) {
        return isConnected() ? 0 : ERROR_NOT_CONNECTED;
    }

    public void registerConnectionListener(PushConnectionListener listener) {
        if (listener != null) {
            connectionListeners.add(listener);
        }
    }

    public void unregisterConnectionListener(PushConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void registerMessageListener(PushKey key, PushReceiveListener listener) {
        if (key != null && listener != null) {
            messageListeners.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(listener);
        }
    }

    public void unregisterMessageListener(PushKey key, PushReceiveListener listener) {
        List<PushReceiveListener> list = messageListeners.get(key);
        if (list != null) {
            list.remove(listener);
        }
    }
}
