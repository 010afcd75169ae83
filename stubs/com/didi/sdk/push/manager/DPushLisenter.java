/*
 * Stand-in for the push SDK's listener: the channel and topic it listens to, and the message.
 */
package com.didi.sdk.push.manager;

public interface DPushLisenter {

    DPushType pushType();

    void pushBody(DPushBody dPushBody);

    String topic();
}
