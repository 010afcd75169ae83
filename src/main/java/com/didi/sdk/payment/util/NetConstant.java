package com.didi.sdk.payment.util;

/**
 * The pay server of the older pay pages; the system property "didi.pay.server" points it
 * elsewhere (the local server in tests and the start command).
 */
public final class NetConstant {

    private static final String DEFAULT_URL = "https://pay.example";

    /**
     * Read once when the class loads. A property set later takes effect only after initUrl.
     */
    public static String ONLINE_URL = System.getProperty("didi.pay.server", DEFAULT_URL);

    private NetConstant() {
    }

    /** Reads the server setting again (the SDK's entry calls it before any request). */
    public static void initUrl() {
        ONLINE_URL = System.getProperty("didi.pay.server", DEFAULT_URL);
    }
}
