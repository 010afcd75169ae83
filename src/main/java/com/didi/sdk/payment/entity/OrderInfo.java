package com.didi.sdk.payment.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 订单信息
 */
@Deprecated
public class OrderInfo implements Serializable {

    public long price;//订单价格
    public long head;//表头
    public String body; //详情数据
    public String returnUrl;//返回用车url
    public String payeeName;//收款方名字

    /**
     * Parses body on every call, so each call returns a new DriverInfo; a null body makes Gson
     * return null, which is returned as is.
     */
    public DriverInfo getBody() {
        Gson gson = new Gson();
        DriverInfo info = gson.fromJson(body, DriverInfo.class);
        // Overwrites any name in the body JSON with payeeName.
        if (info != null) {
            info.name = payeeName;
        }
        return info;
    }

    @Override
    public String toString() {
        return "OrderInfo{"
                +  "price="
                + price
                + ", head="
                + head
                + ", body='"
                + body
                + '\''
                + ", returnUrl='"
                + returnUrl
                + '\''
                +  '}';
    }
}
