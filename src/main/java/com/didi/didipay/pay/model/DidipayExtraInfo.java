/*
 * Extra payment-page data mapped from JSON by Gson, mixing plain strings, int flags and nested
 * JSON kept as text. The int flags count as set only when equal to 1, and the agreement discount
 * text is parsed into an object each time it is asked for.
 */
package com.didi.didipay.pay.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DidipayExtraInfo implements Serializable {

    @Deprecated
    public String card_disc_desc;
    @Deprecated
    public String bind_card_url;
    @SerializedName("bind_card_info")
    public DidipayBindCardInfo bindCardInfo;
    @SerializedName("forget_pwd_url")
    public String forget_pwd_url;
    @SerializedName("need_open_agreement")
    public int need_open_agreement;

    /**
     * A missing key leaves the int at 0, so this is false; any value other than 1, such as 2, is
     * false too.
     */
    public boolean isNeedSign() {
        return need_open_agreement == 1;
    }

    /**
     * 默认开通 1.默认开通 0.默认不开通
     */
    @SerializedName("agreement_selected")
    public int agreement_selected;

    public boolean isSelectedSign() {
        return agreement_selected == 1;
    }

    @SerializedName("agreement_display_message")
    public String agreement_display_message;

    @SerializedName("agreement_display_title")
    public String agreement_display_title;

    @SerializedName("agreement_pay_btn_desc")
    public String agreement_pay_btn_desc;

    /**
     * 点击查看：协议弹窗标题
     */
    @SerializedName("agreement_info_title")
    public String agreement_info_title;

    /**
     * agreement_info_url：协议url
     */
    @SerializedName("agreement_info_url")
    public String agreement_info_url;

    @SerializedName("agreement_discount_data")
    public String agreement_discount_data;

    /**
     * Parses afresh on every call and returns a new object each time; null or empty text gives a
     * default-constructed AgreementDiscountInfo instead of null.
     */
    public AgreementDiscountInfo getAgreementDiscountInfo() {
        if (!TextUtils.isEmpty(agreement_discount_data)) {
            Gson gson = new Gson();
            return gson.fromJson(agreement_discount_data, AgreementDiscountInfo.class);
        }
        return new AgreementDiscountInfo();
    }

    /**
     * Kept as raw text here; DidipayResultInfo parses its own pay_type_detail into a list.
     */
    @SerializedName("pay_type_detail")
    public String pay_type_detail;
    /**
     * 信用卡默认高亮，添加此 key 则控制默认高亮，
     * 0 不高亮
     * 1 高亮
     */
    @SerializedName("default_select_credit")
    public String default_select_credit;
    /**
     * 联合支付页：描述：展示文案
     */
    @SerializedName("combine_pay_desc")
    public String combine_pay_desc;
    /**
     * 支付按钮描述
     */
    @SerializedName("pay_btn_desc")
    public String pay_btn_desc;

    @SerializedName("origin_info")
    public String origin_info;


    /**
     * 支付信息（json字符串）
     */
    @SerializedName("pay_info")
    public String pay_info;
}
