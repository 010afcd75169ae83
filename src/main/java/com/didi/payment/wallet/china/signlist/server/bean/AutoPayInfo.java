/*
 * Gson fills these fields from one auto-pay card entry: a category string comparable with the
 * TYPE_ constants, the closed flag, and an icon URL and title.
 */
package com.didi.payment.wallet.china.signlist.server.bean;

import com.google.gson.annotations.SerializedName;

public class AutoPayInfo extends BaseResponse {

	public static final String TYPE_TRAVEL_CARD = "1";
	public static final String TYPE_TEHUICHUXING = "2";
	/**
	 * 卡的种类,1代表滴然卡,2代表特惠出行
	 */
	@SerializedName("card_category")
	public String id;

	@SerializedName("closed")
	public boolean closed;

	/**
	 * power button icon url
	 */
	@SerializedName("icon_url")
	public String iconUrl;

	@SerializedName("icon_title")
	public String title;
}
