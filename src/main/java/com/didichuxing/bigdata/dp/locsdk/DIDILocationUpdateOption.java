/*
 * Holds what a continuous request asks for: one of four fixed fix intervals and the asking
 * module's key. DIDILocationManagerImpl passes the interval's getValue() to the platform as the
 * minimum time between updates.
 */
package com.didichuxing.bigdata.dp.locsdk;

/**
 * How often a continuous location request wants fixes, and which module asks.
 */
public class DIDILocationUpdateOption {

    public enum IntervalMode {
        /**
         * Periods in milliseconds: 1 s, 3 s, 9 s and 36 s.
         */
        HIGH_FREQUENCY(1000), NORMAL(3000), LOW_FREQUENCY(9000), BATTERY_SAVE(36000);

        private final long mValue;

        IntervalMode(long value) {
            mValue = value;
        }

        public long getValue() {
            return mValue;
        }
    }

    private IntervalMode mInterval = IntervalMode.NORMAL;
    private String mModuleKey = "";

    public IntervalMode getInterval() {
        return mInterval;
    }

    public void setInterval(IntervalMode interval) {
        // Null falls back to NORMAL, so getInterval never returns null and
        // getInterval().getValue() is always safe to call.
        mInterval = interval == null ? IntervalMode.NORMAL : interval;
    }

    public String getModuleKey() {
        return mModuleKey;
    }

    public void setModuleKey(String moduleKey) {
        mModuleKey = moduleKey;
    }
}
