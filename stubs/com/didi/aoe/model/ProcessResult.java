/*
 * Stand-in for the AoE runtime's decoded result of one input.
 */
package com.didi.aoe.model;

import java.util.Map;

public class ProcessResult<T> {
    private T data;
    private Map<String, Long> performanceData;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Map<String, Long> getPerformanceData() {
        return performanceData;
    }

    public void setPerformanceData(Map<String, Long> performanceData) {
        this.performanceData = performanceData;
    }
}
