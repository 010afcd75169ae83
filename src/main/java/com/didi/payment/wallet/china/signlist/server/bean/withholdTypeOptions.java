package com.didi.payment.wallet.china.signlist.server.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The sign types a channel offers (e.g. pay first or after the ride) and the popup's texts.
 */
public class withholdTypeOptions implements Serializable {

    public String title;

    public String subTitle;

    public String denyButtonMsg;

    public String confirmButtonMsg;

    /**
     * Null when the answer sends no types.
     */
    public List<TypeList> typeList;
}
