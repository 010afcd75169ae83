/*
 * Stand-in for the global pay SDK: the pay server's balance page: errno 0 with the page title and
 * every balance account.
 */
package com.didi.sdk.global.balance.model.bean;

import java.io.Serializable;
import java.util.List;

public class BalancePageResponse implements Serializable {

    public int errno;

    public String errmsg;

    public Data data;

    /** The page: its title and the accounts. */
    public static class Data implements Serializable {
        public String title;
        public List<BalanceDetail> allEntries;
    }
}
