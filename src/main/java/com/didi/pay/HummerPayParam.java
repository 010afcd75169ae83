/*
 * Serializable set of payment parameters that HummerPayBizManager reads field by field through
 * reflection, so each field name becomes a map key.
 */
package com.didi.pay;

import java.io.Serializable;

public class HummerPayParam implements Serializable {
    public String token;
    public String orderID;
    public int productLine;
    public int type;
    public int area;
    public int terminalId;
    public int v6x_version;

    public String didipayChannelId;
    public String businessContent;
    public String out_token;
    public String outTradeID;
    public String sign;
    public String signType;
    public Object tradeInfo;
    public Object payInfo;

    public String wxAppID;
    /**
     * These defaults are carried into the parameter map whenever a caller leaves them unchanged.
     */
    public String pageName = "home";
    public String safeAreaBottom = "0";
    public String tcTerminal = "";
}
