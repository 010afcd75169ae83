package com.didi.map.sdk.assistant.event;

/** The phone's call state (TelephonyManager.CALL_STATE_*) as the assistant saw it change. */
public class CallStateEvent {
    /**
     * One of TelephonyManager's CALL_STATE_IDLE, RINGING or OFFHOOK values.
     */
    public int callState;
}
