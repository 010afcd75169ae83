/*
 * Stand-in for the AoE runtime's raw answer of the engine process: model output bytes and timings.
 */
package com.didi.aoe.model;

import java.io.Serializable;
import java.util.Map;

public class ProcessResultData implements Serializable {
    private final byte[] data;
    private final Map<String, Long> performanceData;

    public ProcessResultData(byte[] data, Map<String, Long> performanceData) {
        this.data = data;
        this.performanceData = performanceData;
    }

    public byte[] getData() {
        return data;
    }

    public Map<String, Long> getPerformanceData() {
        return performanceData;
    }
}
