/*
 * Gson fills one payment channel entry here: id, name, icon, and int status and default flags that
 * are checked against the STATUS_ and DEFAULT_CHANNEL_ constants. Because it is Serializable, an
 * instance can be put into an Intent or Bundle.
 */
package com.didi.payment.wallet.china.signlist.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FamilySignInfo implements Serializable {


	/**
	 * 渠道id
	 */
	@SerializedName("channelid")
	public int channelid;

	/**
	 * 渠道名称
	 */
	@SerializedName("channelName")
	public String channelName;

	/**
	 * icon
	 */
	@SerializedName("icon")
	public String icon;

	/**
	 * 签约状态
	 * 0：未签约
	 * 1：已签约
	 */
	@SerializedName("status")
	public int status;

	/**
	 * 默认支付渠道
	 * 0、未设置
	 * 1、已设置
	 */
	@SerializedName("defaultFlag")
	public int defaultFlag;

	/**
	 * 默认未签约
	 */
	public static final int STATUS_UNSIGN = 0;
	public static final int STATUS_SIGNED = 1;
	public static final int DEFAULT_CHANNEL_NOTSET = 0;
	public static final int DEFAULT_CHANNEL_SET = 1;
	/**
	 * When the JSON has no isSelect, the field keeps this false initial value.
	 */
	@SerializedName("isSelect")
	public boolean isSelect = false;

}
