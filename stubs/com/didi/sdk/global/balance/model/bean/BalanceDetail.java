/*
 * Stand-in for the global pay SDK: one balance account (a currency): its name, amount,
 * transaction-detail page and the ways to top it up.
 */
package com.didi.sdk.global.balance.model.bean;

import java.io.Serializable;
import java.util.List;

public class BalanceDetail implements Serializable {

    public String name;

    public String currency;

    public String amount;

    public String transDetailUrl;

    public List<TopUpMethodDetail> topUpMethods;
}
