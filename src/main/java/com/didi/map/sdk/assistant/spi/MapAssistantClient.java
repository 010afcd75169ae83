/*
 * Static bridge through which callers reach the registered Proxy for recorder release and
 * recording state. The proxy is held only weakly, so every call is a no-op before setProxy runs or
 * after the proxy is garbage-collected.
 */
package com.didi.map.sdk.assistant.spi;

import java.lang.ref.WeakReference;

public class MapAssistantClient {
    private static WeakReference<Proxy> staticProxy;

    public static void onRecorderRelease() {
        if (staticProxy != null) {
            Proxy proxy = staticProxy.get();
            if (proxy != null) {
                proxy.onRecorderRelease();
            }
        }
    }

    /**
     * Same as notifyMapReleaseRecorder(long) with a delay of 0.
     */
    public static void notifyMapReleaseRecorder() {
        if (staticProxy != null) {
            Proxy proxy = staticProxy.get();
            if (proxy != null) {
                proxy.notifyMapReleaseRecorder(0);
            }
        }
    }


    public static void notifyMapReleaseRecorder(long delay) {
        if (staticProxy != null) {
            Proxy proxy = staticProxy.get();
            if (proxy != null) {
                proxy.notifyMapReleaseRecorder(delay);
            }
        }
    }

    public static boolean isMapAssistantRecording() {
        if (staticProxy != null) {
            Proxy proxy = staticProxy.get();
            if (proxy != null) {
                return proxy.isMapAssistantRecording();
            }
        }
        // Reached when no proxy was set or it has been collected, so the assistant is reported as
        // not recording.
        return false;
    }

    public static void setProxy(Proxy proxy) {
        // Each call replaces the previous reference, and passing null makes every call fall
        // through. The caller must keep its own strong reference to the proxy, or it can be
        // collected and the calls silently stop.
        staticProxy = new WeakReference<>(proxy);
    }

    public interface Proxy {
        void onRecorderRelease();

        void notifyMapReleaseRecorder(long delay);

        boolean isMapAssistantRecording();
    }
}
