/* Stand-in for the push SDK's listener of one channel's messages. */
package com.didi.sdk.push.manager;

public interface DPushLisenter {

    DPushType pushType();

    void pushBody(DPushBody body);

    String topic();
}
