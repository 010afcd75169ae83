/*
 * Stand-in for the global pay SDK's pay-method row (package without first-commit files): what
 * the pay-method pages show for a channel or a card, as the converters fill it.
 */
package com.didi.sdk.global.sign.model.local;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayMethodItemInfo implements Serializable {
    public int channelId;
    public String iconUrl;
    public String title;
    public String subTitle;
    public String info;
    public String discount;
    public String nextPageUrl;
    public String cardIndex;
    public String expiryDate;
    /** 0 not signed, 1 signed / usable, 2 card not usable. */
    public int status;
    /** The row's button style. */
    public int style;
    public int titleStyle;
    public int subTitleStyle;
    public boolean hasRedPoint;
    public boolean isSelected;
    public boolean isEnabled;
    public boolean isSufficient;
    public List<String> allowedCombineTags = new ArrayList<>();
    public String combineTag;
}
