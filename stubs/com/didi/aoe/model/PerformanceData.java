/*
 * Stand-in for the AoE runtime's timings of one processed input.
 */
package com.didi.aoe.model;

import java.io.Serializable;

public class PerformanceData implements Serializable {
    private long[] processTimesInMills;

    public void setProcessTimesInMills(long[] processTimesInMills) {
        this.processTimesInMills = processTimesInMills;
    }
}
