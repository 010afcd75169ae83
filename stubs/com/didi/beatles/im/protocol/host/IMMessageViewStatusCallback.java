/*
 * Stand-in for the IM SDK's message view status callback, which plugin cards are handed.
 */
package com.didi.beatles.im.protocol.host;

public interface IMMessageViewStatusCallback {
}
