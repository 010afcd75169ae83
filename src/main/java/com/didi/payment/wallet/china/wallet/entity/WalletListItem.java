package com.didi.payment.wallet.china.wallet.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One module of a wallet page (balance, pay methods, vouchers, ...): its header, the page its
 * header opens and its rows.
 */
public class WalletListItem implements Serializable {

    public String moduleName;

    /** The module's key, sent with its click event. */
    public String moduleKey;

    public String moduleDesc;

    public String moduleUrl;

    /**
     * Null when the module has no rows.
     */
    public ArrayList<WalletListSubItem> moduleItems;

    public String moduleEventId;

    /**
     * Gson fills these Object values with strings, doubles, lists or maps, as the JSON has them.
     */
    public HashMap<String, Object> moduleEventParams;
}
