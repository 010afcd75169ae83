/*
 * Gson target for the order body JSON: payee display data, an expand flag, an optional feedback
 * menu and the rows of fare detail. The menu getters return null when no feedback object was sent.
 * PaymentInfo reads detail and d_expand through OrderInfo.getBody, which also sets name from the
 * payee name.
 */
package com.didi.sdk.payment.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 支付详情
 */
@Deprecated
public class DriverInfo implements Serializable {

    public String name;
    public String avatar;
    public String subtitle;
    /**
     * PaymentInfo.expandListView treats 1 as expanded; any other value, including 0 when the field
     * is missing, means collapsed.
     */
    public int d_expand;
    public Feedback feedback;

    public ArrayList<PayDetail> detail;

    public String getMenuName() {
        if (feedback != null) {
            return feedback.f_text;
        }
        return null;
    }

    public String getMenuUrl() {
        if (feedback != null) {
            return feedback.f_url;
        }
        return null;
    }

    @Override
    public String toString() {
        return "avatar:" + avatar + " subtitle:" + subtitle + " d_expand:" + d_expand + " PayDetailInfo:" + detail;
    }

    public static class Feedback implements Serializable {
        public String f_text;
        public String f_url;

        @Override
        public String toString() {
            return "Feedback{"
                    + "f_text='"
                    + f_text
                    + "', f_url='"
                    + f_url
                    + "'}";
        }
    }

    public static class PayDetail implements Serializable {

        public String d_name;
        public String d_price;
        public String d_notice;

        public boolean getNotice() {
            // Only the exact string "1" shows a notice; null, "0" or any other text gives false.
            return "1".equals(d_notice);
        }

        @Override
        public String toString() {
            return "PayDetail{" +
                    "d_name='" + d_name + '\'' +
                    ", d_price='" + d_price + '\'' +
                    ", d_notice='" + d_notice + '\'' +
                    '}';
        }
    }
}
