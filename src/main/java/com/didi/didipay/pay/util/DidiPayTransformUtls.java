package com.didi.didipay.pay.util;

/** The agreement's title as the pay sheet links it: 《title》. */
public final class DidiPayTransformUtls {

    private DidiPayTransformUtls() {
    }

    public static String createProtocol(String title) {
        // A null title gives "《null》".
        return "《" + title + "》";
    }
}
