/*
 * One wallet entry as parsed by Gson, plus two fields set only on the client: whether its divider
 * shows and whether it is a real entry or a spacer row. A new instance is a content row with a
 * divider; WalletInfo.buildItemInfo adjusts both, and WalletAdapter reads them to choose the row
 * layout and the divider's visibility.
 */
package com.didi.sdk.payment.wallet.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 钱包信息
 */
@Deprecated
public class WalletItemInfo implements Serializable {

    /**
     * These values are used directly as WalletAdapter view types, and that adapter declares
     * exactly two types, so they must stay 0 and 1.
     */
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_CONTENT = 1;

    /**
     * 	ID
     */
    @SerializedName("id")
    public int id;

    /**
     * 	icon
     */
    @SerializedName("icon")
    public String icon;

    /**
     * 	名称
     */
    @SerializedName("name")
    public String name;

    /**
     *  描述
     */
    @SerializedName("desc")
    public String desc;

    /**
     *	true：显示 false不显示
     */
    @SerializedName("hotPoint")
    public boolean hotPoint;

    /**
     * 	文案
     */
    @SerializedName("value")
    public String value;

    /**
     * 	文字推广图标
     */
    @SerializedName("imageUrl")
    public String valueIcon;

    /**
     * 	跳转的url地址
     */
    @SerializedName("url")
    public String url;

    /**
     * Sent to the analytics SDK when the entry is tapped, unless it is empty.
     */
    @SerializedName("eventId")
    public String eventId;

    /**
     * Cleared by buildItemInfo on the last entry of each group.
     */
    private boolean mShowDivider = true;
    /**
     * Set to TYPE_EMPTY for the spacer rows that buildItemInfo inserts before each group.
     */
    private int mDataType = TYPE_CONTENT;


    public boolean isShowDivider() {
        return mShowDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.mShowDivider = showDivider;
    }

    public int getDataType() {
        return mDataType;
    }

    public void setDataType(int dataType) {
        this.mDataType = dataType;
    }

    public WalletItemInfo() {

    }

    /**
     * Leaves desc and eventId null and keeps the default content type and divider.
     */
    public WalletItemInfo(int id, String icon, String name, boolean hotPoint, String value, String url, String valueIcon) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.hotPoint = hotPoint;
        this.value = value;
        this.url = url;
        this.valueIcon = valueIcon;
    }

    @Override
    public String toString() {
        return "WalletItemInfo{" +
                "id=" + id +
                ", icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", hotPoint=" + hotPoint +
                ", value='" + value + '\'' +
                ", valueIcon='" + valueIcon + '\'' +
                ", url='" + url + '\'' +
                ", mShowDivider=" + mShowDivider +
                ", mDataType=" + mDataType +
                '}';
    }
}
