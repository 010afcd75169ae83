package com.didi.payment.creditcard.base.binrule;

import java.util.List;

/**
 * One card-bin entry: the card organisation and type for the prefix ranges it lists.
 */
public class CardBin {
    public int org;
    public int type;
    /**
     * The org and the type hold for every range in the list.
     */
    public List<Range> range;

    public static class Range {
        public int start;
        public int end;
    }
}
