package com.didi.didipay.pay;

import java.util.Map;

/** What the host app tells the pay SDK about the user's business context. */
public interface IBizParam {
    /**
     * The city of the user's business context, as the host reports it.
     */
    String cityId();

    /** Extra user-agent fields (name to value) of the SDK's web pages; none by default. */
    default Map<String, String> extraParams() {
        return null;
    }
}
