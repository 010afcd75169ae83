/*
 * Hands out sequential event ids from 0, shared across the whole process.
 */
package com.didi.sdk.connectivity;

import java.util.concurrent.atomic.AtomicInteger;

class IdGenerator {

    static AtomicInteger INCREMENT_ID = new AtomicInteger(0);

    static int acquire() {
        return INCREMENT_ID.getAndIncrement();
    }
}
