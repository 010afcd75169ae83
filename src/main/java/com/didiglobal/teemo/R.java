package com.didiglobal.teemo;

public final class R {
    private R() {
    }
}
