package com.didi.universal.pay.sdk.net;

import android.content.Context;

import com.didi.universal.pay.sdk.model.UniversalPayParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The cashier's current choices for one payment (channel, coupon, enterprise pay, monthly card,
 * deduction, cart goods); the trip and non-trip subclasses turn them into request objects.
 */
public abstract class AbsUniversalPayHttp implements IUniversalPayHttp {

    protected final Context mContext;
    protected final UniversalPayParams mPayParams;

    protected int mSelectedPayChannel;
    /**
     * The order is kept: getPayChannels writes the ids in list order.
     */
    protected List<Integer> arrSelectedPayChannels = new ArrayList<>();
    protected int mWantPayChannel;
    protected int mEnterpriseType;
    protected String mCouponId;
    protected String mMonthlyCardId;
    protected int hasDeduction;
    protected String mGgoodsId;
    protected String mOutTradeId;

    protected AbsUniversalPayHttp(Context context, UniversalPayParams params) {
        mContext = context;
        mPayParams = params;
    }

    /** The selected channels as the server takes them: a JSON array of channel ids. */
    protected String getPayChannels() {
        // For example, ids 1 and 3 give "[1,3]", and an empty list gives "[]".
        StringBuilder channels = new StringBuilder("[");
        for (int i = 0; i < arrSelectedPayChannels.size(); i++) {
            if (i > 0) {
                channels.append(',');
            }
            channels.append(arrSelectedPayChannels.get(i));
        }
        return channels.append(']').toString();
    }

    /** The scheme a pay app returns to after paying: this app's package. */
    protected String getCallbackUrl() {
        return mContext.getPackageName() + "://universalpay";
    }

    /**
     * These abstract methods are package-private, so only subclasses in this package can implement
     * them.
     */
    abstract Object changeGuarantyInfoRequest(int pay_channel);

    abstract Object getGuarantyInfoRequest(Context context);

    abstract Object getPayInfoRequest();

    abstract Object getChangePayInfoRequest(int change_type);

    abstract Object getPrepayRequest(String appid, String session_id);

    abstract Object getPayStatusRequest();

    abstract Object getGuarantyStatusRequest();
}
