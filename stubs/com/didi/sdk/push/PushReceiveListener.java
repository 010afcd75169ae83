/*
 * Stand-in for the push SDK's message callback.
 */
package com.didi.sdk.push;

public interface PushReceiveListener<T extends PushResponse> {
    void onReceive(T response);
}
