/*
 * Event posted on account change, carrying a logged-in flag.
 */
package com.didi.map.sdk.assistant.event.inner;

public class AssistantAccountEvent {
    public boolean isLogin;
}
