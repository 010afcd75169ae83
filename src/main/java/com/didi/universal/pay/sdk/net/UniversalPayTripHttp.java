/*
 * Builds request parameter objects for trip payments, with the same hooks and shared selection
 * state as the non-trip builder. Pay info, status, change and prepay requests key on outToken
 * instead of outTradeId, and pay info sends only the out token with page_type 0. Change-pay always
 * sends the channel list and never the single selected channel. Prepay sends the list only when it
 * is non-empty. The guaranty requests are filled the same way as in the non-trip builder.
 */
package com.didi.universal.pay.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.didi.universal.pay.sdk.net.api.trip.ChangeGuarantyInfo;
import com.didi.universal.pay.sdk.net.api.trip.ChangePayInfo;
import com.didi.universal.pay.sdk.net.api.trip.GetGuarantyStatus;
import com.didi.universal.pay.sdk.net.api.trip.GetPayInfo;
import com.didi.universal.pay.sdk.net.api.trip.GetPayStatus;
import com.didi.universal.pay.sdk.net.api.trip.GuarantyInfo;
import com.didi.universal.pay.sdk.net.api.trip.Prepay;
import com.didi.universal.pay.sdk.util.LogUtil;

public class UniversalPayTripHttp extends AbsUniversalPayHttp {
    public UniversalPayTripHttp(Context context, UniversalPayParams params) {
        // Calls toString on params, so it must be non-null; the factory guarantees this.
        super(context, params);
        LogUtil.fi("UniversalPayTripHttp", "params-> " + params.toString());
    }

    @Override
    Object changeGuarantyInfoRequest(int pay_channel) {
        ChangeGuarantyInfo param = new ChangeGuarantyInfo();
        param.pay_token = mPayParams.payToken;
        param.pay_channel = pay_channel;
        return param;
    }

    @Override
    Object getGuarantyInfoRequest(Context context) {
        GuarantyInfo param = new GuarantyInfo();
        param.pay_token = mPayParams.payToken;
        param.sponsor_type = 0;
        try {
            param.device_no = PayBaseParamUtil.getStringParam(context, "suuid");
        } catch (Exception e) {
            param.device_no = "";
            e.printStackTrace();
        }
        return param;
    }

    @Override
    Object getPayInfoRequest() {
        GetPayInfo param = new GetPayInfo();
        param.page_type = 0;
        param.out_token = mPayParams.outToken;
        return param;
    }

    @Override
    Object getChangePayInfoRequest(int change_type) {
        ChangePayInfo param = new ChangePayInfo();
        // 601 / 602 are cart goods actions, sent as change type 6
        if (change_type == 602 || change_type == 601) {
            // For example, 601 sends change_type 6 with cart_action 1 and the goods id, while 602
            // sends 6 with cart_action 0.
            param.cart_action = change_type == 601 ? 1 : 0;
            param.goods_id = mGgoodsId;
            param.change_type = 6;
        } else
            param.change_type = change_type;
        param.biz_pay_type = mEnterpriseType;
        param.coupon_id = mCouponId;
        param.user_select = mWantPayChannel;
        // The list is set here without checking it, so whatever getPayChannels returns for an
        // empty selection is sent, and no single pay_channel is filled.
        param.pay_channels = getPayChannels();
        param.monthly_card_id = mMonthlyCardId;
        param.has_deduction = hasDeduction;
        param.out_token = mPayParams.outToken;
        return param;
    }

    @Override
    Object getPrepayRequest(String appid, String session_id) {
        Prepay param = new Prepay();
        param.biz_pay_type = mEnterpriseType;
        param.appid = appid;
        param.coupon_id = mCouponId;
        if (mOutTradeId != null)
            param.cart_out_trade_ids = mOutTradeId;
        param.monthly_card_id = mMonthlyCardId;
        param.has_deduction = hasDeduction;
        param.out_token = mPayParams.outToken;
        param.app_scheme = getCallbackUrl();
        if (!TextUtils.isEmpty(session_id))
            param.session_id = session_id;
        // With no selected list, no channel field is set at all; mSelectedPayChannel is not used
        // in trip prepay.
        if (arrSelectedPayChannels != null && arrSelectedPayChannels.size() > 0)
            param.pay_channels = getPayChannels();
        return param;
    }

    @Override
    Object getPayStatusRequest() {
        GetPayStatus param = new GetPayStatus();
        // Status is keyed by out_token only; out_trade_id stays unset here.
        param.out_token = mPayParams.outToken;
        return param;
    }

    @Override
    Object getGuarantyStatusRequest() {
        GetGuarantyStatus param = new GetGuarantyStatus();
        param.pay_token = mPayParams.payToken;
        return param;
    }
}
