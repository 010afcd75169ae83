/*
 * Validates credit-card form input. It checks the card number by Luhn checksum and length, the
 * expiry month and year against the current date, and the security-code length by card prefix. The
 * check(Context, ...) overload runs these tests in a fixed order and stops at the first failure.
 * For most failures it bumps a SignOmegaErrorCounter count and shows a short toast before
 * returning false. The prefix arrays list leading digits per card brand, and MONTHS holds the
 * accepted two-digit month strings.
 */
package com.didi.sdk.payment.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.pay.sign.util.SignOmegaErrorCounter;
import com.didi.sdk.payment.R;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;

import java.util.Calendar;

@Deprecated
public class CheckUtil {
    public final static String[] INVALID_CARD_TYPE = new String[] {
            "637", "638", "639", 
            "6034", "6706", "6771", "6709", 
            "5018", "5020", "5038", "5893", "6304", "6759", "6761", "6762", "6763"
    };
    public final static String[] CARD_PREFIX_AMERICAN_EXPRESS = new String[] { "34", "37", };
    public final static String[] CARD_PREFIX_DINERS_CLUB_CARTE_BLANCHE = new String[] {
            "300", "301", "302", "303", "304", "305", "36", "54"
    };
    public final static String[] CARD_PREFIX_INSTAPAYMENT = new String[] { "637", "638", "639" };
    public final static String[] CARD_PREFIX_LASER = new String[] { "6034", "6706", "6771", "6709" };
    public final static String[] CARD_PREFIX_MAESTRO = new String[] {
            "5018", "5020", "5038", "5893", "6304", "6759", "6761", "6762", "6763" };
    public final static String[] CARD_PREFIX_MASTERCARD = new String[] {
            "51", "52", "53", "54", "55" 
    };
    public final static String[] CARD_PREFIX_VISA = new String[] {
            "4", "4026", "417500", "4508", "4844", "4913", "4917"
    };
    public final static String[] CARD_PREFIX_CPU = new String[] { 
            "62"
    };

    /**
     * 信用校验（仅校验卡号合法性）
     */
    public static boolean check(String cardnumber) {
        // Empty input fails before any parsing. Spaces are stripped, but any other non-digit makes
        // Integer.parseInt throw NumberFormatException.
        if (TextUtil.isEmpty(cardnumber)) {
            return false;
        }
        cardnumber = cardnumber.replaceAll(" ", "");
        int sum = 0;
        boolean alternate = false;

        // Walks the digits from the right, doubling every second one, and a doubled value above 9
        // becomes its digit sum. For example, 7 doubles to 14, which becomes 14 % 10 + 1 = 5. For
        // "18", the 8 stays, the 1 doubles to 2 and the sum is 10, so the number passes.
        for (int i = cardnumber.length() - 1; i >= 0; i--) {
            int n = Integer.parseInt(cardnumber.substring(i, i + 1));

            if (alternate) {
                n *= 2;

                if (n > 9) {
                    n = (n % 10) + 1;
                }
            }

            sum += n;
            alternate = !alternate;
        }

        if ((sum % 10) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 校验月份
     */
    public static boolean isMonth(String month) {
        if (TextUtil.isEmpty(month)) {
            return false;
        }

        // Only exact two-digit strings match, so "1" or "13" is rejected.
        for (String it : MONTHS) {
            if (it.equals(month)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 校验过期时间
     */
    public static boolean isFutureDate(String yearString, String monthString) {
        // Calendar.MONTH is zero-based, hence the +1 to compare it with a month from 1 to 12.
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = 1 + calendar.get(Calendar.MONTH);

        // Both strings must parse as integers, otherwise NumberFormatException is thrown.
        int year = Integer.parseInt(yearString);
        int month = Integer.parseInt(monthString);

        // The current month still counts as valid: a card expiring this month returns true.
        if ((year > currentYear)
                || ((year == currentYear) && (month >= currentMonth))) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean checkCardType(String cardnumber){
        // Only rejects empty input; no prefix list is consulted.
        if (TextUtil.isEmpty(cardnumber)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 校验信用卡安全码（CVV）长度
     * @param cardnumber 信用卡卡号
     * @param cvx 信用卡安全码
     */
    public static boolean checkCVELength(String cardnumber, String cvx) {
        if (TextUtil.isEmpty(cardnumber) || TextUtil.isEmpty(cvx)) {
            return false;
        }
        // Cards starting with 34 or 37 need a 4-digit code, and every other card needs a 3-digit
        // one. For example, a number starting "37" with code "123" fails.
        if (cardnumber.startsWith(CARD_PREFIX_AMERICAN_EXPRESS[0]) || cardnumber.startsWith(CARD_PREFIX_AMERICAN_EXPRESS[1])) {
            return (cvx.length() == 4);
        }
        return (cvx.length() == 3);
    }
    
    /**
     * 校验信用卡长度
     * @param cardnumber 信用卡卡号
     */
    public static boolean checkLength(String cardnumber){
        if (TextUtil.isEmpty(cardnumber)) {
            return false;
        }
        // The length is taken on the string as passed, including any spaces, because only
        // check(String) strips spaces and it does so on its own copy.
        return (cardnumber.length()>=13 && cardnumber.length()<=19);
    }

    /**
     * 信用卡信息校验
     * @param cardnumber  卡号
     * @param expiredate  过期时间
     * @param safecode    防伪码
     * @param idNumber    身份证号
     * @param needId      是否需要验证身份证
     */
    public static boolean check(Context context, String cardnumber, String expiredate, String safecode, String idNumber, boolean needId) {
        // The Luhn test runs before the length test. Both show the same card-number toast but bump
        // different counters.
        if (!check(cardnumber)) {
            SignOmegaErrorCounter.addInvalidCardNoCount();
            ToastHelper.showShortInfo(context, R.string.one_payment_credit_card_error_cardnumber);
            return false;
        }
        
        if(!checkLength(cardnumber)){
            SignOmegaErrorCounter.addInvalidCardNoLengthCount();
            ToastHelper.showShortInfo(context, R.string.one_payment_credit_card_error_cardnumber);
            return false;
        }

        if (!checkCardType(cardnumber)) {
            ToastHelper.showShortInfo(context, R.string.one_payment_toast_invalid_card_type);
            return false;
        }
        // expiredate is expected as MMYY. The first two characters are the month, and the last two
        // are appended to a string resource to form the year. Any other length fails as a bad
        // date.
        if (expiredate.length() == 4) {
            String year = context.getString(R.string.one_payment_twenty) + expiredate.substring(2, 4);
            String month = expiredate.substring(0, 2);
            if (!isMonth(month) || !isFutureDate(year, month)) {
                SignOmegaErrorCounter.addInvalidDateCount();
                ToastHelper.showShortInfo(context, R.string.one_payment_credit_card_error_date);
                return false;
            }
        } else {
            SignOmegaErrorCounter.addInvalidDateCount();
            ToastHelper.showShortInfo(context, R.string.one_payment_credit_card_error_date);
            return false;
        }
        if (!checkCVELength(cardnumber, safecode)) {
            SignOmegaErrorCounter.addInvalidCvvCount();
            ToastHelper.showShortInfo(context, R.string.one_payment_credit_card_error_safe_code);
            return false;
        }
        
        // When an ID is required it must be exactly 14 characters. This failure returns false
        // without a toast or a counter.
        if (needId && (TextUtils.isEmpty(idNumber) || idNumber.length() != 14)) {
            return false;
        }
        return true;
    }

    /**
     * The valid month strings for isMonth, zero-padded from 01 to 12.
     */
    private static final String[] MONTHS = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    
    
}
