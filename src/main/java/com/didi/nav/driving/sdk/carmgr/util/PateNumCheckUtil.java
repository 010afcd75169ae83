/*
 * Car plate check whose isLegalNum accepts every input, null included.
 */
package com.didi.nav.driving.sdk.carmgr.util;

public class PateNumCheckUtil {

    //车牌号检查，暂时认为都是true
    public static boolean isLegalNum(String carNumber) {
        return true;
    }
}
