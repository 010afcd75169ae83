/*
 * Validates the card number, security code and expiry date typed into the add-card form. The three
 * get*CheckMsg methods return a localized error string, or an empty string when the input passes,
 * and bump an OmegaErrorCounter counter on most failures. checkAll combines the same private
 * checks into one boolean and also requires the protocol checkbox. The region checks read the
 * "country" and "trip_country" params through PayBaseParamUtil and the card organization through
 * the supplied ICardBinRule.
 */
package com.didi.payment.creditcard.china.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.china.omega.OmegaErrorCounter;
import com.didi.sdk.util.TextUtil;

import java.util.Calendar;

public class CheckUtil {

    /**
     * Two-digit month strings that isMonth accepts; anything else, such as "1" or "13", fails the
     * date check.
     */
    private static final String[] MONTHS = new String[] { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };
    /**
     * Prefixes that make a card number need a four-character CID; getSafeCodeCheckMsg and
     * checkSafeCode both test only these two.
     */
    private static final String[] CARD_PREFIX_AMERICAN_EXPRESS = new String[] { "34", "37" };

    /**
     * 检验卡号，优先级：澳洲bin>禁刷卡bin>长度校验>luhn校验
     *
     * @param ctx
     * @return errMsg，合法时为空串
     */
    public static String getCardNoCheckMsg(Context ctx, String cardNo, ICardBinRule cardBinRule) {
        // All four messages are loaded up front even though at most one is returned; with a null
        // ctx each is an empty string.
        String errCardNoMsg = getString(ctx, R.string.one_payment_creditcard_error_card_number);
        String errCardNoLengthMsg = getString(ctx, R.string.one_payment_creditcard_error_card_length);
        String errAuUnionPayMsg = getString(ctx, R.string.one_payment_creditcard_error_card_au_union_pay);
        String errUnionAmexMsg = getString(ctx, R.string.one_payment_creditcard_error_card_union_amex_pay);

        // The checks run in a fixed order and the first failure wins, so a number that breaks
        // several rules reports only the earliest one; each failure after the Australia check also
        // bumps its own counter.
        if (!checkAustraliaCard(ctx, cardNo, cardBinRule)) {
            return errAuUnionPayMsg;
        } else if (!checkForbidCard(ctx, cardNo, cardBinRule)) {
            OmegaErrorCounter.addInvalidUnionPayCount();
            return errUnionAmexMsg;
        } else if (!checkCardNoLength(cardNo)) {
            OmegaErrorCounter.addInvalidCardNoLengthCount();
            return errCardNoLengthMsg;
        } else if (!checkLuhn(cardNo)) {
            OmegaErrorCounter.addInvalidCardNoCount();
            return errCardNoMsg;
        }

        return "";
    }

    /**
     * 检验安全码
     *
     * @param ctx
     * @return errMsg，合法时为空串
     */
    public static String getSafeCodeCheckMsg(Context ctx, String cardNo, String safeCode) {
        String errSafeCodeMsg = getString(ctx, R.string.one_payment_creditcard_error_cvv);
        String errCIDMsg = getString(ctx, R.string.one_payment_creditcard_error_cid);

        // Numbers starting with 34 or 37 need exactly four characters, and all others accept three
        // or four; only the length is checked, not whether the characters are digits.
        if (!TextUtils.isEmpty(cardNo) && (cardNo.startsWith(CARD_PREFIX_AMERICAN_EXPRESS[0]) || cardNo.startsWith(CARD_PREFIX_AMERICAN_EXPRESS[1]))) {
            // 卡号为AE卡时，cid只有四位
            if (!checkCIDLength(safeCode)) {
                OmegaErrorCounter.addInvalidCvvCount();
                return errCIDMsg;
            }
        } else if (!checkCVVLength(safeCode)) {
            // 其他卡号时，cvv为3位或4位
            OmegaErrorCounter.addInvalidCvvCount();
            return errSafeCodeMsg;
        }

        return "";
    }

    /**
     * 检验日期
     *
     * @param ctx
     * @return errMsg，合法时为空串
     */
    public static String getDateCheckMsg(Context ctx, String date) {
        String errDateMsg = getString(ctx, R.string.one_payment_creditcard_error_date);

        if (!checkDate(date)) {
            OmegaErrorCounter.addInvalidDateCount();
            return errDateMsg;
        }

        return "";
    }

    /**
     * 传入所有参数，返回是否全部合法
     */
    public static boolean checkAll(Context ctx, String cardNo, String date, String safeCode, ICardBinRule cardBinRule, boolean isIvProtocolSelected) {
        // Unlike the message methods, this reports no reason and counts nothing. Because every
        // check is ANDed, the different order of the card checks here does not change the result,
        // and a false isIvProtocolSelected alone makes it false.
        return checkForbidCard(ctx, cardNo, cardBinRule) && checkAustraliaCard(ctx, cardNo, cardBinRule)
                && checkLuhn(cardNo) && checkCardNoLength(cardNo)
                && checkDate(date) && checkSafeCode(cardNo, safeCode) && isIvProtocolSelected;
    }

    /**
     * 中国地区禁刷卡组织为4、5的卡
     *
     * @param context
     * @param cardNo
     * @return true 非禁刷卡，false 禁刷卡
     */
    private static boolean checkForbidCard(Context context, String cardNo, ICardBinRule cardBinRule) {
        // Without a context or bin rule, the country cannot be read or the organization resolved,
        // so the card is let through.
        if (null == context || null == cardBinRule) {
            return true;
        }

        // Applies only when the "country" param equals CN, ignoring case; a missing or different
        // value passes.
        if (!"CN".equalsIgnoreCase(PayBaseParamUtil.getStringParam(context, "country"))){
            return true;
        }

        int org = cardBinRule.getCardOrg(cardNo);
        if (org == 5 || org == 4)
            return false;
        return true;
    }

