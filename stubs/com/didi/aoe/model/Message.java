/*
 * Stand-in for the AoE runtime's message: one part of a model input sent to the engine process.
 */
package com.didi.aoe.model;

import java.io.Serializable;

public class Message implements Serializable {
    private final byte[] data;

    public Message(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
