/*
 * Stand-in for the in-house pay SDK's web page parameters.
 */
package com.didi.didipay.pay.model.pay;

import java.io.Serializable;

/**
 * What the in-house pay web page is opened with: the page, its URL and the user's ticket.
 */
public class DidipayWebParams implements Serializable {

    public PageType pageType;

    public String url;

    public String ticket;
    public java.util.Map<String, String> extInfo;
}
