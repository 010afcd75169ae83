/* Stand-in for the push SDK's connection callback PushReConnectionHandler; no channel connects here, so it is never called back. */
package com.didi.sdk.push;

public class PushReConnectionHandler implements PushConnectionListener {
    @Override
    public void onConnection(PushConnResult result) {
    }
}
