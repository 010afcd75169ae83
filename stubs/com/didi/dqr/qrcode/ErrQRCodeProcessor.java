/*
 * Stand-in for the decoder library's failed-frame collector: while started it keeps the last
 * analysed frame; it uploads nothing.
 */
package com.didi.dqr.qrcode;

import android.content.Context;

public final class ErrQRCodeProcessor {

    private static final ErrQRCodeProcessor INSTANCE = new ErrQRCodeProcessor();

    private volatile boolean started;
    private volatile byte[] lastImageData;

    private ErrQRCodeProcessor() {
    }

    public static ErrQRCodeProcessor getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        started = true;
    }

    public void saveImageData(byte[] data) {
        if (started) {
            lastImageData = data;
        }
    }

    public void stop() {
        started = false;
        lastImageData = null;
    }
}
