/*
 * Supplies fixed HTTPS base addresses for the address services; getUrl gives callers the release
 * common-address base.
 */
package com.didi.address.util;

public class NetCenter {

    public static String getUrl() {
        return ADDRESS_URL_RELEASE;
    }

    /**
     * 上线环境
     */
    private static final String ADDRESS_URL_RELEASE = "https://common.address.example";
    private static final String ADDRESS_URL_POI_SERVICE_RELEASE = "https://poi.address.example";
}
