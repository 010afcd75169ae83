/*
 * Stand-in for the AoE runtime's raw answer of the engine process: model output bytes and timings.
 */
package com.didi.aoe.model;

import java.io.Serializable;

public class ProcessResultData implements Serializable {
    private final byte[] data;
    private final PerformanceData performanceData;

    public ProcessResultData(byte[] data, PerformanceData performanceData) {
        this.data = data;
        this.performanceData = performanceData;
    }

    public byte[] getData() {
        return data;
    }

    public PerformanceData getPerformanceData() {
        return performanceData;
    }
}
