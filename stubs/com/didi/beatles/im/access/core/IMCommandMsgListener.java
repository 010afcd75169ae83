/*
 * Stand-in for the IM SDK's command message listener: hears the command messages the IM hands on.
 */
package com.didi.beatles.im.access.core;

public interface IMCommandMsgListener {

    void dispatchIMMessage(String eventId, String content, long mid);
}
