/*
 * Builds a new Config on each call from fixed values and an empty item list, with no outside
 * input.
 */
package com.didi.sdk.connectivity;

import java.util.ArrayList;

class MockProvider implements ConfigProvider<Config> {

    @Override
    public Config provider() {
        Config config = new Config();
        config.pingCnt = 2;
        config.trMaxTTL = 0;
        config.minInterval = 10;
        config.timeout = 3;
        config.items = new ArrayList<>();
        return config;
    }
}
