/*
 * Builds request parameter objects for payments without a trip by overriding the request hooks of
 * AbsUniversalPayHttp. Each method creates a fresh serializable api object and fills it from the
 * constructor's params (mPayParams) and from selection state inherited from the base class, such
 * as coupon, card, deduction and chosen channels. Guaranty requests key on payToken. Pay info,
 * status, change and prepay requests key on outTradeId, and pay info also carries the sign, sign
 * type and biz content. Change-pay and prepay send either the selected channel list or the single
 * selected channel, never both.
 */
package com.didi.universal.pay.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.didi.universal.pay.sdk.net.api.nontrip.NonTripGetPayInfo;
import com.didi.universal.pay.sdk.net.api.trip.ChangeGuarantyInfo;
import com.didi.universal.pay.sdk.net.api.trip.ChangePayInfo;
import com.didi.universal.pay.sdk.net.api.trip.GetGuarantyStatus;
import com.didi.universal.pay.sdk.net.api.trip.GetPayStatus;
import com.didi.universal.pay.sdk.net.api.trip.GuarantyInfo;
import com.didi.universal.pay.sdk.net.api.trip.Prepay;
import com.didi.universal.pay.sdk.util.LogUtil;

public class UniversalPayNoTripHttp extends AbsUniversalPayHttp {
    public UniversalPayNoTripHttp(Context context, UniversalPayParams params) {
        // params must not be null because toString is called on it here; the factory returns null
        // before reaching this for null params.
        super(context, params);
        LogUtil.fi("UniversalPayNoTripHttp", "params-> " + params.toString());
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
        // device_no comes from the stored suuid param; if that lookup throws, an empty string is
        // sent so the request is still built.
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
        NonTripGetPayInfo param = new NonTripGetPayInfo();
        param.sign = mPayParams.sign;
        param.sign_type = mPayParams.signType;
        param.biz_content = mPayParams.bizContent;
        param.out_trade_id = mPayParams.outTradeId;
        return param;
    }

    @Override
    Object getChangePayInfoRequest(int change_type) {
        ChangePayInfo param = new ChangePayInfo();
        // 601 / 602 are cart goods actions, sent as change type 6
        if (change_type == 602 || change_type == 601) {
            // For example, 601 gives cart_action 1 and 602 gives cart_action 0, both with the
            // current goods id; any other code passes through as the change type unchanged.
            param.cart_action = change_type == 601?1:0;
            param.goods_id = mGgoodsId;
            param.change_type = 6;
        }else
            param.change_type = change_type;
        param.biz_pay_type = mEnterpriseType;
        param.coupon_id = mCouponId;
        param.user_select = mWantPayChannel;
        param.monthly_card_id = mMonthlyCardId;
        param.has_deduction = hasDeduction;
        param.out_token = mPayParams.outToken;
        param.out_trade_id = mPayParams.outTradeId;
        // A non-empty channel list wins; with a null or empty list only mSelectedPayChannel is
        // sent.
        if (arrSelectedPayChannels != null && arrSelectedPayChannels.size() > 0)
            param.pay_channels = getPayChannels();
        else
            param.pay_channel = mSelectedPayChannel;
        return param;
    }

    @Override
    Object getPrepayRequest(String appid, String session_id) {
        Prepay param = new Prepay();
        param.biz_pay_type = mEnterpriseType;
        param.appid = appid;
        param.coupon_id = mCouponId;
        // Cart trade ids are copied only when present, so a null value never overwrites the
        // object's default.
        if (mOutTradeId != null)
            param.cart_out_trade_ids = mOutTradeId;
        param.monthly_card_id = mMonthlyCardId;
        param.has_deduction = hasDeduction;
        param.out_token = mPayParams.outToken;
        param.out_trade_id = mPayParams.outTradeId;
        param.app_scheme = getCallbackUrl();
        // session_id is skipped when null or empty.
        if (!TextUtils.isEmpty(session_id))
            param.session_id = session_id;
        if (arrSelectedPayChannels != null && arrSelectedPayChannels.size() > 0)
            param.pay_channels = getPayChannels();
        else
            param.pay_channel = mSelectedPayChannel;
        return param;
    }

    @Override
    Object getPayStatusRequest() {
        GetPayStatus param = new GetPayStatus();
        param.out_trade_id = mPayParams.outTradeId;
        return param;
    }

    @Override
    Object getGuarantyStatusRequest() {
        GetGuarantyStatus param = new GetGuarantyStatus();
        param.pay_token = mPayParams.payToken;
        return param;
    }
}
