/*
 * Stand-in for the IM SDK's action environment: what the bottom bar hands an action it invokes.
 */
package com.didi.beatles.im.protocol.host;

public class IMActionInvokeEnv {
}
