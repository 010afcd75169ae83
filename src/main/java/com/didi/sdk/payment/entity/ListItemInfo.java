/*
 * Display row for the payment detail list, made of a type, a label, a price string, check and
 * enable flags that can be changed after construction, and optional sub rows. The prices are
 * stored as text ready for display. Type, label, price and the sub-row list can't be reassigned
 * after the constructor.
 */
package com.didi.sdk.payment.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 支付详情item展示model
 */
@Deprecated
public class ListItemInfo implements Serializable {
    /**
     * Values for type: total price, discount and balance.
     */
    public static final int TYPE_TOTAL_PRICE = 1;
    public static final int TYPE_DISCOUNT = 2;
    public static final int TYPE_BALANCE = 3;


    public final int type;
    public final String name;
    public final String price;
    public boolean isChecked;
    public boolean isEnable;
    /**
     * Holds the same list passed to the constructor, not a copy, so later changes by the caller
     * show up here; it may be null.
     */
    public final ArrayList<SubListItemInfo> mSubList;

    public ListItemInfo(int type, String name, String price, boolean isChecked, boolean isEnable, ArrayList<SubListItemInfo> subList) {
        this.type = type;
        this.name = name;
        this.price = price;
        this.mSubList = subList;
        this.isChecked = isChecked;
        this.isEnable = isEnable;
    }
    @Override
    public String toString() {
        // isEnable is left out of the string.
        return "ListItemInfo{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", isChecked=" + isChecked +
                ", mSubList=" + mSubList +
                '}';
    }

    /**
     * 子项
     */
    public static class SubListItemInfo implements Serializable {
        /**
         * A sub row with a label, a price string and a prompt flag, all fixed at construction.
         */
        public final String name;
        public final String price;
        public final boolean hasPrompt;

        public SubListItemInfo(String name, String price, boolean hasPrompt) {
            this.name = name;
            this.price = price;
            this.hasPrompt = hasPrompt;
        }

        @Override
        public String toString() {
            return "SubListItemInfo{" +
                    "name='" + name + '\'' +
                    ", price='" + price + '\'' +
                    ", hasPrompt=" + hasPrompt +
                    '}';
        }
    }
}
