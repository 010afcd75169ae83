package com.didi.didipay.pay.model;

import java.io.Serializable;

/** A web page the host is asked to show for the SDK. */
public class WebViewModel implements Serializable {
    /**
     * Either field may be null; nothing here checks the URL.
     */
    public String url;
    public String title;
}
