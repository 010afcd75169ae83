/*
 * Draws fifty values from AppUtil.getRandom(2, 5) and checks that each lies in 2..5 with both ends
 * allowed; the failure message is the value drawn.
 */
package com.didi.thanos.weex.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    @Test
    public void randomNumberLiesBetweenMinAndMax() {
        for (int i = 0; i < 50; i++) {
            int value = AppUtil.getRandom(2, 5);
            assertTrue(String.valueOf(value), value >= 2 && value <= 5);
        }
    }
}
