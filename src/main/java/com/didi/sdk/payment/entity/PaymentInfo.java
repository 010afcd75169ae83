/*
 * Gathers the order, account, coupon, channel and pay data for the payment screen and offers
 * null-safe getters that format fen amounts as yuan strings. Mutators change the chosen coupon,
 * the balance toggle and the pay channel in place. buildPayCalculate then collects the current
 * choices into one reused CalculationInfo. setPayCalculateInfo applies a calculation response by
 * replacing payVO and updating the balance amount. setPayChannel remembers the previous channel so
 * resoreBackupChannel can switch back to it.
 */
package com.didi.sdk.payment.entity;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.fastframe.util.AmountUtil;
import com.didi.sdk.fastframe.util.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Payment相关的全部信息
 */
@Deprecated
public class PaymentInfo implements Serializable{

    public OrderInfo orderVO;//订单
    public AccountInfo accountVO;//账号
    public CouponSimpleInfo couponVO;//优惠券
    public ChannelInfo channelVO;//渠道
    public PayInfo payVO; //支付必须信息(价格，table)
    public ExtraValueMap extraValueMap; //优惠券(代叫)必须信息

    /**
     * Created by the first buildPayCalculate and reused afterwards, so each call returns the same
     * object. Fields whose source has become null keep their earlier values.
     */
    private CalculationInfo mCalculationInfo;
    /**
     * Channel id that was selected before the latest setPayChannel; it stays 0 until then.
     */
    private int mOldChannelId = 0;

    public PayInfo.Pay getPay() {
        if (payVO != null && payVO.pay != null) {
            // fill runs on each call, so the returned Pay always carries the Android client type
            // and the device id.
            return payVO.pay.fill();
        }
        return null;
    }

    public void setPayCalculateInfo(PayCalculateInfo payCalculateInfo) {
        if (payCalculateInfo != null) {
            this.payVO = payCalculateInfo.payVO;
            if (this.accountVO != null && payCalculateInfo.calcVO != null) {
                // Only balanceAmount is taken from the calculation; totalAmount and the checked
                // flag are left as they were.
                this.accountVO.balanceAmount = payCalculateInfo.calcVO.balanceAmount;
            }
        }
    }

    public DriverInfo getDriverInfo() {
        if (orderVO != null) {
            // Parses the body JSON again on each call and returns a new object.
            return orderVO.getBody();
        }
        return null;
    }

    public String getTotalAmount() {
        if (orderVO != null) {
            // AmountUtil.fenToYuan turns the price in fen into a yuan string; without an order the
            // result is null.
            return AmountUtil.fenToYuan(orderVO.price);
        }
        return null;
    }

    public String getPayAmount() {
        if (payVO != null) {
            return AmountUtil.fenToYuan(payVO.cost);
        }
        return null;
    }

    public long getPayCost() {
        if (payVO != null) {
            return payVO.cost;
        }
        // Returns 0 when there is no pay data, and callers can't tell this apart from a real zero
        // cost.
        return 0;
    }

    public String getPayText() {
        if (payVO != null) {
            return payVO.payText;
        }
        return null;
    }

    public String getCouponCostAmount() {
        if (couponVO != null) {
            return AmountUtil.fenToYuan(couponVO.dcqAmount);
        }
        return null;
    }

    public boolean couponPositive() {
        return couponVO != null && couponVO.dcqAmount > 0;
    }

    public boolean isCouponEnable() {
        // Enabled unless the coupon id is exactly "" or the status is -1. A null dcqId still
        // counts as enabled here, while isCouponUsed treats it as unused.
        return couponVO != null && !"".equals(couponVO.dcqId) && couponVO.dcqStatus != -1;
    }

    public boolean isCouponUsed() {
        return couponVO != null && couponVO.dcqId != null;
    }

    public boolean balancePositive() {
        return accountVO != null && accountVO.balanceAmount > 0;
    }

    public boolean isBalanceEnbable() {
        // Enablement checks totalAmount, while balancePositive checks balanceAmount.
        return accountVO != null && accountVO.totalAmount > 0;
    }

    public boolean isBalanceChecked() {
        return accountVO != null && accountVO.isBalanceChecked == 1;
    }

    public String getBalanceCostAmount() {
        if (accountVO != null) {
            return AmountUtil.fenToYuan(accountVO.balanceAmount);
        }
        return null;
    }

    public String getBalanceText() {
        if (accountVO != null) {
            return accountVO.balanceText;
        }
        // Returns an empty string rather than null when there is no account, unlike the amount
        // getters.
        return "";
    }

    public String getCouponText() {
        if (couponVO != null) {
            return couponVO.dcqText;
        }
        return "";
    }

