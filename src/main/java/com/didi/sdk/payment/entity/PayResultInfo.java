/*
 * Payment outcome from the server, holding a status code, a price and detail rows. getResult turns
 * the status into a DidiPayData.Result with a localized message.
 */
package com.didi.sdk.payment.entity;

import android.content.Context;

import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.R;

import java.io.Serializable;
import java.util.ArrayList;

@Deprecated
public class PayResultInfo implements Serializable {
    public int status;//参考DidiPayData.Result的code
    public long price;
    public String sponsorType;
    public ArrayList<PayDetailInfo> payDetailList;

    /**
     * Maps status to a result: 1 (success) and 0 (in progress) are kept as the code, and any other
     * status, such as -1 or 3, becomes code 2 with the failure message.
     */
    public DidiPayData.Result getResult(Context context) {
        DidiPayData.Result result = new DidiPayData.Result();
        if (status == 1) {
            result.code = status;
            result.message = context.getResources().getString(R.string.pay_success);
        } else if (status == 0) {
            result.code = status;
            result.message = context.getResources().getString(R.string.paying);
        } else {
            result.code = 2;
            result.message = context.getResources().getString(R.string.pay_fail);
        }
        return result;
    }

    @Override
    public String toString() {
        return "PayResultInfo{" +
                "status=" + status +
                ", payDetailInfoList=" + payDetailList +
                ", price=" + price +
                ", sponsorType='" + sponsorType + '\'' +
                '}';
    }
}
