package com.didi.didipay.pay.util;

/** A host's log printer for the pay SDK. */
public interface ILog {
    /**
     * msg may be null; DidipayLog passes it on unchanged.
     */
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
