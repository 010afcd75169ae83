/*
 * Stand-in for the IM SDK's host loader: the host service that the SPI table registers.
 */
package com.didi.beatles.im.protocol.host;

import com.didichuxing.foundation.spi.ServiceLoader;

public final class IMHostLoader {

    private static IMHostService sHost;

    private IMHostLoader() {
    }

    public static synchronized IMHostService getHost() {
        if (sHost == null) {
            sHost = ServiceLoader.load(IMHostService.class).get();
        }
        return sHost;
    }
}
