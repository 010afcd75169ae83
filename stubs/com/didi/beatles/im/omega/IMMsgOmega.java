/*
 * Stand-in for the IM SDK's message exposure tracing (Omega): the events a page collected, dropped
 * when the page closes (no analytics service here).
 */
package com.didi.beatles.im.omega;

public final class IMMsgOmega {

    private static final IMMsgOmega INSTANCE = new IMMsgOmega();

    private IMMsgOmega() {
    }

    public static IMMsgOmega getInstance() {
        return INSTANCE;
    }

    public void destory() {
    }
}
