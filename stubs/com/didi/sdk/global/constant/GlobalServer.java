/*
 * Stand-in for the global pay SDK: the global pay server. Its host is the system property
 * "pay.global.host" when set (tests and the start command point it at the local server), else the
 * product's server.
 */
package com.didi.sdk.global.constant;

public class GlobalServer {

    private static final String DEFAULT_HOST = "https://pay.global.example";

    public static String GLOBAL_HOST = DEFAULT_HOST;

    public static void initUrl() {
        GLOBAL_HOST = System.getProperty("pay.global.host", DEFAULT_HOST);
    }
}
