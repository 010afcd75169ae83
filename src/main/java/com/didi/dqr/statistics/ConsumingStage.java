package com.didi.dqr.statistics;

/** Decode stages whose time a scan session reports. */
public enum ConsumingStage {
    /**
     * Reordering the constants changes ordinal() and the order values() returns.
     */
    Binarization, Position, Decode, Camera
}
