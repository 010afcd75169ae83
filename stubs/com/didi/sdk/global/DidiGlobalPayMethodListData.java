/*
 * Stand-in for the global pay SDK's pay-method list data (package without first-commit files):
 * what a caller hands the pay-method select page (its entrance and the pay methods), as the
 * page's converter reads it.
 */
package com.didi.sdk.global;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DidiGlobalPayMethodListData {

    /** Where the select page is opened from. */
    public enum Entrance {
        FROM_SIDEBAR,
        FROM_PAY_ESTIMATION,
        FROM_GUIDE
    }

    public static class PayMethodListParam implements Serializable {
        public Entrance from;
        public List<PayMethodInfo> list;
    }

    public static class PayMethodInfo implements Serializable {
        public int channelId;
        public String iconUrl;
        public String title;
        public String subTitle;
        public String info;
        public String discount;
        public boolean isSigned;
        public boolean isSelected;
        public boolean isEnabled;
        public boolean isSufficient;
        public List<String> allowedCombineTags = new ArrayList<>();
        public String combineTag;
        public List<CardInfo> cardList;
    }

    public static class CardInfo implements Serializable {
        public String iconUrl;
        public String cardNo;
        public String cardDesc;
        public String cardIndex;
        public int cardStatus;
        public boolean isSelected;
    }
}
