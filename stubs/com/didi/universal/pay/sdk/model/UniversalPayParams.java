/*
 * Stand-in for the universal-pay core's pay parameters (its package has no first-commit files):
 * the fields the pages, the JS pay module and the request builders set and read.
 */
package com.didi.universal.pay.sdk.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UniversalPayParams implements Serializable {
    public boolean isTrip;
    public boolean isPrepay;
    public boolean isNewPayView;
    public String outToken;
    public String outTradeId;
    public String payToken;
    public String sign;
    public String signType;
    public String bizContent;
    public String wxAppid;
    public int type;
    public int bid;
    public String oid;
    public int terminalId;
    public String pageName;
    public Object payInfo;
    public Object tradeInfo;
    public String didipayChannelId;
    public String tcTerminal;
    public Map<String, String> extParams = new HashMap<>();

    public String getExtParam(String key) {
        return extParams == null ? null : extParams.get(key);
    }

    @Override
    public String toString() {
        return "UniversalPayParams{isTrip=" + isTrip + ", outToken=" + outToken + ", outTradeId=" + outTradeId
                + ", payToken=" + payToken + ", type=" + type + ", bid=" + bid + ", oid=" + oid + "}";
    }
}
