package com.didichuxing.bigdata.dp.locsdk;

import java.util.Random;

/**
 * Sampling of the location SDK's analytics events.
 */
public final class OmegaUtils {
    private static final Random RANDOM = new Random();

    private OmegaUtils() {
    }

    /** True for about percent out of 100 calls. */
    public static boolean isSampledByPercent(int percent) {
        // nextInt(100) gives 0..99, so percent 0 never samples and 100 or more always does.
        return RANDOM.nextInt(100) < percent;
    }
}
