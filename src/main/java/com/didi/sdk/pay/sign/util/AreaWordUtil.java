/*
 * Picks string resource ids for payment-method titles, credit-card titles and the bind-failure
 * toast, choosing the "_hk" variant when isHKWord holds. isHKWord reads the start city and
 * language from the PayCommonParamsUtil singleton at each call, so the result follows those
 * current values.
 */
package com.didi.sdk.pay.sign.util;

import android.content.Context;

import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.util.AreaUtil;

/**
 * desc:
 * 按地域区分选择文案资源
 */
@Deprecated
public class AreaWordUtil {

    public static int getSignListTitleResId(Context context) {
        // The Japan check runs first, so a trip in Japan gets the HK title even when isHKWord
        // would be false.
        if(AreaUtil.isTripInJapan(context)) {
            return R.string.one_payment_str_paymethod_title_hk;
        }

        if(isHKWord()) {
            return R.string.one_payment_str_paymethod_title_hk;
        } else {
            return R.string.one_payment_str_paymethod_title;
        }
    }

    public static int getCreditCardTitleResId() {
        if(isHKWord()) {
            return R.string.one_payment_credit_card_title_hk;
        } else {
            return R.string.one_payment_credit_card_title;
        }
    }

    public static int getBindedConfirmTitleResId() {
        if(isHKWord()) {
            return R.string.one_payment_credit_card_binded_confirm_title_hk;
        } else {
            return R.string.one_payment_credit_card_binded_confirm_title;
        }
    }

    public static int getBindedCreditFailResId() {
        if(isHKWord()) {
            return R.string.one_payment_toast_bind_credit_card_fail_hk;
        } else {
            return R.string.one_payment_toast_bind_credit_card_fail;
        }
    }

    private static boolean isHKWord() {
        int cityId = PayCommonParamsUtil.getInstance().getStartCityId();
        String lang = PayCommonParamsUtil.getInstance().getLang();

        // The HK variant needs both a Hong Kong start city and one of three languages; any other
        // language in Hong Kong gets the default text.
        return AreaUtil.isInHongKong(cityId) && (AreaUtil.isChineseHK(lang)
                || AreaUtil.isChineseCN(lang) || AreaUtil.isEngLish(lang));
    }
}
