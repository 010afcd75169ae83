/*
 * Stand-in for the AoE SDK's timing helper: milliseconds from markStart to markEnd.
 */
package com.didi.aoe.stat;

public final class TimeStat {
    private long start;

    public TimeStat(String name) {
    }

    public void markStart() {
        start = System.currentTimeMillis();
    }

    public long markEnd() {
        return System.currentTimeMillis() - start;
    }
}
