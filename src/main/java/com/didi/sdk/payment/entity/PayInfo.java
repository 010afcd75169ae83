/*
 * Payment data from a calculation response: display text, the cost to be charged in fen, which
 * PaymentInfo converts with fenToYuan, and the Pay request body. Pay.fill sets fixed sponsor and
 * client type codes and the device id before Pay.toJson serializes it. PaymentInfo.getPay calls
 * fill each time it hands out the Pay.
 */
package com.didi.sdk.payment.entity;

import com.didi.sdk.fastframe.util.SystemUtil;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 支付model
 */
@Deprecated
public class PayInfo implements Serializable{
    public String payText;//支付案牍
    public Pay pay; //支付必须数据
    public long cost;//实付金额

    public static class Pay implements Serializable{
        public String remark;
        /**
         * The wildcard value type means entries can only be read back as Object.
         */
        public HashMap<String,?> extraValueMap;//余额和渠道信息
        public ArrayList<PayDetailInfo> payDetailList;
        public int clientType;
        public int sponsorType;
        public String deviceNo;

        private static final int SPONSOR_TYPE = 0;
        private static final int CLIENT_ANDROID = 2;

        /**
         * Overwrites whatever the response carried in these three fields and returns this for
         * chaining; calling it again gives the same result.
         */
        public Pay fill() {
            sponsorType = SPONSOR_TYPE;
            clientType = CLIENT_ANDROID;
            deviceNo = SystemUtil.DEVICE_ID;
            return this;
        }

        @Override
        public String toString() {
            return "Pay{"
                    + "remark='"
                    + remark
                    + '\''
                    + ", extraValueMap="
                    + extraValueMap
                    + ", payDetailInfoList="
                    + payDetailList
                    + ", clientType="
                    + clientType
                    + ", sponsorType="
                    + sponsorType
                    + ", deviceNo='"
                    + deviceNo
                    + '\''
                    + '}';
        }

        /**
         * Gson skips the two static constants by default, so only the instance fields, including
         * the ones set by fill, appear in the JSON.
         */
        public String toJson() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    @Override
    public String toString() {
        return "PayInfo{"
                + "payText='" + payText + '\''
                + ", pay=" + pay
                + ", cost=" + cost
                + '}';
    }
}
