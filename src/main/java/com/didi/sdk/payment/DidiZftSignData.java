package com.didi.sdk.payment;

import java.io.Serializable;

/**
 * The sign page of the ZFT channel: where it opens, what it posts and where it returns.
 */
public class DidiZftSignData implements Serializable {
    public String signUrl;
    /**
     * Posted to signUrl when the sign page opens.
     */
    public String signParam;
    public String backUrl;
    public String cancelUrl;
}
