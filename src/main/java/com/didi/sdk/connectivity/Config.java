package com.didi.sdk.connectivity;

import java.util.List;

/**
 * Probing settings: pings per host, trace hop limit, minimum seconds between rounds, timeout in
 * seconds, and the hosts to probe.
 */
class Config {
    /**
     * These are plain fields with no defaults: the ints are 0 and items is null until they are
     * filled.
     */
    int pingCnt;
    int trMaxTTL;
    int minInterval;
    int timeout;
    List<String> items;
}