    public ArrayList<DriverInfo.PayDetail> getPayDetailList() {
        if (orderVO != null) {
            // Parses the order body again on each call.
            DriverInfo info = orderVO.getBody();
            if (info != null) {
                return info.detail;
            }
        }
        return null;
    }

    public boolean expandListView() {
        if (orderVO != null) {
            DriverInfo info = orderVO.getBody();
            // Only d_expand == 1 expands the list.
            if (info != null && info.d_expand == 1) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<ExtChannelInfo> getChannelList() {
        if (channelVO != null) {
            return channelVO.extChannelInfoList;
        }
        return null;
    }

    public int getSelectChannelId() {
        // Returns the first channel flagged "1", or 0 when none is flagged or the list is missing
        // or empty.
        if (channelVO != null && !CollectionUtil.isEmpty(channelVO.extChannelInfoList)) {
            for (ExtChannelInfo info : channelVO.extChannelInfoList) {
                if (info.isSelectedChannel()) {
                    return info.channelID;
                }
            }
        }
        return 0;
    }

    public void setPayChannel(ExtChannelInfo channelInfo) {
        if (channelVO != null && !CollectionUtil.isEmpty(channelVO.extChannelInfoList)) {
            // If several channels are flagged, the last one in the list is the one remembered.
            for (ExtChannelInfo info : channelVO.extChannelInfoList) {
                if (info.isSelectedChannel()) {
                    //记录上一次选中的渠道
                    mOldChannelId = info.channelID;
                }
            }
            // Clears every flag first and then marks the channel with a matching id. A null
            // argument, or an id not in the list, leaves no channel selected.
            for (ExtChannelInfo info : channelVO.extChannelInfoList) {
                info.setChannelSelected(false);
                if (channelInfo != null && info != null) {
                    if (channelInfo.channelID == info.channelID) {
                        info.setChannelSelected(true);
                    }
                }
            }
        }
    }

    /**
     * Needs channelVO and its list to be non-null. It re-selects mOldChannelId, so with no earlier
     * setPayChannel (id 0), no channel is selected unless one has id 0.
     */
    public void resoreBackupChannel() {
        for (ExtChannelInfo info : channelVO.extChannelInfoList) {
            info.setChannelSelected(false);
            if (info != null)
                if (mOldChannelId == info.channelID) {
                    info.setChannelSelected(true);
                }
        }
    }

    public CalculationInfo buildPayCalculate() {
        if (mCalculationInfo == null) {
            mCalculationInfo = new CalculationInfo();
        }
        if (orderVO != null) {
            mCalculationInfo.price = orderVO.price;
        }

        if (accountVO != null) {
            mCalculationInfo.totalAmount = accountVO.totalAmount;
            mCalculationInfo.balanceAmount = accountVO.balanceAmount;
            mCalculationInfo.isBalanceChecked = accountVO.isBalanceChecked;
        }

        if (couponVO != null) {
            // Reads orderVO.price again, so a coupon being present needs orderVO to be non-null.
            mCalculationInfo.price = orderVO.price;
            mCalculationInfo.couponAmount = couponVO.dcqAmount;
            mCalculationInfo.couponId = couponVO.dcqId;
            mCalculationInfo.couponBatchId = couponVO.dcqBatchId;
            // The coupon counts as checked only when dcqId is non-empty; null or "" gives 0.
            mCalculationInfo.setIsCouponChecked(!TextUtils.isEmpty(couponVO.dcqId));
        }

        if (channelVO != null && !CollectionUtil.isEmpty(channelVO.extChannelInfoList)) {
            // Takes the first selected channel. If none is selected, payChannelId and
            // payChannelName keep the values from an earlier build.
            for (ExtChannelInfo info : channelVO.extChannelInfoList) {
                if (info != null && info.isSelectedChannel()) {
                    mCalculationInfo.payChannelId = info.channelID;
                    mCalculationInfo.payChannelName = info.channelName;
                    break;
                }
            }
        }
        return mCalculationInfo;
    }

    public void changeUseBalance() {
        if (accountVO != null) {
            // 1 becomes 0, and any other value, such as 0, becomes 1.
            if (accountVO.isBalanceChecked == 1) {
                accountVO.isBalanceChecked = 0;
            }
            else {
                accountVO.isBalanceChecked = 1;
            }
        }
    }

    public void setCouponInfo(Context context, CouponInfo couponInfo) {
        if (couponInfo != null) {
            // A null coupon keeps the current couponVO instead of clearing it.
            this.couponVO = couponInfo.getCouponSimpleInfo(context);
        }
    }

    @Override
    public String toString() {
        return "PaymentInfo{"
                + "orderInfoVO="
                + orderVO
                +  ", accountVO="
                + accountVO
                + ", couponVO="
                + couponVO
                +  ", channelVO="
                + channelVO
                + ", payVO="
                + payVO
                +  ", extraValueMap="
                + extraValueMap
                +  '}';
    }
}
