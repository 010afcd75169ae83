package com.didi.sdk.util;

/**
 * Unique ids for request traces: 32 hex characters (time, process and a counter), as the network
 * library's generator makes them.
 */
public final class IdGenerator {
    private IdGenerator() {
    }

    public static String generate() {
        // Each call gives a new id; nothing is cached here.
        return com.didiglobal.rabbit.util.IdGenerator.generate(null);
    }
}
