/*
 * Stand-in for the AoE runtime's message: one part of a model input sent to the engine process.
 */
package com.didi.aoe.model;

import java.io.Serializable;

public class Message implements Serializable {
    private final byte[] data;
    private final int partIndex;
    private final int partCount;

    public Message(byte[] data, int partIndex, int partCount) {
        this.data = data;
        this.partIndex = partIndex;
        this.partCount = partCount;
    }

    public byte[] getData() {
        return data;
    }

    public int getPartIndex() {
        return partIndex;
    }

    public int getPartCount() {
        return partCount;
    }
}
