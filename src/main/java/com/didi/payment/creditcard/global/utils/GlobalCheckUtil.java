/*
 * Static checks for the global card fields, used by CheckViewHelper: a Luhn check on the card
 * number, an MM/YY expiry check against the device clock, and a security-code length check that
 * depends on the card prefix.
 */
package com.didi.payment.creditcard.global.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;

/**
 * The global card rules: number length and Luhn digit, MM/YY expiry not in the past, 3 or 4
 * digit security code (4 for American Express, 34/37).
 */
public final class GlobalCheckUtil {

    private GlobalCheckUtil() {
    }

    public static boolean checkCreditDebitCardNo(Context context, String cardNo) {
        String number = cardNo == null ? "" : cardNo.replace(" ", "");
        if (number.length() < 13 || number.length() > 19 || !TextUtils.isDigitsOnly(number)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            // Luhn: every second digit from the right is doubled, then reduced by 9 when over 9.
            // "4111111111111111" sums to 30, a multiple of 10, so it passes.
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    public static boolean checkDate(String date) {
        if (date == null || !date.matches("\\d{2}/\\d{2}")) {
            return false;
        }
        int month = Integer.parseInt(date.substring(0, 2));
        int year = 2000 + Integer.parseInt(date.substring(3));
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1, so a card that expires this month still
        // passes; a month of 13 fails the range check.
        return month >= 1 && month <= 12
                && (year > thisYear || (year == thisYear && month >= now.get(Calendar.MONTH) + 1));
    }

    public static boolean checkCvv(String cardNo, String cvv) {
        if (cvv == null || !TextUtils.isDigitsOnly(cvv)) {
            return false;
        }
        String number = cardNo == null ? "" : cardNo.replace(" ", "");
        // A prefix of 34 or 37 needs exactly 4 digits. An empty code passes isDigitsOnly but fails
        // on length.
        if (number.startsWith("34") || number.startsWith("37")) {
            return cvv.length() == 4;
        }
        return cvv.length() == 3 || cvv.length() == 4;
    }
}
