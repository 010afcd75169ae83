package com.didi.payment.wallet.china.wallet.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One entry of the wallet home as the wallet server sends it (an asset, a discount, a banner, a
 * finance service or the pay entry), with the tracking parameters its page adds and its red point.
 */
public class BaseItem implements Serializable {

    private String name;
    private String value;
    private String desc;
    private String iconUrl;
    private String imageUrl;
    private String linkUrl;
    private String itemType;
    private String eventId;
    private String mark;
    private String button;
    private String reminder;
    private String requestId;
    /**
     * status, check, cardStyle and isOpenAccount read as 0 when absent from the answer.
     */
    private int status;
    private int check;
    private int cardStyle;
    private int isOpenAccount;
    /** When the entry last changed; a newer one than the user has opened gets the red point. */
    private Long timestamp;

    /**
     * Transient fields are set on the client for the page, and are skipped by both Gson and Java
     * serialization.
     */
    private transient int groupNum;
    private transient boolean showPoint;
    private transient String redpointKey;
    private transient HashMap<String, Object> omgMap;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getItemType() {
        return itemType;
    }

    public String getEventId() {
        return eventId;
    }

    public String getMark() {
        return mark;
    }

    public String getButton() {
        return button;
    }

    public String getReminder() {
        return reminder;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getStatus() {
        return status;
    }

    public int getCheck() {
        return check;
    }

    public int getCardStyle() {
        return cardStyle;
    }

    public int getIsOpenAccount() {
        return isOpenAccount;
    }

    /**
     * Boxed, so this may return null. Unboxing without a check throws.
     */
    public Long getTimestamp() {
        return timestamp;
    }

    /** How many entries share this one's group (a lone finance service is drawn wide). */
    public int getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public boolean isShowPoint() {
        return showPoint;
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }

    public String getRedpointKey() {
        return redpointKey;
    }

    public void setRedpointKey(String redpointKey) {
        this.redpointKey = redpointKey;
    }

    /** Adds a parameter to the entry's show / click events. */
    public void addOmgParam(String key, Object value) {
        // Made on first use, so getOmgMap returns null until a parameter is added.
        if (omgMap == null) {
            omgMap = new HashMap<>();
        }
        // A repeated key replaces its earlier value.
        omgMap.put(key, value);
    }

    public HashMap<String, Object> getOmgMap() {
        return omgMap;
    }

    @Override
    public String toString() {
        return "BaseItem{name=" + name + ", value=" + value + ", itemType=" + itemType + ", eventId=" + eventId + '}';
    }
}
