package com.didichuxing.bigdata.dp.locsdk;

/** How often a location listener wants updates, and which module asks (part: nav, minimal). */
public class DIDILocationUpdateOption {

    public enum IntervalMode {
        HIGH_FREQUENCY(1000L),
        NORMAL(3000L);

        private final long value;

        IntervalMode(long value) {
            this.value = value;
        }

        /** The interval in milliseconds. */
        public long getValue() {
            return value;
        }
    }

    private IntervalMode interval = IntervalMode.NORMAL;
    private String moduleKey;

    public IntervalMode getInterval() {
        return interval;
    }

    public void setInterval(IntervalMode interval) {
        this.interval = interval;
    }

    public String getModuleKey() {
        return moduleKey;
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }
}
