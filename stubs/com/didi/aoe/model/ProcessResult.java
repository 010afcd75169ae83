/*
 * Stand-in for the AoE runtime's decoded result of one input.
 */
package com.didi.aoe.model;

public class ProcessResult<T> {
    private T data;
    private PerformanceData performanceData;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public PerformanceData getPerformanceData() {
        return performanceData;
    }

    public void setPerformanceData(PerformanceData performanceData) {
        this.performanceData = performanceData;
    }
}
