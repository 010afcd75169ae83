package com.didi.beatles.im.utils;

/**
 * Message exposure events of the IM (Omega); none are collected in this build, so a page has none
 * to clear.
 */
public final class IMExpoMtaManager {

    private static final IMExpoMtaManager INSTANCE = new IMExpoMtaManager();

    private IMExpoMtaManager() {
    }

    public static IMExpoMtaManager getInstance() {
        return INSTANCE;
    }

    /**
     * Has no events to clear, so any number of calls has no effect.
     */
    public void clearExpoEvents() {
    }
}
