/*
 * Holds the outcome of a payment as mapped from JSON by Gson, which sets the private fields
 * directly because the class has no setters; callers read it only through getters. Two fields, pay
 * type details and order info, hold nested JSON as text. Their getters parse that text into lists
 * with a fresh Gson on every call rather than caching, so each call returns a new list. The
 * Serializable object carries the raw strings, not the parsed lists.
 */
package com.didi.didipay.pay.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class DidipayResultInfo implements Serializable {
    /**
     * 交易单号
     */
    @SerializedName("trade_id")
    private String tradeId;

    /**
     * 商家订单号
     */
    @SerializedName("out_trade_no")
    private String outTradeNo;
    /**
     * 交易类型
     */
    @SerializedName("trade_type")
    private String tradeType;
    /**
     * 交易模式
     */
    @SerializedName("trade_mode")
    private String tradeMode;
    /**
     * 交易状态
     */
    @SerializedName("trade_status")
    private String tradeStatus;
    /**
     * 用户标识
     */
    @SerializedName("open_id")
    private String openId;
    /**
     * 订单金额
     */
    @SerializedName("total_amount")
    private long totalAmount;
    /**
     * 币种
     */
    @SerializedName("currency")
    private String currency;
    /**
     * 商家数据包
     */
    @SerializedName("attach")
    private String attach;
    /**
     * 完成时间
     */
    @SerializedName("finish_time")
    private String finishTime;
    /**
     * 交易方式详情
     */
    @SerializedName("pay_type_detail")
    private String payTypeDetail; // pay_type_detail string will be convert to List
    /**
     * 错误信息提示
     */
    @SerializedName("error_msg")
    private String errorMsg;
    /**
     * 是否可以退款
     */
    @SerializedName("can_refund")
    private String canRefund;

    /**
     * sign, signSn and signType are filled from JSON and only read back through their getters.
     */
    @SerializedName("sign")
    private String sign;


    @SerializedName("sign_sn")
    private String signSn;
    /**
     * 签名方式
     */
    @SerializedName("sign_type")
    private String signType;

    /**
     * 支付信息
     */
    @SerializedName("pay_info")
    private String payInfo = "";


    /**
     * 优惠明细
     */
    @SerializedName("discount_desc")
    private String discountDesc;


    /**
     * 订单列表，格式如：\"[{\"key\":\"keyValue\"},{\"key\":\"keyValue\"}]\""
     */
    @SerializedName("order_info_list")
    private String orderInfoList;


    public String getTradeId() {
        return tradeId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getTradeMode() {
        return tradeMode;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * A long that stays 0 when total_amount is absent.
     */
    public long getTotalAmount() {
        return totalAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAttach() {
        return attach;
    }

    public String getFinishTime() {
        return finishTime;
    }

    /**
     * The TypeToken subclass keeps the generic List<PayTypeDetail> type for Gson; a null field
     * yields null, and malformed text throws Gson's unchecked JsonSyntaxException.
     */
    public List<PayTypeDetail> getPayTypeDetail() {
        Gson gson = new Gson();
        return gson.fromJson(payTypeDetail,
                new TypeToken<List<PayTypeDetail>>() {
                }.getType());
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getCanRefund() {
        return canRefund;
    }

    /**
     * Gson builds this class through its implicit no-arg constructor, so the "" initializer
     * survives when pay_info is absent; an explicit JSON null still sets null.
     */
    public String getPayInfo() {
        return payInfo;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    /**
     * Expects an array of arrays: text holding two inner arrays yields an outer list of size 2,
     * with each inner list parsed as DidipayKeyValueInfo items.
     */
    public List<List<DidipayKeyValueInfo>> getOrderInfoList() {
        Gson gson = new Gson();
        return gson.fromJson(orderInfoList,
                new TypeToken<List<List<DidipayKeyValueInfo>>>() {
                }.getType());
    }

    public String getSign() {
        return sign;
    }

    public String getSignSn() {
        return signSn;
    }

    public String getSignType() {
        return signType;
    }

    /**
     * Prints payTypeDetail and orderInfoList as their raw JSON text, and leaves out sign, signSn
     * and signType.
     */
    @Override
    public String toString() {
        return "DidipayResultInfo{" +
                "tradeId='" + tradeId + '\'' +
                ", outTradeNo='" + outTradeNo + '\'' +
                ", tradeType='" + tradeType + '\'' +
                ", tradeMode='" + tradeMode + '\'' +
                ", tradeStatus='" + tradeStatus + '\'' +
                ", openId='" + openId + '\'' +
                ", totalAmount=" + totalAmount +
                ", currency='" + currency + '\'' +
                ", attach='" + attach + '\'' +
                ", finishTime='" + finishTime + '\'' +
                ", payTypeDetail='" + payTypeDetail + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", canRefund='" + canRefund + '\'' +
                ", payInfo='" + payInfo + '\'' +
                ", discountDesc='" + discountDesc + '\'' +
                ", orderInfoList=" + orderInfoList +
                '}';
    }
}