    /**
     * @param context
     * @param cardNo
     * @return false 为卡输入错误 ：卡组织为5同时行程国家为AU
     * 放开条件：行程国家非AU或者卡组织非5或者卡号以62开头
     */
    private static boolean checkAustraliaCard(Context context, String cardNo, ICardBinRule cardBinRule) {
        if (null == context || null == cardBinRule) {
            return true;
        }

        // Unlike the country check above, this comparison is case-sensitive.
        if (!"AU".equals(PayBaseParamUtil.getStringParam(context, "trip_country"))) {
            return true;
        }

        if (cardBinRule.getCardOrg(cardNo) != 5) {
            return true;
        }

        // Reached only for organization 5 on an AU trip: an empty number or one starting with 62
        // passes, and anything else fails.
        if (!TextUtils.isEmpty(cardNo)) {
            boolean matchSmartPayPrefix = cardNo.startsWith("62");
            if (matchSmartPayPrefix) {
                return true;
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * 检查卡号长度，合法长度为13到19位
     */
    private static boolean checkCardNoLength(String cardNo) {
        // The length counts raw characters, including any spaces, while checkLuhn strips spaces
        // before it computes.
        if (TextUtil.isEmpty(cardNo)) {
            return false;
        } else if (cardNo.length() < 13 || cardNo.length() > 19) {
            return false;
        }

        return true;
    }

    /**
     * 卡号luhn校验
     *
     * @param cardNum
     * @return true 表示合法，false表示不合法
     */
    private static boolean checkLuhn(String cardNum) {
        if (TextUtil.isEmpty(cardNum)) {
            return false;
        }

        int sum = 0;
        int digit, addend = 0;

        boolean timesTwo = false;
        // Spaces are removed first; any other non-digit makes Integer.parseInt throw
        // NumberFormatException. Walking from the rightmost digit, every second digit is doubled,
        // and a two-digit result is reduced by adding its digits (16 becomes 6+1=7). Example "59":
        // 9 is kept, 5 doubles to 10, which becomes 1, so the sum is 10 and the number passes.
        cardNum = cardNum.replaceAll(" ", "");

        for (int i = cardNum.length() - 1; i >= 0; i--) {
            digit = Integer.parseInt(cardNum.substring(i, i + 1));
            if (timesTwo) {
                addend = digit * 2;
                if (addend > 9) {
                    addend = addend % 10 + 1;
                }
            } else {
                addend = digit;
            }
            sum += addend;
            timesTwo = !timesTwo;
        }

        int modulus = sum % 10;
        return modulus == 0;
    }

    /**
     * 日期格式 MM/YY
     *
     * @param date
     * @return true 表示合法，false表示不合法
     */
    private static boolean checkDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        // Slashes are removed so that both MM/YY and MMYY reach the length check; the year is
        // placed in the 2000s by prefixing "20".
        date = date.replaceAll("/", "");
        if (date.length() == 4) {
            final String year = "20" + date.substring(2, 4);
            final String month = date.substring(0, 2);
            // isMonth runs first, so only a two-digit month from 01 to 12 reaches Integer.parseInt
            // in isFutureDate.
            return isMonth(month) && isFutureDate(year, month);
        }
        return false;
    }

    /**
     * 按卡号校验安全码位数
     *
     * @param cardNo
     * @param safeCode
     * @return true 表示合法，false表示不合法
     */
    private static boolean checkSafeCode(String cardNo, String safeCode) {
        if (!TextUtils.isEmpty(cardNo) && (cardNo.startsWith(CARD_PREFIX_AMERICAN_EXPRESS[0]) || cardNo.startsWith(CARD_PREFIX_AMERICAN_EXPRESS[1]))) {
            // 卡号为AE卡时，cid只有四位
            if (!checkCIDLength(safeCode)) {
                return false;
            }
        } else if (!checkCVVLength(safeCode)) {
            // 其他卡号时，cvv为3位或4位
            return false;
        }
        return true;
    }

    private static boolean checkCVVLength(String cvv) {
        if (TextUtil.isEmpty(cvv)) {
            return false;
        }

        if (cvv.length() == 3 || cvv.length() == 4) {
            return true;
        }

        return false;
    }

    private static boolean checkCIDLength(String cvv) {
        if (TextUtils.isEmpty(cvv)) {
            return false;
        }

        if (cvv.length() != 4) {
            return false;
        }
        return true;
    }

    /**
     * 校验月份
     *
     * @param month
     * @return true 表示合法，false表示不合法
     */
    private static boolean isMonth(String month) {
        if (TextUtil.isEmpty(month)) {
            return false;
        }
        for (String m : MONTHS) {
            if (m.equals(month)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 校验年月
     *
     * @param year
     * @param month
     * @return true 表示合法，false表示不合法
     */
    private static boolean isFutureDate(String year, String month) {
        boolean f = false;
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        int inputYear = Integer.parseInt(year);
        int inputMonth = Integer.parseInt(month);

        // Years are compared first, then months; the current month itself counts as valid, so a
        // card that expires this month is accepted.
        if (inputYear > currentYear) {
            f = true;
        } else if (inputYear == currentYear) {
            if (inputMonth >= currentMonth) {
                f = true;
            }
        }

        return f;
    }

    /**
     * 这个地方传进来的ctx可以接受null
     *
     * @param ctx
     * @param id
     * @return
     */
    private static String getString(Context ctx, int id) {
        // Returns an empty string for a null ctx, so callers can pass null without a resource
        // lookup on a missing context.
        if (ctx == null) {
            return "";
        }

        return ctx.getString(id);
    }
}
