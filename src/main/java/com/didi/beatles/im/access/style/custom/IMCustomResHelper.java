package com.didi.beatles.im.access.style.custom;

import com.didi.beatles.im.access.IMBusinessConfig;

/**
 * The chat page resources of a business: the businesses here customise none, so they get the
 * defaults.
 */
public final class IMCustomResHelper {

    private IMCustomResHelper() {
    }

    /**
     * The config is not read; each call returns a new default builder.
     */
    public static IMCustomResBuilder get(IMBusinessConfig config) {
        return new IMCustomResBuilder();
    }
}
