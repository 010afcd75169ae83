/*
 * Tracks whether the push client has reported its first connection. init registers a one-shot
 * listener that sets a shared flag and then unregisters itself, and connectInited reads that flag.
 */
package com.didiglobal.carrot.trans;

import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushConnResult;
import com.didi.sdk.push.PushConnectionListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class PushListener {
    private static final AtomicBoolean hasInited = new AtomicBoolean(false);

    public static void init() {
        try {
            PushConnectionListener pushListener = new PushConnectionListener() {
                @Override
                public void onConnection(PushConnResult pushConnResult) {
                    hasInited.set(true);
                    PushClient.getClient().unregisterConnectionListener(this);
                }
            };
            // Registration failures are swallowed, which leaves the flag false so OmegaSenderImpl
            // reports pushStat -2.
            PushClient.getClient().registerConnectionListener(pushListener);
        } catch (Throwable ignored) {
        }
    }

    public static boolean connectInited() {
        return hasInited.get();
    }
}
