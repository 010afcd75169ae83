/* Stand-in for the push SDK's connection callback PushInitedListener; no channel connects here, so it is never called back. */
package com.didi.sdk.push;

public class PushInitedListener implements PushConnectionListener {
    @Override
    public void onConnection(PushConnResult result) {
    }
}
