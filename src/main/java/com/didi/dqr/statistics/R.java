package com.didi.dqr.statistics;

public final class R {
    private R() {
    }
}
