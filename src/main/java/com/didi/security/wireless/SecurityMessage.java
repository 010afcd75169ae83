package com.didi.security.wireless;

/**
 * One security report for the native library: its message type, event type and event data.
 */
public class SecurityMessage {
    public final int msgType;
    public final int eventType;
    /**
     * All final, so a message cannot change after it is queued for the worker.
     */
    public final String eventData;

    public SecurityMessage(int msgType, int eventType, String eventData) {
        this.msgType = msgType;
        this.eventType = eventType;
        this.eventData = eventData;
    }
}
