/*
 * Serializable coupon model that holds the type code, amounts and display data. getTextColor
 * parses the reservedA JSON string into a map once, caches it and reads its "bg" entry.
 * getCouponSimpleInfo copies the id, batch id and amount into the smaller CouponSimpleInfo that
 * PaymentInfo keeps as its selected coupon.
 */
package com.didi.sdk.payment.entity;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.fastframe.util.CollectionUtil;
import com.didi.sdk.payment.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 优惠券model
 */
@Deprecated
public class CouponInfo implements Serializable {

    /**
     * Values for couponType.
     */
    public static final int TYPE_DEDUCTIBLE = 3; //抵扣券
    public static final int TYPE_DISCOUNT  = 100; //折扣券
    public static final int TYPE_CASH = 103; //现金券

    public int couponType;//优惠券类型
    public String couponId; //优惠券id
    public long batchId; //优惠券batchid
    public String name;//优惠券名字
    public String expireTime; //过期时间
    public int couponAmount; //优惠券优惠金额
    public int discount; //减免百分比
    public int vAmount; //原价
    public int amount;//实付
    public String remark;//文案
    public String reservedA;//UI展示样式
    /**
     * Cache of the parsed reservedA. It stays null until getTextColor first parses, and it is not
     * reset if reservedA is changed later.
     */
    private HashMap<String, Object> reservedAMap = null;
    public String validLogoUrl;//图标

    public String getTextColor() {
        if (TextUtils.isEmpty(reservedA)) {
            return null;
        }
        else {
            try {
                // Parses only while the cache is null or empty, so JSON that parses to an empty
                // object is parsed again on each call.
                if (CollectionUtil.isEmpty(reservedAMap)) {
                    Type type = new TypeToken<HashMap<String, Object>>() {
                    }.getType();
                    Gson gson = new Gson();
                    reservedAMap = gson.fromJson(reservedA, type);
                }
                // A "bg" value that is not a String throws ClassCastException, which the catch
                // turns into null, just as it does for malformed JSON.
                return (String) reservedAMap.get("bg");
            }
            catch (Exception e) {
                return null;
            }
        }
    }

    @Override
    public String toString() {
        return "CouponInfo{"
                + "couponType=" + couponType
                + ", couponId='" + couponId + '\''
                + ", batchId=" + batchId
                + ", name='" + name + '\''
                + ", expireTime='" + expireTime + '\''
                + ", couponAmount=" + couponAmount
                + ", discount=" + discount
                + ", vAmount=" + vAmount
                + ", amount=" + amount
                + ", remark='" + remark + '\''
                + ", reservedA='" + reservedA + '\''
                + ", reservedAMap=" + reservedAMap
                + ", validLogoUrl='" + validLogoUrl + '\''
                + '}';
    }

    public CouponSimpleInfo getCouponSimpleInfo(Context context) {
        CouponSimpleInfo couponSimpleInfo = new CouponSimpleInfo();
        couponSimpleInfo.dcqId = couponId;
        couponSimpleInfo.dcqBatchId = batchId;
        // The text is always the deductible-coupon string resource, whatever couponType is, and
        // discount, remark and couponType are not carried over.
        couponSimpleInfo.dcqText = context.getString(R.string.one_payment_coupon_deductible);
        couponSimpleInfo.dcqAmount = couponAmount;
        return couponSimpleInfo;
    }
}
