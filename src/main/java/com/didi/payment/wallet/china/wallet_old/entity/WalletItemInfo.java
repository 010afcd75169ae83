/*
 * One row of the wallet list, with fields filled from JSON by Gson plus two view flags. dataType
 * tells spacer rows (TYPE_EMPTY) from content rows. showDivider is set by
 * WalletInfo.buildItemInfo. Both default to a content row with a divider.
 */
package com.didi.payment.wallet.china.wallet_old.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WalletItemInfo implements Serializable {
	/**
	 * 分组间空白
	 */
	public static final int TYPE_EMPTY = 0;
	/**
	 * 组内数据
	 */
	public static final int TYPE_CONTENT = 1;

	public WalletItemInfo() {
	}

	/**
	 * The last argument is stored in valueIcon, the JSON "imageUrl" field. desc and eventId are
	 * left null.
	 */
	public WalletItemInfo(int id, String icon, String name, boolean hotpoint, String value, String url, String icon1) {
		this.id = id;
		this.icon = icon;
		this.name = name;
		this.hotPoint = hotpoint;
		this.value = value;
		this.url = url;
		this.valueIcon = icon1;
	}

	@SerializedName("id")
	public int id;

	@SerializedName("icon")
	public String icon;

	@SerializedName("name")
	public String name;

	@SerializedName("desc")
	public String desc;

	@SerializedName("hotPoint")
	public boolean hotPoint;

	@SerializedName("value")
	public String value;

	/**
	 * The JSON key is imageUrl even though the field is named valueIcon.
	 */
	@SerializedName("imageUrl")
	public String valueIcon;

	@SerializedName("url")
	public String url;

	@SerializedName("eventId")
	public String eventId;

	/**
	 * These initial values apply to Gson-built objects too, because the class has a no-argument
	 * constructor.
	 */
	private boolean mShowDivider = true;
	private int mDataType = TYPE_CONTENT;

	public boolean isShowDivider() {
		return mShowDivider;
	}

	public void setShowDivider(boolean showDivider) {
		mShowDivider = showDivider;
	}

	public int getDataType() {
		return mDataType;
	}
	public void setDataType(int dataType) {
		mDataType = dataType;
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
