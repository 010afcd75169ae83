/*
 * Relays call start and end events to one static listener; with none set both calls do nothing,
 * and anything the listener throws is swallowed so the caller never sees it.
 */
package com.didiglobal.rabbit.bridge;

public class CallMonitor {

    private static Listener listener;

    public static void setListener(Listener listener) {
        CallMonitor.listener = listener;
    }

    public static void callStart() {
        try {
            if (listener != null) {
                listener.onCallStart();
            }
        } catch (Throwable ignored) {
        }
    }

    public static void callEnd() {
        try {
            if (listener != null) {
                listener.onCallEnd();
            }
        } catch (Throwable ignored) {
        }
    }

    public interface Listener {
        void onCallStart();

        void onCallEnd();
    }
}
