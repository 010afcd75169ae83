package com.didi.sdk.payment.prepay.entity;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.google.gson.annotations.SerializedName;

/**
 * 查询支付结果
 */
@Deprecated
public class PrepayStatus extends RpcBase {

    /**
     * 充值中
     */
    public static final int RECHARGE_RESULT_DEALING = 0;
    /**
     * 充值成功
     */
    public static final int RECHARGE_RESULT_SUCCESS = 1;
    /**
     * 充值失败
     */
    public static final int RECHARGE_RESULT_FAIL = 2;
    /**
     * 结果未知
     */
    public static final int RECHARGE_RESULT_UNKNOWN = 3;

    /**
     * 充值结果标记
     */
    @SerializedName("status")
    public int status;
    /**
     * 状态标题
     */
    @SerializedName("layer_title")
    public String title;
    /**
     * 状态文案
     */
    @SerializedName("layer_msg")
    public String desc;

}
