/*
 * Stand-in for the scan library's settings lookup: the app's DecodeConfig provider through the
 * SPI, else the defaults.
 */
package com.didi.util;

import com.didi.zxing.barcodescanner.DecodeConfig;
import com.didichuxing.foundation.spi.ServiceLoader;

public final class DecodeConfigUtil {

    private static volatile DecodeConfig config;

    private DecodeConfigUtil() {
    }

    public static DecodeConfig getConfig() {
        if (config == null) {
            DecodeConfig provided = null;
            try {
                provided = ServiceLoader.load(DecodeConfig.class).get();
            } catch (Throwable ignored) {
                // no provider table: defaults
            }
            config = provided != null ? provided : new DefaultDecodeConfigImpl();
        }
        return config;
    }
}
